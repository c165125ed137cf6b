package com.huawei.castpluskit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import com.huawei.castpluskit.example.SinkHost;
import com.huawei.hisight.hisight.media.RenderingMediaCodec;
import com.huawei.hisight.security.PinCodeProducer;
import com.huawei.hisight.standin.SourcePairing;
import com.huawei.hisight.standin.SourceRtsp;
import com.huawei.hisight.standin.StandInSource;
import com.huawei.hms.kitframework.KitManagerService;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Jobs J1..J8 run from PlayerClient through the service to the stand-in source, as SinkHost joins
 * them, and the refused calls they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RenderingMediaCodec.class)
public class SinkJobsTest {
    /**
     * The one listener for bind and every await in a test. It has a null printer, so it records
     * without printing. JUnit makes a new test object per method, so each test starts with an
     * empty listener.
     */
    private final SinkHost.Events events = new SinkHost.Events(null);

    private SinkHost host;

    private PlayerClient client;

    @Before
    public void setUp() throws Exception {
        // The constructor reserves the near-field port, registers the pass-through decoders and
        // serves the service binders. client is the PlayerClient the host holds.
        host = new SinkHost();
        client = host.client;
    }

    @After
    public void tearDown() throws Exception {
        // Closes the sources, waits for their sessions to end, then deinits the client and
        // destroys the service, so the next test's bind starts from nothing.
        host.close();
    }

    private void bind() throws InterruptedException {
        // init and registerCallback must both report success. j2 installs the kit-framework
        // package before calling this, so the same bind goes through it.
        assertTrue(client.init(host.app));
        assertTrue(client.registerCallback(events));
        // Consumes 4001 here, so later awaits in the test start after the bind's own event.
        events.await(4001);
    }

    private static HiSightCapability capability(boolean remoteCtrl) {
        // Only the remote-control flag varies between calls, so j3 can tell from
        // getIsSupportRemoteCtrl which capability the service kept.
        HiSightCapability capability = new HiSightCapability(1920, 1080, 1280, 720);
        capability.setIsSupportRemoteCtrl(remoteCtrl);
        return capability;
    }

    /** Discoverable with the trigger type; the source discovers it and sends its handshake. */
    private StandInSource handshake(int sinkTrigger, int sourceTrigger, String udid) throws Exception {
        // The sink is made discoverable with the sink trigger type before the source exists, so
        // the source's connect finds it on the near-field port.
        assertTrue(client.setDiscoverable(true, SinkHost.sinkInfo(sinkTrigger)));
        StandInSource source = host.source(udid);
        // connect blocks on the socket, so it runs on the host's source thread. Every pairing job
        // here expects handshakeResult 5 before it goes on.
        assertEquals(5, host.call(() -> source.connect(host.nearFieldPort, sourceTrigger)).getInt("handshakeResult"));
        return source;
    }

    @Test
    public void j1BindAndUnbind() throws Exception {
        bind();
        assertTrue(client.setCapability(capability(false)));
        // After deinit the client holds no service, so the same capability that was accepted
        // before is refused.
        client.deinit();
        events.await(4002);
        assertFalse(client.setCapability(capability(false)));
    }

    @Test
    public void j2BindThroughKitFramework() throws Exception {
        // Must come before bind, so that the started services below include the kit host.
        host.installKitFramework();
        bind();
        assertTrue(client.setCapability(capability(true)));
        // Started services are read in order: first the kit host's KitManagerService, then the
        // sink service started by its action, as installKitFramework serves them.
        Intent kitHost = shadowOf(host.app).getNextStartedService();
        assertEquals(KitManagerService.class.getName(), kitHost.getComponent().getClassName());
        assertEquals("com.huawei.castplus.service_sink", shadowOf(host.app).getNextStartedService().getAction());
        client.deinit();
        assertFalse(client.setCapability(capability(true)));
    }

