/*
 * Exercises discovery and pairing end to end over 127.0.0.1. setUp picks a free port, points the
 * near-field implementation at it through system properties, and binds the service that the shadow
 * application hands out. It also initialises the shared ConnectionManager with a listener that
 * records every result. startSink starts advertising, waits until the connection manager holds the
 * sink id, then discovers the sink as a source would. Because ConnectionManager and
 * NearFieldManager are singletons that outlive a test, results are matched by both code and device
 * id. Further tests cover PIN padding, a busy sink, a refused confirmation, and the near-field
 * binding under a foreign package, a dropped service and a dead binder.
 */
package com.huawei.hisight.hisight.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.huawei.castpluskit.ProjectionDevice;
import com.huawei.castpluskit.example.SinkHost;
import com.huawei.connection.implement.NearFieldManagerImpl;
import com.huawei.connection.nearby.DeviceInfo;
import com.huawei.connection.nearby.NearFieldManager;
import com.huawei.connection.service.NearFieldManagerService;
import com.huawei.hisight.discovery.DiscoveryManager;
import com.huawei.hisight.security.PinCodeProducer;
import com.huawei.hisight.standin.SourcePairing;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Discovery and pairing through the real DiscoveryManager, near-field service and transport,
 * ConnectionManager and authentication, against the stand-in source on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class PairingTest {
    /**
     * One bound shared by pairing calls, discovery and each wait for a listener result.
     */
    private static final int TIMEOUT_MS = 5000;

    // results the listener saw: {result, device, pin}
    private final BlockingQueue<Object[]> results = new LinkedBlockingQueue<>();

    /**
     * Every pairing client made by source is kept here, so tearDown can close them even after a
     * failed assertion.
     */
    private final List<SourcePairing> sources = new ArrayList<>();

    private DiscoveryManager discovery;

    private int port;

    @Before
    public void setUp() throws Exception {
        // Binding port 0 lets the system choose a free port. The socket is closed at once so that
        // the sink can listen there.
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = probe.getLocalPort();
        }
        // Both properties are set before the service below is created and bound.
        System.setProperty(NearFieldManagerImpl.ADDRESS_SETTING, "127.0.0.1");
        System.setProperty(NearFieldManagerImpl.PORT_SETTING, String.valueOf(port));
        Application app = RuntimeEnvironment.getApplication();
        NearFieldManagerService service = Robolectric.setupService(NearFieldManagerService.class);
        // Robolectric has no real binder, so the shadow application is told to return this
        // service's own binder to any bindService call for that component.
        shadowOf(app).setComponentNameAndServiceForBindService(
            new ComponentName(app, NearFieldManagerService.class), service.onBind(new Intent()));
        // The listener receives result, device and pin. They are wrapped in an array so
        // awaitResult can filter on result code and device id.
        ConnectionManager.getInstance().init(app, (result, device, pin) -> results.add(new Object[] {result, device, pin}));
        // cleared so startSink can tell when the bound discovery has passed its sink info on
        ConnectionManager.getInstance().setSinkInfo("", null, 0, null);
    }

    @After
    public void tearDown() throws Exception {
        for (SourcePairing source : sources) {
            source.close();
        }
        if (discovery != null) {
            discovery.stopAdvertise();
            discovery.release();
        }
    }

    /**
     * Returns what a source discovers at the sink's loopback port, which is null when nothing
     * answers in time, as discoverableOnAndOff expects.
     */
    private DeviceInfo startSink(int triggerType) throws Exception {
        discovery = new DiscoveryManager(RuntimeEnvironment.getApplication());
        discovery.init();
        discovery.setDeviceInfo(SinkHost.sinkInfo(triggerType));
        assertTrue(discovery.startAdvertise());
        // the bind completes on the main looper; 4001 then starts listening on the discovery thread
        shadowOf(Looper.getMainLooper()).idle();
        // Waits up to 100 × 50 ms = 5 s for the sink id to become non-empty again after setUp
        // cleared it.
        for (int i = 0; i < 100 && ConnectionManager.getInstance().getSinkId().isEmpty(); i++) {
            Thread.sleep(50);
        }
        return SourcePairing.discover("127.0.0.1", port, TIMEOUT_MS);
    }

    private SourcePairing source(String udid) {
        SourcePairing source = new SourcePairing("Phone", "127.0.0.1", udid, TIMEOUT_MS);
        sources.add(source);
        return source;
    }

    /**
     * Waits for the listener's next result of this code for the device, dropping others (a
     * session of an earlier test may still report its end).
     */
    private Object[] awaitResult(int code, String udid) throws InterruptedException {
        // One deadline covers the whole wait. Results for other codes or devices, including
        // results from earlier tests, are taken off the queue and dropped.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        Object[] seen;
        while ((seen = results.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            if ((int) seen[0] == code && udid.equals(((ProjectionDevice) seen[1]).getDeviceId())) {
                return seen;
            }
        }
        throw new AssertionError("no result " + code);
    }

    @Test
    public void discoverableOnAndOff() throws Exception {
        DeviceInfo sink = startSink(0);
        assertNotNull(sink);
        assertEquals("Living room TV", sink.getDeviceName());
        assertEquals(2, sink.getDeviceType());
        assertEquals("sink-1", sink.getDeviceId());
        assertEquals("5", sink.getServiceData());
        // Once advertising stops, a short 600 ms discovery must find nothing.
        discovery.stopAdvertise();
        assertNull(SourcePairing.discover("127.0.0.1", port, 600));
    }

    @Test
    public void advertisesAgainAfterServiceRestart() throws Exception {
        assertNotNull(startSink(0));
        // the restarted service has lost its listening module; the new bind's 4001 must listen again
        NearFieldManagerImpl.getInstance().stopListen("CastPlusDiscoveryModule");
        discovery.release();
        discovery.init();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(SourcePairing.discover("127.0.0.1", port, TIMEOUT_MS));
    }

    @Test
    public void pinOfFewerThanSixDigitsIsPadded() {
        // decodeHEX turns hex into a decimal PIN: 0x00abcd is 43981, which has five digits, so one
        // leading zero gives 043981.
        assertEquals("043981", PinCodeProducer.decodeHEX("00abcd"));
    }

    @Test
    public void sourcePairsWithRandomPin() throws Exception {
        SourcePairing source = source("phone-1");
        // With trigger type 0 the handshake answers 5 with auth mode 1, and the sink hands the
        // six-digit PIN to the listener as result 7.
        JSONObject handshake = source.connect(startSink(0), 0);
        assertEquals(5, handshake.getInt("handshakeResult"));
        assertEquals(1, handshake.getInt("authMode"));
        String pin = (String) awaitResult(7, "phone-1")[2];
        assertEquals(6, pin.length());
        // authenticate returns the session key on success. Result 0 must then carry that same key,
        // the port the source sent, and loopback as both addresses.
        byte[] key = source.authenticate(pin);
        assertNotNull(key);
        assertTrue(key.length >= 16);
        assertEquals(0, source.sendPort(7236));
        ProjectionDevice device = (ProjectionDevice) awaitResult(0, "phone-1")[1];
        assertEquals(7236, device.getSocketPort());
        assertArrayEquals(key, device.getSessionKey());
        assertEquals("127.0.0.1", device.getRemoteIpAddress());
        assertEquals("127.0.0.1", device.getLocalIpAddress());
    }

    @Test
    public void wrongPinIsRefused() throws Exception {
        SourcePairing source = source("phone-2");
        source.connect(startSink(0), 0);
        String pin = (String) awaitResult(7, "phone-2")[2];
        // Picking between two fixed PINs guarantees that the one sent differs from the real one.
        // The refusal shows as a null key and as listener result 1.
        assertNull(source.authenticate(pin.equals("000000") ? "111111" : "000000"));
        awaitResult(1, "phone-2");
    }

    @Test
    public void secondSourceWhileBusyGetsResult4() throws Exception {
        DeviceInfo sink = startSink(0);
        // The first source's session is still open, so the second handshake is answered 4 and the
        // listener reports 4 for that device.
        assertEquals(5, source("phone-3").connect(sink, 0).getInt("handshakeResult"));
        assertEquals(4, source("phone-4").connect(sink, 0).getInt("handshakeResult"));
        awaitResult(4, "phone-4");
    }

    @Test
    public void refusedConfirmDisconnects() throws Exception {
        SourcePairing source = source("phone-5");
        // With trigger type 1, once the sink reports result 6, choice 0 refuses. The source then
        // reads consultResult 9 and the listener also reports 9.
        JSONObject handshake = source.connect(startSink(1), 1);
        assertEquals(1, handshake.getInt("triggerType"));
        awaitResult(6, "phone-5");
        assertTrue(ConnectionManager.getInstance().notifyPinConfirmationChoice(0));
        assertEquals(9, source.await(3).getInt("consultResult"));
        awaitResult(9, "phone-5");
    }

    @Test
    public void nearFieldBindsBundledServiceWhenOtherPackageIsSignedDifferently() {
        Application app = RuntimeEnvironment.getApplication();
        // A package under that name but with an unrelated signature is installed; init must then
        // start the service bundled with this app.
        android.content.pm.PackageInfo other = new android.content.pm.PackageInfo();
        other.packageName = "com.huawei.dmsdpdevice";
        other.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature("0102")};
        shadowOf(app.getPackageManager()).installPackage(other);
        NearFieldManager manager = NearFieldManager.getInstance();
        assertTrue(manager.init(app));
        manager.deinit();
        // getNextStartedService gives the first service intent started during init.
        assertEquals(new ComponentName(app, NearFieldManagerService.class), shadowOf(app).getNextStartedService().getComponent());
    }

    @Test
    public void nearFieldDropIsReportedAndDeinitStillUnbinds() {
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> events = new ArrayList<>();
        // Records every event id. The return value is that of List.add, which is always true for
        // an ArrayList.
        com.huawei.connection.nearby.ServiceStatusListener listener = new com.huawei.connection.nearby.ServiceStatusListener.Stub() {
            @Override
            public boolean onEvent(com.huawei.castpluskit.Event event) {
                return events.add(event.getEventId());
            }
        };
        NearFieldManager manager = NearFieldManager.getInstance();
        manager.registerCallback(listener);
        assertTrue(manager.init(app));
        shadowOf(Looper.getMainLooper()).idle();
        // The first bound connection is the one init made, and its disconnect callback is called
        // directly.
        android.content.ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        // the service's process went away; the binding itself stays registered
        connection.onServiceDisconnected(new ComponentName(app, NearFieldManagerService.class));
        manager.deinit();
        manager.unregisterCallback(listener);
        // Exactly two events are expected, 4001 and then 4002. deinit must still unbind the
        // connection that dropped.
        assertEquals(List.of(4001, 4002), events);
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));
    }

    @Test
    public void bindDeathKeepsOneDiscoveryThread() throws Exception {
        assertNotNull(startSink(0));
        long threads = discoveryThreads();
        // Clearing the sink info again gives the loop below its signal that the new bind has
        // passed the info on.
        ConnectionManager.getInstance().setSinkInfo("", null, 0, null);
        // the near-field service's binder dies: 3200, then the manager binds again and its 4001
        // passes the sink info on
        Field recipient = NearFieldManager.class.getDeclaredField("deathRecipient");
        recipient.setAccessible(true);
        ((IBinder.DeathRecipient) recipient.get(NearFieldManager.getInstance())).binderDied();
        // For up to 5 s the loop idles the main looper each round so the rebind can complete. It
        // stops once the sink id is back and the number of discovery threads equals the earlier
        // count, which shows the rebind left no second thread.
        for (int i = 0; i < 100 && (ConnectionManager.getInstance().getSinkId().isEmpty()
            || discoveryThreads() != threads); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(threads, discoveryThreads());
        assertNotNull(SourcePairing.discover("127.0.0.1", port, TIMEOUT_MS));
    }

    private static long discoveryThreads() {
        // Counts live threads by the discovery thread's exact name.
        return Thread.getAllStackTraces().keySet().stream()
            .filter(thread -> thread.isAlive() && "HiSight-Discovery".equals(thread.getName())).count();
    }
}
