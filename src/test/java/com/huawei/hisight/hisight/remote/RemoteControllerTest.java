/*
 * Runs RemoteController against a SourceRemote on loopback that shares the session key. setUp
 * applies the capability, starts the controller and waits for its listener's connected call. The
 * tests push key and touch events through addInputEvent and read them back at the source, and send
 * input the other way to an event processor. They also check stop after a finished connection and
 * stop during a connect. Listener callbacks become strings in calls, which the tests poll with a
 * timeout.
 */
package com.huawei.hisight.hisight.remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.huawei.castpluskit.IRemoteCtrlEventProcessor;
import com.huawei.castpluskit.ProjectionDevice;
import com.huawei.castpluskit.RemoteCtrlEvent;
import com.huawei.castpluskit.RemoteCtrlKeyEvent;
import com.huawei.castpluskit.RemoteCtrlMotionEvent;
import com.huawei.hisight.hisight.media.MediaFormats;
import com.huawei.hisight.hisight.rtsp.RemoteControlConfig;
import com.huawei.hisight.standin.SourceRemote;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.EOFException;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RemoteControllerTest {
    private static final byte[] KEY = "fedcba9876543210-session-key".getBytes();

    private final BlockingQueue<String> calls = new LinkedBlockingQueue<>();

    private final SourceRemote source = new SourceRemote(KEY, 1);

    private RemoteController controller;

    private final ProjectionDevice device = new ProjectionDevice("phone", "id-1", ProjectionDevice.TYPE_HISIGHT_CAST_PLUS);

    private final RemoteControlConfig config = new RemoteControlConfig();

    @Before
    public void setUp() throws Exception {
        device.setLocalIpAddress("127.0.0.1");
        device.setRemoteIpAddress("127.0.0.1");
        device.setSessionKey(KEY);
        config.setDeviceType(ProjectionDevice.TYPE_HISIGHT_CAST_PLUS);
        config.setAlgorithmId(1);
        controller = new RemoteController(new Listener());
        controller.applyCapability(config);
        // 1280x720 here is the size that touch coordinates are scaled to, which
        // keyAndTouchReachSourceDeciphered relies on.
        controller.start(device, new MediaFormats(1280, 720, 1, 30, null), source.start(), config);
        // poll gives null after 10 s, so a failed or missing connect fails setUp instead of
        // hanging.
        assertEquals("connected", calls.poll(10, TimeUnit.SECONDS));
    }

    @After
    public void tearDown() throws Exception {
        controller.stop();
        source.close();
    }

    @Test
    public void keyAndTouchReachSourceDeciphered() throws Exception {
        send(new RemoteCtrlKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0, 0x41)));
        byte[] key = source.readPacket(5000);
        // Byte 3 carries the packet's total length, 22; the 12 bytes from 10 on hold the key
        // event, with KEYCODE_A and the metaState 0x41.
        assertEquals(22, key.length);
        assertEquals(22, key[3]);
        assertArrayEquals(new byte[] {3, 0, 9, 0, 0, KeyEvent.KEYCODE_A, 0, 0, 0, 0, 0, 0x41},
                Arrays.copyOfRange(key, 10, 22));

        // A 960x540 surface scaled to the negotiated 1280x720: (480, 270) lands on (640, 360).
        controller.setDisplayParams(960, 540, 0, 0);
        send(new RemoteCtrlMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 480f, 270f, 0)));
        byte[] touch = source.readPacket(5000);
        assertEquals(20, touch.length);
        // 640 is 0x0280 and 360 is 0x0168, sent big-endian as 2, 128 and 1, 104.
        assertArrayEquals(new byte[] {0, 0, 7, 1, 0, 2, (byte) 128, 1, 104, 0}, Arrays.copyOfRange(touch, 10, 20));
    }

    @Test
    public void inputPacketFromSourceReachesProcessor() throws Exception {
        BlockingQueue<String> got = new LinkedBlockingQueue<>();
        controller.setEventProcessor(new IRemoteCtrlEventProcessor.Stub() {
            @Override
            public void process(int type, int len, byte[] data) {
                // data and len are the packet as received: the 10 header bytes are skipped, so the
                // four sent bytes show as [5, 6, 7, 8] after type 2.
                got.add(type + " " + Arrays.toString(Arrays.copyOfRange(data, 10, len)));
            }
        });
        source.sendInput(new byte[] {5, 6, 7, 8}, 5000);
        assertEquals("2 [5, 6, 7, 8]", got.poll(10, TimeUnit.SECONDS));
    }

    /**
     * The event reader starts right after the connected callback, so the first add may come early.
     */
    private void send(RemoteCtrlEvent event) throws InterruptedException {
        boolean added = false;
        // Up to 50 tries 20 ms apart, about one second in all.
        for (int i = 0; i < 50 && !added; i++) {
            added = controller.addInputEvent(event);
            if (!added) {
                Thread.sleep(20);
            }
        }
        assertTrue(added);
    }

    private class Listener implements RemoteListener {
        @Override
        public void onConnectedSuccess() {
            calls.add("connected");
        }

        @Override
        public void onConnectedFail() {
            calls.add("failed");
        }

        @Override
        public void onDisconnected() {
            calls.add("disconnected");
        }

        @Override
        public void onError() {
            calls.add("error");
        }
    }

    @Test
    public void capabilityAppliedAgainAfterStop() {
        // After stop the controller must still apply a new capability, which sets remote control
        // on in the fresh config.
        controller.stop();
        RemoteControlConfig fresh = new RemoteControlConfig();
        fresh.setDeviceType(ProjectionDevice.TYPE_HISIGHT_CAST_PLUS);
        controller.applyCapability(fresh);
        assertTrue(fresh.getRemoteEnabled());
    }

    @Test
    public void stopWhileConnectingLeavesNoConnection() throws Exception {
        SourceRemote other = new SourceRemote(KEY, 1);
        BlockingQueue<String> connected = new LinkedBlockingQueue<>();
        // Same recorder, except that a successful connect is queued to connected instead of calls.
        RemoteController connecting = new RemoteController(new Listener() {
            @Override
            public void onConnectedSuccess() {
                connected.add("connected");
                // Holds the connect thread, so stop() comes before it starts the readers.
                try {
                    // 500 ms leaves the test time to call stop while this thread still blocks.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        connecting.start(device, new MediaFormats(1280, 720, 1, 30, null), other.start(), config);
        assertEquals("connected", connected.poll(10, TimeUnit.SECONDS));
        connecting.stop();
        // The source sees the connection end without a packet, so stop closed it and nothing got
        // through.
        assertThrows(EOFException.class, () -> other.readPacket(5000));
        other.close();
    }
}
