/*
 * Tests the media side of the sink without RTSP: MediaManager fed by a local media source, the
 * AV-sync store, NormalVideoDecoder driven by a proxied frame queue, and the renderer's
 * display-listener thread. MediaListener calls are recorded by method name through a dynamic
 * proxy. This lets tests wait for onConnected and check that onMediaIntInfo never came. Decoders
 * are Robolectric shadow codecs that pass each input buffer to a list, so tests see exactly what
 * the sink fed them. Each test gets a fresh manager, which tearDown releases.
 */
package com.huawei.hisight.hisight.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.view.Surface;

import com.huawei.castpluskit.DisplayInfo;
import com.huawei.castpluskit.Event;
import com.huawei.castpluskit.IAvSyncCallback;
import com.huawei.castpluskit.IEventListener;
import com.huawei.castpluskit.ProjectionDevice;
import com.huawei.castpluskit.example.SinkHost;
import com.huawei.hisight.hisight.CallbackManager;
import com.huawei.hisight.hisight.crypto.AlgorithmUtil;
import com.huawei.hisight.hisight.media.decoder.codec.AvSyncCallbackManager;
import com.huawei.hisight.hisight.media.decoder.codec.AvSyncData;
import com.huawei.hisight.hisight.media.decoder.codec.NormalVideoDecoder;
import com.huawei.hisight.hisight.media.decoder.codec.VideoFrameRenderer;
import com.huawei.hisight.hisight.media.queue.Frame;
import com.huawei.hisight.hisight.media.queue.FrameQueue;
import com.huawei.hisight.hisight.rtsp.RemoteControlConfig;
import com.huawei.hisight.standin.SourceMedia;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RenderingMediaCodec.class)
public class MediaManagerTest {
    private final List<String> calls = new CopyOnWriteArrayList<>();

    /**
     * Records the name of each MediaListener call and returns null, so the listener has no other
     * effect.
     */
    private final MediaListener listener = (MediaListener) Proxy.newProxyInstance(
        MediaListener.class.getClassLoader(), new Class<?>[] {MediaListener.class}, (proxy, method, args) -> {
            calls.add(method.getName());
            return null;
        });

    private final CallbackManager callbackManager = new CallbackManager();

    private final MediaManager manager = new MediaManager(RuntimeEnvironment.getApplication(), 3, listener,
        callbackManager);

    @After
    public void tearDown() {
        // Released after every test, including the tests that never start a stream.
        manager.release();
    }

