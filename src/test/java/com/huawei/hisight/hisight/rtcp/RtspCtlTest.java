/*
 * Tests RtspCtl, the sink side of the RTSP negotiation, against a SourceRtsp on loopback that
 * shares KEY, plus two framing tests of NetSession over raw sockets. Peer takes the place of the
 * PeerController: each callback it gets is queued as a string in calls. requestSetup also keeps
 * the negotiated ports, and the tests read calls in order with next(). connect() fills the shared
 * config, starts the source and then startCtl. After that, request() reads the sink's requests at
 * the source, and source.trigger makes the source send a request to the sink.
 */
package com.huawei.hisight.hisight.rtcp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.huawei.hisight.hisight.crypto.AesCipherUtil;
import com.huawei.hisight.hisight.crypto.AlgorithmUtil;
import com.huawei.hisight.hisight.protocol.PeerController;
import com.huawei.hisight.hisight.rtsp.RemoteControlConfig;
import com.huawei.hisight.hisight.rtsp.RtspEncap;
import com.huawei.hisight.hisight.rtsp.RtspMessage;
import com.huawei.hisight.hisight.rtsp.net.NetSession;
import com.huawei.hisight.hisight.rtsp.net.SessionCallback;
import com.huawei.hisight.standin.SourceRtsp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RtspCtlTest {
    private static final byte[] KEY = "0123456789abcdef-session-key".getBytes();

    private final BlockingQueue<String> calls = new LinkedBlockingQueue<>();

    private final BlockingQueue<byte[]> received = new LinkedBlockingQueue<>();

    private final RemoteControlConfig config = new RemoteControlConfig();

    private final SourceRtsp source = new SourceRtsp();

    private final RtspCtl ctl = new RtspCtl(new Peer());

    private int tsPort;

    private int ctrlPort;

    @After
    public void tearDown() {
        source.close();
    }

    @Test
    public void negotiatesUpToSetup() throws Exception {
        connect();
        // The sink opens its transport before SETUP; the 5000 that Peer returns comes back in the
        // SETUP transport header checked at the end.
        assertEquals("startTransport", next());
        assertEquals("requestSetup", next());
        // The three ports given to source.setPorts come back as transport 6000, RTCP 6001 and
        // control 6002.
        assertEquals(6000, tsPort);
        assertEquals(6002, ctrlPort);
        assertEquals(6001, config.getRtcpPort());
        assertEquals(1, config.getAlgorithmId());
        assertEquals(1.1, config.getVersion(), 0.0);
        assertEquals(1280, config.getMediaSink().getVideoWidth());
        assertEquals(720, config.getMediaSink().getVideoHeight());
        assertEquals(4000000, config.getBitrate());
        assertTrue(config.getFeatureSet().containsAll(Arrays.asList(101, 103)));
        // connect() added three generic keys; negotiation brings the list to five.
        assertEquals(5, config.getGenericKeys().size());
        assertEquals(Arrays.asList("virtualkey_back", "virtualkey_home"), config.getVendorKeys());
        assertTrue(request("SETUP").getHeaders().get("transport").endsWith("client_port=5000"));
    }

    @Test
    public void playPauseTeardownBothWays() throws Exception {
        connect();
        next();
        next();
        // A PLAY from the source reaches the peer as requestPlay; later ctl.onSinkPlay sends the
        // sink's own PLAY.
        source.trigger("PLAY");
        assertEquals("requestPlay", next());
        source.trigger("PAUSE");
        assertEquals("requestPause", next());
        ctl.onSinkPlay(0);
        assertNotNull(request("PLAY"));
        ctl.pause();
        assertNotNull(request("PAUSE"));
        source.trigger("TEARDOWN");
        assertEquals("onTeardown", next());
        ctl.teardown();
        assertNotNull(request("TEARDOWN"));
    }

    @Test
    public void keepAliveTimerAndRequest() throws Exception {
        // The source offers 102 as well; the check after connect shows it was taken into the
        // config.
        source.setFeatureSet("101, 102, 103");
        connect();
        next();
        next();
        assertTrue(config.getFeatureSet().contains(102));
        ctl.scheduleDetection();
        // The paused clock is moved 41 s so the scheduled detection fires, reporting 5000 to the
        // peer.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(41));
        assertEquals("onDetection 5000", next());
        assertTrue(ctl.sendKeepAlive());
        assertNotNull(request("GET_PARAMETER"));
    }

    @Test
    public void refusesSourceSideMethod() {
        // No connection is made: the config alone is enough for onRequest.
        config.setVersion(1.1);
        ctl.setConfig(config);
        RtspMessage play = RtspMessage.parse("PLAY * RTSP/1.0\r\nCSeq: 3\r\n\r\n");
        // A PLAY arriving at the sink is refused: onRequest returns false and the peer's onError
        // has already run, so poll needs no wait.
        assertEquals(false, ctl.onRequest(play));
        assertEquals("onError", calls.poll());
    }

    @Test
    public void announceWithoutSupportedAlgorithmFails() throws Exception {
        // The source offers only this cipher, which fails negotiation before SETUP and leaves the
        // algorithm id at 0.
        source.setEncryptList("SM4_128_GCM");
        connect();
        assertEquals("onError", next());
        assertEquals(0, config.getAlgorithmId());
    }

    @Test
    public void setupReplySessionAndControlPortBeforeAnotherField() throws Exception {
        connect();
        next();
        next();
        // Still waiting on SETUP: a reply whose transport lists rtcp_port after remotectl_port.
        assertTrue(ctl.onResponse(RtspMessage.parse("RTSP/1.0 200 OK\r\nCseq: 5\r\nSession: 7\r\n"
                + "Transport: RTP/AVP/TCP;unicast;server_port=6000;remotectl_port=6002;rtcp_port=6001\r\n\r\n")));
        assertEquals("requestSetup", next());
        assertEquals(6002, ctrlPort);
        assertEquals(6001, config.getRtcpPort());
        ctl.onSinkPlay(0);
        assertEquals("PLAY 7 RTSP/1.0", request("PLAY").getStatusLine());
        ctl.pause();
        assertEquals("PAUSE 7 RTSP/1.0", request("PAUSE").getStatusLine());
        assertTrue(ctl.sendEventChange(1, 2, "0"));
        assertEquals("SET_PARAMETER 7 RTSP/1.0", request("SET_PARAMETER").getStatusLine());
        ctl.teardown();
        assertEquals("TEARDOWN 7 RTSP/1.0", request("TEARDOWN").getStatusLine());
    }

    @Test
    public void requestsEndTheirHeaderBlock() {
        // A GET_PARAMETER request has no body, so it ends with the blank line that closes its
        // headers.
        assertTrue(RtspEncap.encapGetParamRequest(1, 1.1).endsWith("\r\n\r\n"));
        // The event change request carries a body: it splits at the first blank line into headers
        // with Content-Length and a body starting with the trigger method line.
        String[] event = RtspEncap.encapEventChangeRequest(1, 2, "0", "7", 3).split("\r\n\r\n", 2);
        assertTrue(event[0].contains("Content-Length: "));
        assertTrue(event[1].startsWith("his_trigger_method: SEND_EVENT_CHANGE"));
    }

    @Test
    public void lengthHeaderInTwoReads() throws Exception {
        try (ServerSocket server = localServer()) {
            NetSession sink = connectRaw(server, null);
            try (Socket peer = server.accept()) {
                // The empty array queued on connect; the data part starts only after it.
                assertNotNull(received.poll(10, TimeUnit.SECONDS));
                OutputStream out = peer.getOutputStream();
                // Half of the 4-byte big-endian length prefix; the sleep lets the session read it
                // alone, and the rest gives length 2 followed by "ok".
                out.write(new byte[] {0, 0});
                out.flush();
                Thread.sleep(200);
                out.write(new byte[] {0, 2, 'o', 'k'});
                out.flush();
                assertArrayEquals("ok".getBytes(), received.poll(10, TimeUnit.SECONDS));
            } finally {
                sink.close();
            }
        }
    }

    @Test
    public void encryptedReceiveWhileSendBlocks() throws Exception {
        int algId = AlgorithmUtil.ALGORITHM_AES_CTR;
        try (ServerSocket server = localServer()) {
            NetSession sink = connectRaw(server, KEY);
            sink.setAlgorithmId(algId);
            try (Socket peer = server.accept()) {
                assertNotNull(received.poll(10, TimeUnit.SECONDS));
                // The peer reads nothing, so this send blocks once the socket buffers are full.
                new Thread(() -> sink.sendData(new byte[16 << 20])).start();
                // The length prefix is flushed only after the payload is encrypted.
                while (peer.getInputStream().available() == 0) {
                    Thread.sleep(10);
                }
                // The reply is built as the session expects: the payload encrypted with the same
                // algorithm and key, preceded by its length from intToBytes.
                byte[] frame = AlgorithmUtil.encrypt(algId, "ok".getBytes(), KEY, AesCipherUtil.getCipherInstance(algId));
                peer.getOutputStream().write(NetSession.intToBytes(frame.length));
                peer.getOutputStream().write(frame);
                // Receiving must not wait for the blocked send to finish.
                assertArrayEquals("ok".getBytes(), received.poll(10, TimeUnit.SECONDS));
            } finally {
                sink.close();
            }
        }
    }

    private static ServerSocket localServer() throws Exception {
        ServerSocket server = new ServerSocket();
        // Set before bind so accepted sockets get the small buffer and a large send fills it
        // quickly.
        server.setReceiveBufferSize(4096);
        // Port 0 takes a free port, read back through getLocalPort.
        server.bind(new InetSocketAddress("127.0.0.1", 0));
        return server;
    }

    /**
     * A sink-side session connected to server; its connect and every frame it gets are queued in
     * received (the connect as an empty array).
     */
    private NetSession connectRaw(ServerSocket server, byte[] key) {
        NetSession sink = new NetSession(new SessionCallback() {
            @Override
            public void onConnected() {
                received.add(new byte[0]);
            }

            @Override
            public void onDataReceived(byte[] data) {
                received.add(data);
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
        }, true);
        sink.startClient("127.0.0.1", "127.0.0.1", server.getLocalPort(), key);
        return sink;
    }

    private void connect() {
        // setConfig comes after this config is filled and before startCtl, so the negotiation
        // works on it; the source gets KEY and returns the port the sink connects to.
        config.setVersion(1.1);
        config.setRemoteEnabled(true);
        config.setGeneric(true);
        config.getGenericKeys().addAll(Arrays.asList("left_point_down", "left_point_up", "left_move"));
        source.setPorts(6000, 6001, 6002);
        int port = source.start(KEY);
        ctl.setConfig(config);
        ctl.startCtl("127.0.0.1", "127.0.0.1", port, KEY);
    }

    private String next() throws InterruptedException {
        // Null after 10 s, so a missing callback fails an assertion instead of hanging.
        return calls.poll(10, TimeUnit.SECONDS);
    }

    /**
     * The next request from the sink whose line starts with method, skipping others.
     */
    private RtspMessage request(String method) throws InterruptedException {
        // Up to ten messages, each waited for up to 10 s; null when the source gets nothing in
        // time or none matches.
        for (int i = 0; i < 10; i++) {
            RtspMessage msg = source.nextRequest(10000);
            if (msg == null || msg.getStatusLine().startsWith(method)) {
                return msg;
            }
        }
        return null;
    }

    private class Peer implements PeerController {
        @Override
        public int startTransport() {
            calls.add("startTransport");
            // Port of the sink's transport; it appears as client_port in the SETUP request.
            return 5000;
        }

        @Override
        public int startVtpServer(int streamType) {
            calls.add("startVtpServer");
            return -1;
        }

        @Override
        public void onModuleEvent(int module, int event, String param) {
            calls.add("onModuleEvent");
        }

        @Override
        public void onDetection(long range) {
            calls.add("onDetection " + range);
        }

        @Override
        public void onCustomParamsNegotiation(String who, String params) {
            calls.add("onCustomParamsNegotiation");
        }

        @Override
        public void onError() {
            calls.add("onError");
        }

        @Override
        public boolean requestSetup(RemoteControlConfig negotiated, int ts, int ctrl) {
            // Keeps the ports from the SETUP reply for the tests; true lets negotiation go on.
            tsPort = ts;
            ctrlPort = ctrl;
            calls.add("requestSetup");
            return true;
        }

        @Override
        public boolean requestPlay() {
            calls.add("requestPlay");
            return true;
        }

        @Override
        public boolean requestPause() {
            calls.add("requestPause");
            return true;
        }

        @Override
        public void onTeardown() {
            calls.add("onTeardown");
        }
    }
}