    @Test
    public void j3CapabilityAcceptedAndRefused() throws Exception {
        bind();
        assertTrue(client.setCapability(capability(true)));
        assertTrue(client.getIsSupportRemoteCtrl());
        // Lowering the frame rate to 10 makes setCapability refuse the capability. The refusal
        // keeps the earlier capability in force, and the unchanged remote-control flag shows this.
        HiSightCapability slow = capability(false);
        slow.setVideoFps(10);
        assertFalse(client.setCapability(slow));
        assertTrue(client.getIsSupportRemoteCtrl());
        // A valid capability without remote control replaces the earlier one and turns the flag
        // off.
        assertTrue(client.setCapability(capability(false)));
        assertFalse(client.getIsSupportRemoteCtrl());
    }

    @Test
    public void j4DiscoverableOnAndOff() throws Exception {
        bind();
        // An empty DeviceInfo is refused. sinkInfo fills the name, type, id, capability, auth data
        // and trigger type.
        assertFalse(client.setDiscoverable(true, new DeviceInfo()));
        assertTrue(client.setDiscoverable(true, SinkHost.sinkInfo(0)));
        // The discovery probe reports the name that sinkInfo set.
        assertEquals("Living room TV",
            host.call(() -> SourcePairing.discover("127.0.0.1", host.nearFieldPort, SinkHost.TIMEOUT_MS)).getDeviceName());
        assertTrue(client.setDiscoverable(false, null));
        // With discovery off the probe gets no answer within 600 ms and returns null. The short
        // timeout keeps the test quick.
        assertNull(host.call(() -> SourcePairing.discover("127.0.0.1", host.nearFieldPort, 600)));
    }

    @Test
    public void j5WrongPinRefused() throws Exception {
        bind();
        StandInSource source = handshake(0, 0, "phone-5a");
        // Trigger type 0 makes the sink show a six-digit pin in display event 4010.
        String pin = events.awaitDisplay(4010).getPinCode();
        assertEquals(6, pin.length());
        // Sends whichever pin differs from the one shown. For example, if 000000 is shown it sends
        // 111111, and otherwise 000000. pair returns -1 when refused.
        assertEquals(-1, (int) host.call(() -> source.pair(pin.equals("000000") ? "111111" : "000000")));
    }

    @Test
    public void j5ConfirmPairing() throws Exception {
        bind();
        StandInSource source = handshake(1, 1, "phone-5b");
        // With trigger type 1 the sink raises 4014 and waits for the app's choice before the
        // source is told anything.
        events.awaitDisplay(4014);
        // Choice 2 answers the request. After it the source receives message 1, which carries a
        // salt.
        assertTrue(client.setConnectRequestChooseResult(new ConnectRequestChoice(2)));
        JSONObject confirmed = host.call(() -> source.await(1));
        // Both sides derive the pin from sinkInfo's auth data and that salt, so no pin is shown or
        // typed.
        String pin = PinCodeProducer.generatePin("sink-auth-data", confirmed.getString("salt"));
        assertEquals(0, (int) host.call(() -> source.pair(pin)));
        events.await(4012);
    }

    @Test
    public void j5StaticPin() throws Exception {
        bind();
        // With trigger type 2 the pin is shown (4015) as soon as discovery turns on, before any
        // source connects. handshake later turns discovery on again with the same type, and the
        // source pairs with that pin.
        assertTrue(client.setDiscoverable(true, SinkHost.sinkInfo(2)));
        String pin = events.awaitDisplay(4015).getPinCode();
        StandInSource source = handshake(2, 2, "phone-5c");
        assertEquals(0, (int) host.call(() -> source.pair(pin)));
        events.await(4012);
    }

