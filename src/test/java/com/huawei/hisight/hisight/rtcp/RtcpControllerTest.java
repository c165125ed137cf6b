/*
 * Drives RtcpController against an echo NetSession on loopback that acts as the source. The echo
 * answers each ping with its send time T1 and a clock skewed by a chosen amount, and can leave
 * chosen pings unanswered. Offsets reported through the QualityListener go into offsets, and
 * dropped ping numbers into dropped, so the tests wait on those queues. Advancing Robolectric's
 * system clock by hand lets the controller's reply timeout pass.
 */
package com.huawei.hisight.hisight.rtcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.huawei.castpluskit.ProjectionDevice;
import com.huawei.hisight.hisight.protocol.QualityListener;
import com.huawei.hisight.hisight.rtsp.net.NetSession;
import com.huawei.hisight.hisight.rtsp.net.SessionCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.ConnectException;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RtcpControllerTest {
    private static final byte[] KEY = "0123456789abcdef".getBytes();

    private final BlockingQueue<Long> offsets = new LinkedBlockingQueue<>();

    /**
     * Port of the last echo started; startEcho overwrites it.
     */
    private int echoPort;

    private final BlockingQueue<Integer> dropped = new LinkedBlockingQueue<>();

    // The pings (counted from 1) that the echo leaves unanswered.
    private List<Integer> dropPings = Collections.emptyList();

    @Test
    public void offsetFromEchoedPingsAlsoAfterStop() throws Exception {
        RtcpController controller = newController();
        ProjectionDevice device = loopbackDevice();
        // The clock stands still here, so a source clock 1000 ms ahead gives an offset of 1000.
        NetSession echo = startEcho(1000);
        controller.startSession(device, echoPort, 1, false);
        assertEquals(Long.valueOf(1000), offsets.poll(10, TimeUnit.SECONDS));
        controller.stop();
        echo.close();

        // The same controller, after stop, opens a new session to a new echo and reports the new
        // skew.
        echo = startEcho(2000);
        controller.startSession(device, echoPort, 1, false);
        assertEquals(Long.valueOf(2000), offsets.poll(10, TimeUnit.SECONDS));
        controller.stop();
        echo.close();
    }

    /**
     * A source whose clock runs skew ms ahead: each ping comes back with T2 = T3 = T1 + skew.
     */
    private NetSession startEcho(long skew) {
        // One-element arrays let the anonymous callback reach the session it belongs to and change
        // the ping count.
        NetSession[] echo = new NetSession[1];
        int[] pings = new int[1];
        echo[0] = new NetSession(new SessionCallback() {
            @Override
            public void onDataReceived(byte[] data) {
                // Only packets whose second byte is 205 count as pings; anything else is ignored.
                if ((data[1] & 0xFF) != 205) {
                    return;
                }
                // The count goes up before the drop check, so a dropped ping still takes its
                // number.
                if (dropPings.contains(++pings[0])) {
                    dropped.add(pings[0]);
                } else {
                    // T1 is the 8-byte long at bytes 12 to 19 of the ping.
                    long t1 = NetSession.bytesToLong(Arrays.copyOfRange(data, 12, 20));
                    echo[0].sendData(RtcpController.buildPacket(205, 0, t1, t1 + skew, t1 + skew, 0));
                }
            }

            @Override
            public void onConnected() {
            }

            @Override
            public void onLocalReady(int localPort) {
            }

            @Override
            public void onClosed() {
            }

            @Override
            public void onError(String msg) {
            }
        }, false);
        echoPort = echo[0].startServer("127.0.0.1", "127.0.0.1", KEY);
        echo[0].setAlgorithmId(1);
        return echo[0];
    }

    @Test
    public void stopBeforeConnectionClosesSession() throws Exception {
        RtcpController controller = newController();
        // With true and port 0 the controller opens its own port and returns it; nothing ever
        // connects to it.
        int port = controller.startSession(loopbackDevice(), 0, 1, true);
        controller.stop();
        // A closed listener still completes handshakes until its blocked accept call returns.
        Thread.sleep(500);
        // A refused connect shows that stop closed the listening port.
        assertThrows(ConnectException.class, () -> new Socket("127.0.0.1", port).close());
    }

    /**
     * Five answered pings make a round. The reply to ping 2 is lost and the first timeout sends
     * ping 3; then the reply to ping 4 is lost too.
     */
    @Test
    public void lostPingReplyAfterTimeoutDoesNotEndDetection() throws Exception {
        RtcpController controller = newController();
        dropPings = Arrays.asList(2, 4);
        NetSession echo = startEcho(1000);
        controller.startSession(loopbackDevice(), echoPort, 1, false);
        assertEquals(Integer.valueOf(2), dropped.poll(10, TimeUnit.SECONDS));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        assertEquals(Integer.valueOf(4), dropped.poll(10, TimeUnit.SECONDS));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        // Five answered pings need seven sent here (1, 3, 5, 6 and 7), and the lost replies leave
        // the offset at 1000.
        assertEquals(Long.valueOf(1000), offsets.poll(10, TimeUnit.SECONDS));
        controller.stop();
        echo.close();
    }

    /**
     * Only offsets are recorded; reports and latency updates are ignored.
     */
    private RtcpController newController() {
        return new RtcpController(new QualityListener() {
            @Override
            public void onReport(double metric) {
            }

            @Override
            public void onOffset(long offset) {
                offsets.add(offset);
            }

            @Override
            public void onUpdateLatency(long latency) {
            }
        });
    }

    private ProjectionDevice loopbackDevice() {
        ProjectionDevice device = new ProjectionDevice("phone", "id-1", ProjectionDevice.TYPE_HISIGHT_CAST_PLUS);
        device.setLocalIpAddress("127.0.0.1");
        device.setRemoteIpAddress("127.0.0.1");
        device.setSessionKey(KEY);
        return device;
    }
}