    @Test
    public void streamFromSourceReachesDecodersAndFirstFrameEvent() throws Exception {
        List<byte[]> videoInput = new CopyOnWriteArrayList<>();
        List<byte[]> audioInput = new CopyOnWriteArrayList<>();
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, SinkHost.passThrough(videoInput));
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC, SinkHost.passThrough(audioInput));
        List<Integer> events = new CopyOnWriteArrayList<>();
        callbackManager.addListener(new IEventListener.Stub() {
            @Override
            public void onEvent(Event event) {
                events.add(event.getEventId());
            }

            @Override
            public void onDisplayEvent(int eventId, DisplayInfo info) {
            }
        });
        List<long[]> avSync = new CopyOnWriteArrayList<>();
        manager.addAvSyncCallback(new IAvSyncCallback.Stub() {
            @Override
            public void writeData(int type, long[] values) {
                avSync.add(values);
            }
        });
        // The same 16-byte key is set on the device for the sink and on the source, so the AES-CTR
        // media stream can be decrypted.
        byte[] key = new byte[16];
        Arrays.fill(key, (byte) 7);
        ProjectionDevice device = new ProjectionDevice("source", "id", 7);
        device.setLocalIpAddress("127.0.0.1");
        device.setRemoteIpAddress("127.0.0.1");
        device.setSessionKey(key);
        RemoteControlConfig config = new RemoteControlConfig();
        config.setAlgorithmId(AlgorithmUtil.ALGORITHM_AES_CTR);
        config.setMediaSink(new MediaFormats(SourceMedia.WIDTH, SourceMedia.HEIGHT, 1, 30, null));

        try (SourceMedia source = new SourceMedia()) {
            source.setEncryption(AlgorithmUtil.ALGORITHM_AES_CTR, key);
            // Steps as written: start the video codec, bind sockets on loopback, which must return
            // a positive value, and only then start the stream toward the source's port.
            manager.startVideoCodec(true);
            assertTrue(manager.bindSockets("127.0.0.1") > 0);
            assertTrue(manager.startStream(device, source.getPort(), config, null));
            // accept waits up to 5 s for the sink to connect, and onConnected is then awaited on
            // the listener.
            source.accept(5000);
            SinkHost.await("media connect", () -> calls.contains("onConnected"));
            // A surface is set between pause and play, and the six frames are sent only after play
            // returns true.
            assertTrue(manager.pause());
            manager.setSurface(new Surface(new SurfaceTexture(0)));
            assertTrue(manager.play());
            source.sendFrames(6);
            // Waits until event 4009, some audio input and at least one AV-sync write have all
            // arrived.
            SinkHost.await("first frame", () -> events.contains(4009) && !audioInput.isEmpty() && !avSync.isEmpty());
        }
        // the key unit reaches the decoder first and whole: SPS right after the start code
        assertArrayEquals(new byte[] {0, 0, 0, 1, 0x67}, Arrays.copyOf(videoInput.get(0), 5));
        // The fifth value of the first AV-sync write must be the integer mean of width and height;
        // a 1280 by 720 source, for example, would give (1280 + 720) / 2 = 1000.
        assertEquals((SourceMedia.WIDTH + SourceMedia.HEIGHT) / 2, avSync.get(0)[4]);
        assertFalse(calls.contains("onMediaIntInfo"));
    }

    @Test
    public void avSyncDataIsWrittenAndReadThroughManager() {
        // Type 0 with three values is accepted, while two values or type 1 are refused. Reading
        // either type afterwards still gives null.
        assertTrue(manager.writeAvSyncData(0, new long[] {1, 2, 3}));
        assertFalse(manager.writeAvSyncData(0, new long[] {1, 2}));
        assertFalse(manager.writeAvSyncData(1, new long[] {1, 2, 3}));
        assertNull(manager.readAvSyncData(1));
        assertNull(manager.readAvSyncData(0));
    }

    @Test
    public void frameLargerThanInputBufferIsDroppedAndDecodingGoesOn() throws Exception {
        List<byte[]> videoInput = new CopyOnWriteArrayList<>();
        // Shadow decoder with 64-byte input and output buffers that records each input it is
        // given.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(64, 64,
            (in, out) -> {
                byte[] data = new byte[in.remaining()];
                in.get(data);
                videoInput.add(data);
            }));
        byte[] small = {0, 0, 0, 1, 0x65, 0x10};
        // A 100-byte frame that cannot fit the input buffer comes first, then a six-byte frame.
        Queue<Frame> frames = new ConcurrentLinkedQueue<>(Arrays.asList(
            new Frame(new byte[100], 1000, true), new Frame(small, 34333, true)));
        // In the proxied queue, takeFrame sleeps 5 ms and then yields the next frame, or null once
        // both frames are used.
        FrameQueue queue = (FrameQueue) Proxy.newProxyInstance(FrameQueue.class.getClassLoader(),
            new Class<?>[] {FrameQueue.class}, (proxy, method, args) -> {
                if (!"takeFrame".equals(method.getName())) {
                    return null;
                }
                Thread.sleep(5);
                return frames.poll();
            });
        NormalVideoDecoder decoder = new NormalVideoDecoder(queue, new AvSyncData(), new AvSyncCallbackManager(), 3,
            null);
        decoder.createCodec(MediaFormat.MIMETYPE_VIDEO_AVC);
        assertTrue(decoder.configureDecoder(new Surface(new SurfaceTexture(0)), new MediaFormats(128, 96, 1, 30,
            null), 4));
        assertTrue(decoder.startVideoDecode());
        try {
            // the 100-byte frame does not fit the 64-byte input buffer; the next one still arrives
            SinkHost.await("the small frame", () -> videoInput.stream().anyMatch(data -> Arrays.equals(small, data)));
        } finally {
            // Stopped and released in finally, so the codec is shut down even when the wait fails.
            decoder.stopDecoding();
            decoder.releaseMediaCodec();
        }
    }

    @Test
    public void stoppedRendererLeavesNoDisplayListenerThread() throws Exception {
        // Threads are counted before start, so listener threads left by other tests do not fail
        // this one.
        long before = displayListenerThreads();
        VideoFrameRenderer renderer = new VideoFrameRenderer(RuntimeEnvironment.getApplication());
        renderer.start();
        renderer.stop();
        // Passes once the count falls back to at most the starting count.
        SinkHost.await("listener thread end", () -> displayListenerThreads() <= before);
    }

    private static long displayListenerThreads() {
        return Thread.getAllStackTraces().keySet().stream()
            .filter(thread -> thread.isAlive() && "DisplayListener:thread".equals(thread.getName())).count();
    }
}