    @Test
    public void j5PasswordModeThenPairedDeviceDisconnected() throws Exception {
        bind();
        AuthInfo password = new AuthInfo(2);
        password.setAuthCode("135790");
        // The auth mode is set before the source connects, so pairing takes the fixed code 135790
        // and no pin is displayed.
        assertTrue(client.setAuthMode(password));
        StandInSource source = handshake(0, 0, "phone-5d");
        assertEquals(0, (int) host.call(() -> source.pair("135790")));
        // 4003 carries the ProjectionDevice that disconnectDevice needs.
        ProjectionDevice device = ((ConnectionStatusEvent) events.await(4003)).getProjectionDevice();
        assertTrue(client.disconnectDevice(device));
        // A disconnect from the sink reaches the source as message 3 with consultResult 9.
        assertEquals(9, host.call(() -> source.await(3)).getInt("consultResult"));
        source.close();
        // 4011 is awaited only after the source closes, which ends the session.
        events.await(4011);
    }

    @Test
    public void j6ConnectReportsConnectingConnectedPaused() throws Exception {
        bind();
        assertTrue(client.setCapability(capability(true)));
        host.project(events, "phone-6");
        // ids holds every event in arrival order, and indexOf finds the first of each. The first
        // check makes sure 4012 is present, since a missing id gives -1 and would pass a less-than
        // test. The next two then force 4003 to come after 4012 and 4006 after 4003.
        List<Integer> ids = events.ids;
        assertTrue(ids.indexOf(4012) >= 0);
        assertTrue(ids.indexOf(4012) < ids.indexOf(4003));
        assertTrue(ids.indexOf(4003) < ids.indexOf(4006));
        // project took host.device from the 4003 event, so it carries the source's udid.
        assertEquals("phone-6", host.device.getDeviceId());
    }

