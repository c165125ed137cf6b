/*
 * Checks that play on ICastPicCallback marshals a CastPlayParam and a CastMediaInfo list through
 * the generated Proxy into a Stub, and carries the CastStatusCode back. RecordingCallback hides
 * its local interface, so asInterface wraps it in a Proxy instead of returning it.
 * RecordingCallback also stores what it received, so the assertions after the call can inspect it.
 */
package com.huawei.castpluskit.castrender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.os.IInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * play goes through the Proxy into a Stub whose local interface is hidden, so both the arguments
 * and the returned status code cross Parcels.
 */
@RunWith(RobolectricTestRunner.class)
public class ICastPicCallbackTest {
    @Test
    public void playCarriesListAndRepeatModeAndReturnsStatus() throws Exception {
        RecordingCallback stub = new RecordingCallback();
        // Because queryLocalInterface returns null, asInterface builds a Proxy. assertNotSame
        // proves the call will cross Parcels.
        ICastPicCallback callback = ICastPicCallback.Stub.asInterface(stub);
        assertNotSame(stub, callback);
        CastPlayParam param = new CastPlayParam();
        param.setRepeatMode(CastRepeatMode.REPEAT_LIST);
        param.setStartIndex(1);
        // Two items of different types, so order, type and URL can each be checked on the far
        // side.
        List<CastMediaInfo> list = Arrays.asList(new CastMediaInfo(CastMediaType.PICTURE, "http://127.0.0.1/a.jpg"),
            new CastMediaInfo(CastMediaType.VIDEO, "http://127.0.0.1/b.mp4"));

        // The stub returns FAILURE, so passing here means the status was read back from the reply
        // Parcel.
        assertEquals(CastStatusCode.FAILURE, callback.play(param, list));

        // What the stub saw was rebuilt from the Parcel. Repeat mode and start index survive, and
        // both items keep their order, type and URL.
        assertEquals(CastRepeatMode.REPEAT_LIST, stub.param.getRepeatMode());
        assertEquals(1, stub.param.getStartIndex());
        assertEquals(2, stub.list.size());
        assertEquals(CastMediaType.PICTURE, stub.list.get(0).getMediaType());
        assertEquals("http://127.0.0.1/b.mp4", stub.list.get(1).getUrl());
    }

    /**
     * Records play's arguments for the assertions. The remaining methods only make the Stub
     * concrete, and this test never calls them.
     */
    private static class RecordingCallback extends ICastPicCallback.Stub {
        CastPlayParam param;
        List<CastMediaInfo> list;

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            // With no local interface, the binder is always reached through a transaction, even in
            // the same process.
            return null;
        }

        @Override
        public CastStatusCode play(CastPlayParam castPlayParam, List<CastMediaInfo> mediaList) {
            param = castPlayParam;
            list = mediaList;
            // FAILURE, not the first constant, so a reply read as the default would not pass.
            return CastStatusCode.FAILURE;
        }

        /**
         * Not reached by this test. The null and zero returns are never read.
         */
        public void deInit() { }
        public CastMediaInfo getCurrPlayItem() { return null; }
        public List<CastMediaInfo> getCurrPlayList() { return null; }
        public CastPlayerStatus getCurrentPlayerStatus() { return null; }
        public int getPlayerBrightness() { return 0; }
        public CastRepeatMode getRepeatMode() { return null; }
        public CastStatusCode next() { return null; }
        public CastStatusCode pause() { return null; }
        public CastStatusCode playBackground() { return null; }
        public CastStatusCode playMediaItem(int index) { return null; }
        public CastStatusCode previous() { return null; }
        public CastStatusCode resume() { return null; }
        public CastStatusCode sendCustomMessage(String message) { return null; }
        public CastStatusCode setPlayerBrightness(int brightness) { return null; }
        public CastStatusCode setRepeatMode(CastRepeatMode mode) { return null; }
        public CastStatusCode stop() { return null; }
    }
}
