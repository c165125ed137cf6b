/*
 * Drives a full sink session against a local RTSP source and a local media source that negotiate
 * VTP. It checks that projected frames reach the decoders and that the source closing its media
 * link ends the session. setUp connects the device through the manager, waits for negotiation,
 * triggers SETUP, reads the client port the sink wrote into that request and has the media source
 * connect to it. Events from the registered listener all go into one queue that await drains, so
 * each wait skips the events it is not looking for. Decoders are shadow codecs that collect what
 * the sink feeds them.
 */
package com.huawei.hisight.hisight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.view.Surface;

import com.huawei.castpluskit.DisplayInfo;
import com.huawei.castpluskit.Event;
import com.huawei.castpluskit.IEventListener;
import com.huawei.castpluskit.ProjectionDevice;
import com.huawei.castpluskit.example.SinkHost;
import com.huawei.hisight.devices.DeviceManager;
import com.huawei.hisight.hisight.crypto.AlgorithmUtil;
import com.huawei.hisight.hisight.media.RenderingMediaCodec;
import com.huawei.hisight.hisight.rtsp.RtspMessage;
import com.huawei.hisight.standin.SourceMedia;
import com.huawei.hisight.standin.SourceRtsp;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * A session with VTP negotiated: the stand-in source offers his_vtp, the sink announces its VTP
 * port in SETUP and its VtpReceivers take the media over FtSocket (libjniFtSocketSink stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RenderingMediaCodec.class)
public class VtpProjectionTest {
    /**
     * The same bytes serve as the RTSP session key, the device's session key and the media AES-CTR
     * key, so both links of the session are sealed with one key.
     */
    private static final byte[] KEY = "0123456789abcdef-session-key".getBytes();

    private static final int PID = 1;

    /**
     * Filled from the listener's callbacks, which may run on other threads, and polled against a
     * deadline by await.
     */
    private final BlockingQueue<Integer> events = new LinkedBlockingQueue<>();

    /**
     * Copy-on-write lists let the test thread read while the decoder callbacks append.
     */
    private final List<byte[]> videoInput = new CopyOnWriteArrayList<>();

    private final List<byte[]> audioInput = new CopyOnWriteArrayList<>();

    private final SourceRtsp rtsp = new SourceRtsp();

    private final HiSightManager manager = new HiSightManager(RuntimeEnvironment.getApplication(), new DeviceManager());

    private final ProjectionDevice device = new ProjectionDevice("phone", "phone-vtp", 7);

    private SourceMedia media;

    @Before
    public void setUp() throws Exception {
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, SinkHost.passThrough(videoInput));
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC, SinkHost.passThrough(audioInput));
        manager.registerCallback(PID, new IEventListener.Stub() {
            @Override
            public void onEvent(Event event) {
                events.add(event.getEventId());
            }

            @Override
            public void onDisplayEvent(int eventId, DisplayInfo info) {
                events.add(eventId);
            }
        });
        media = new SourceMedia();
        media.setEncryption(AlgorithmUtil.ALGORITHM_AES_CTR, KEY);
        rtsp.setPorts(media.getPort(), 0, -1);
        rtsp.setVtp("supportAV");
        // Holding SETUP leaves it to the test to send the trigger once the sink is ready, as the
        // steps below do.
        rtsp.setHoldSetup(true);
        device.setLocalIpAddress("127.0.0.1");
        device.setRemoteIpAddress("127.0.0.1");
        // start returns the RTSP source's listening port, which becomes the port the sink dials.
        device.setSocketPort(rtsp.start(KEY));
        device.setSessionKey(KEY);
        assertTrue(manager.connectDevice(PID, device));
        // SETUP once the session has left DisconnectedState (action 2 tells), as the VTP port query needs
        for (int i = 0; i < 100 && manager.inputJsonData(PID, 2, null); i++) {
            Thread.sleep(20);
        }
        // and once the handshake is over, as a trigger sent amid it would take the place of its answer
        assertTrue(rtsp.awaitNegotiated(10000));
        assertTrue(rtsp.trigger("SETUP"));
        // the source connects out, video and audio apart, to the VTP port the sink gave in SETUP
        media.connect(clientPort(), true);
        // setUp returns only after event 4006, so every test starts from the same point in the
        // session.
        await(4006);
    }

    @After
    public void tearDown() throws Exception {
        // The session is ended through the manager before the two local sources are closed.
        manager.disconnectDevice(PID, device);
        media.close();
        rtsp.close();
    }

    @Test
    public void projectionOverVtpReachesDecoder() throws Exception {
        // The surface is set before play. The test then waits for 4005 before sending any frame,
        // and for 4009 after the four frames.
        assertTrue(manager.setSurface(PID, new Surface(new SurfaceTexture(0))));
        assertTrue(manager.playDevice(PID, device));
        await(4005);
        media.sendFrames(4);
        await(4009);
        // the key unit reaches the decoder first and whole: SPS right after the start code
        assertArrayEquals(new byte[] {0, 0, 0, 1, 0x67}, Arrays.copyOf(videoInput.get(0), 5));
        // audio came over its own VTP connection to the same port
        for (int i = 0; i < 100 && audioInput.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertFalse(audioInput.isEmpty());
    }

    @Test
    public void sourceClosingVtpEndsSession() throws Exception {
        // Only the media source is closed, with no disconnect through the manager, and the sink
        // must still raise 4004.
        media.close();
        await(4004);
    }

    private int clientPort() throws InterruptedException {
        // Up to ten requests are read, each waited for up to 10 s. Requests that are not SETUP,
        // and nulls from timeouts, are skipped.
        for (int i = 0; i < 10; i++) {
            RtspMessage msg = rtsp.nextRequest(10000);
            if (msg != null && msg.getStatusLine().startsWith("SETUP")) {
                String transport = msg.getHeaders().get("transport");
                // The port is everything after "client_port=", which is 12 characters long; for
                // example "RTP/AVP/TCP;unicast;client_port=5000" gives 5000.
                return Integer.parseInt(transport.substring(transport.indexOf("client_port=") + 12));
            }
        }
        throw new AssertionError("no SETUP");
    }

    /**
     * Waits for the event, dropping others.
     */
    private void await(int eventId) throws InterruptedException {
        // One 10 s deadline covers the whole wait, so skipped events do not extend it. poll
        // returns null once the remaining time runs out, and also when that time is already
        // negative.
        long end = System.currentTimeMillis() + 10000;
        Integer seen;
        while ((seen = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            if (seen == eventId) {
                return;
            }
        }
        throw new AssertionError("no event " + eventId);
    }
}