    /**
     * The source answers SETUP with a time-sync port that takes the connection (so time sync
     * starts) and a media port where nothing listens, or none at all: the setup fails (4004) and
     * the sink leaves no time-sync connection open.
     */
    @Test
    public void j6SetupFailureStopsTimeSync() throws Exception {
        bind();
        int closedPort;
        // Binds port 0 and closes it again, leaving a port number where nothing listens.
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = probe.getLocalPort();
        }
        // the media module's connect fails
        assertTrue(timeSyncEndsAfterFailedSetup(closedPort, "phone-6f"));
        // the media port is missing
        assertTrue(timeSyncEndsAfterFailedSetup(-1, "phone-6g"));
    }

    /**
     * Starts an RTSP source that offers the given media port and a listening time-sync port, then
     * connects the sink to it directly with a preset key. After the failed setup (4004), it
     * returns true if the sink never reaches the time-sync socket within 2 s, or if its connection
     * reaches end of stream. If the connection stays open, the read times out instead and the
     * exception fails the test.
     */
    private boolean timeSyncEndsAfterFailedSetup(int mediaPort, String deviceId) throws Exception {
        // A 16-byte ASCII key, used both to start the source and as the device's session key, so
        // the two sides agree.
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        SourceRtsp rtsp = new SourceRtsp();
        try (ServerSocket timeSync = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // A media port of -1 leaves the media port out of the SETUP answer, which is the
            // second case of the test above.
            rtsp.setPorts(mediaPort, timeSync.getLocalPort(), -1);
            ProjectionDevice device = new ProjectionDevice("phone", deviceId, ProjectionDevice.TYPE_HISIGHT_CAST_PLUS);
            device.setLocalIpAddress("127.0.0.1");
            device.setRemoteIpAddress("127.0.0.1");
            // start serves RTSP with the key and returns its port. The device carries that port in
            // place of a near-field handshake.
            device.setSocketPort(rtsp.start(key));
            device.setSessionKey(key);
            // connectDevice takes the filled-in device directly, skipping discovery and pairing.
            assertTrue(client.connectDevice(device));
            events.await(4004);
            return host.call(() -> {
                // Waits 2 s for the sink's time-sync connection. Backlog 1 is enough for the
                // single connection expected.
                timeSync.setSoTimeout(2000);
                Socket sink;
                try {
                    sink = timeSync.accept();
                } catch (SocketTimeoutException e) {
                    // stopped before it connected
                    return true;
                }
                try (Socket connection = sink) {
                    connection.setSoTimeout(SinkHost.TIMEOUT_MS);
                    // Drains until the sink closes its side. A read timeout after TIMEOUT_MS
                    // throws out of the step rather than returning.
                    while (connection.getInputStream().read() != -1) {
                        continue;
                    }
                    return true;
                }
            });
        } finally {
            // Closed in finally, so the source's port is released even when an await or assertion
            // fails.
            rtsp.close();
        }
    }

    @Test
    public void j7SurfaceAndPlayDecodeTheStream() throws Exception {
        // Filled by the audio-data listener from the playing thread and read by the wait below,
        // hence the copy-on-write list.
        List<byte[]> pcm = new CopyOnWriteArrayList<>();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> pcm.add(data));
        bind();
        StandInSource source = host.project(events, "phone-7");
        assertTrue(client.setHiSightSurface(SinkHost.surface()));
        // play raises 4005, and only then does the source see a PLAY request.
        assertTrue(client.play(host.device));
        events.await(4005);
        assertNotNull(host.call(() -> source.nextRequest("PLAY")));
        // stream keeps sending, so it runs on its own executor. host.call would wait for it to
        // finish.
        ExecutorService streaming = Executors.newSingleThreadExecutor();
        streaming.submit(() -> {
            source.stream(30);
            return null;
        });
        events.await(4009);
        // Waits for PCM written to the shadow AudioTrack rather than for a fixed delay.
        SinkHost.await("audio decoded", () -> !pcm.isEmpty());
        // shutdownNow interrupts the stream once both decoders have been fed.
        streaming.shutdownNow();
        // Only the first five bytes of the first video input are checked: the four-byte start code
        // and the byte that follows it.
        assertArrayEquals(new byte[] {0, 0, 0, 1, 0x67}, Arrays.copyOf(host.videoInput.get(0), 5));
        // The AAC decoder must have received at least one non-empty buffer.
        assertFalse(host.audioInput.isEmpty());
    }

    @Test
    public void j8PauseAndPlayFromAppAndSource() throws Exception {
        bind();
        StandInSource source = host.project(events, "phone-8");
        assertTrue(client.setHiSightSurface(SinkHost.surface()));
        assertTrue(client.play(host.device));
        events.await(4005);
        // A pause from the app raises 4006 and sends PAUSE to the source. The play that follows
        // raises 4005 and sends PLAY.
        assertTrue(client.pause(host.device));
        events.await(4006);
        assertNotNull(host.call(() -> source.nextRequest("PAUSE")));
        assertTrue(client.play(host.device));
        events.await(4005);
        assertNotNull(host.call(() -> source.nextRequest("PLAY")));
        // Then the source triggers the same requests itself. Its PAUSE raises 4006, and its PLAY
        // raises 4007 before 4005.
        assertTrue(source.trigger("PAUSE"));
        events.await(4006);
        assertTrue(source.trigger("PLAY"));
        events.await(4007);
        events.await(4005);
    }

    @Test
    public void refusedCalls() throws Exception {
        bind();
        // A bare ProjectionDevice with only name, id and type is refused.
        assertFalse(client.connectDevice(new ProjectionDevice("phone", "phone-x", ProjectionDevice.TYPE_HISIGHT_CAST_PLUS)));
        // no session yet
        assertFalse(client.setHiSightSurface(SinkHost.surface()));
        assertNull(client.readAvSyncData(0));
        // Robolectric checks the calling permission against this process: without the grant it
        // is the foreign caller.
        IBinder binder = host.sink.get().onBind(new Intent());
        // The binder is taken from onBind directly, so each transact runs the permission check.
        // Before the grant INTERFACE_TRANSACTION returns false, and after it true, so the check
        // happens per transaction, not only at bind.
        assertFalse(binder.transact(IBinder.INTERFACE_TRANSACTION, Parcel.obtain(), Parcel.obtain(), 0));
        shadowOf(host.app).grantPermissions("com.huawei.permission.HISIGHT_ACCESS");
        assertTrue(binder.transact(IBinder.INTERFACE_TRANSACTION, Parcel.obtain(), Parcel.obtain(), 0));
    }
}
