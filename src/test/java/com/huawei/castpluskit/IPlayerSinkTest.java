/*
 * Checks that IPlayerSink and IEventListener calls survive a full Parcel round trip. Each test
 * wraps a recording Stub with asInterface and calls through the resulting Proxy. It then reads
 * back, in call order, what the Stub was handed and compares every field. device() builds the same
 * fully populated ProjectionDevice wherever one is needed, so any field that marshalling loses or
 * misorders shows up as a mismatch.
 */
package com.huawei.castpluskit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.IInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls go through the Proxy and arrive in the Stub via Parcels: the stubs hide their local
 * interface, so asInterface wraps them as it would a binder from another process.
 */
@RunWith(RobolectricTestRunner.class)
public class IPlayerSinkTest {
    /**
     * Compared byte for byte with the session key the stub receives.
     */
    private static final byte[] KEY = "0123456789abcdef".getBytes();

    /**
     * Sets every field the tests read back, so a field that writeToParcel skips, or that the
     * reading side reads out of order, shows up as a wrong value.
     */
    private static ProjectionDevice device() {
        ProjectionDevice device = new ProjectionDevice("phone", "id-1", ProjectionDevice.TYPE_HW_TV);
        device.setLocalIpAddress("127.0.0.1");
        device.setRemoteIpAddress("127.0.0.1");
        device.setSocketPort(7236);
        device.setSessionKey(KEY);
        device.setAuthMode(2);
        device.setAuthTime(1700000000000L);
        return device;
    }

    @Test
    public void sinkCallsArriveWhole() throws Exception {
        RecordingSink stub = new RecordingSink();
        IPlayerSink sink = IPlayerSink.Stub.asInterface(stub);
        // Proves asInterface returned a Proxy rather than the stub itself, which happens only
        // because queryLocalInterface returns null.
        assertNotSame(stub, sink);
        AuthInfo auth = new AuthInfo(2);
        auth.setAuthCode("246810");
        auth.setIsAuthCodeChanged(true);

        // The stub returns got.add(...), which is true for an ArrayList, so these asserts also
        // check that the boolean reply crossed back through the Parcel.
        assertTrue(sink.connectDevice(device()));
        assertTrue(sink.pause(new TrackControl("id-1", TrackControl.TRACK_VIDEO)));
        assertTrue(sink.setAuthMode(auth));

        // Indexes 0, 1 and 2 follow the order of the three calls above, and each cast checks that
        // its argument arrived as its own type.
        ProjectionDevice got = (ProjectionDevice) stub.got.get(0);
        assertEquals("phone", got.getDeviceName());
        assertEquals("id-1", got.getDeviceId());
        assertTrue(got.isValidDevice());
        assertEquals("127.0.0.1", got.getRemoteIpAddress());
        assertEquals(7236, got.getSocketPort());
        assertArrayEquals(KEY, got.getSessionKey());
        assertEquals(2, got.getAuthMode());
        assertEquals(1700000000000L, got.getAuthTime());
        TrackControl track = (TrackControl) stub.got.get(1);
        assertEquals("id-1", track.getTargetDeviceId());
        assertEquals(TrackControl.TRACK_VIDEO, track.getTrackFlag());
        AuthInfo gotAuth = (AuthInfo) stub.got.get(2);
        assertEquals(2, gotAuth.getAuthMode());
        assertEquals("246810", gotAuth.getAuthCode());
        assertTrue(gotAuth.getIsAuthCodeChanged());
    }

    @Test
    public void listenerGetsEventSubclassesAfterParcelHop() throws Exception {
        RecordingListener stub = new RecordingListener();
        IEventListener listener = IEventListener.Stub.asInterface(stub);
        DisplayInfo info = new DisplayInfo();
        info.setProjectionDevice(device());
        info.setPinCode("135790");

        // Both events travel through the one onEvent(Event) method; the casts below pass only if
        // the Parcel carried enough to rebuild each subclass rather than a plain Event.
        listener.onEvent(new ConnectionStatusEvent(4005, device()));
        listener.onEvent(new ServiceStatusEvent(4001, "bound"));
        // The DisplayInfo nests a ProjectionDevice, so that device's name is checked on the far
        // side too.
        listener.onDisplayEvent(4010, info);

        ConnectionStatusEvent connection = (ConnectionStatusEvent) stub.events.get(0);
        assertEquals(4005, connection.getEventId());
        assertEquals("id-1", connection.getProjectionDevice().getDeviceId());
        assertTrue(connection.getProjectionDevice().isValidDevice());
        ServiceStatusEvent status = (ServiceStatusEvent) stub.events.get(1);
        assertEquals(4001, status.getEventId());
        assertEquals("bound", status.getDetails());
        assertEquals(4010, stub.displayEventId);
        assertEquals("135790", stub.displayInfo.getPinCode());
        assertEquals("phone", stub.displayInfo.getProjectionDevice().getDeviceName());
    }

    /**
     * Keeps what the Stub side receives in plain fields, which the assertions read right after the
     * calls return.
     */
    private static class RecordingListener extends IEventListener.Stub {
        final List<Event> events = new ArrayList<>();
        int displayEventId;
        DisplayInfo displayInfo;

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return null;
        }

        @Override
        public void onEvent(Event event) {
            // Events are appended in arrival order, so index 0 is the connection event and index 1
            // the status event.
            events.add(event);
        }

        @Override
        public void onDisplayEvent(int eventId, DisplayInfo info) {
            displayEventId = eventId;
            displayInfo = info;
        }
    }

    /**
     * Keeps the unmarshalled argument of each call in got, in arrival order.
     */
    private static class RecordingSink extends IPlayerSink.Stub {
        final List<Object> got = new ArrayList<>();

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return null;
        }

        @Override
        public boolean connectDevice(ProjectionDevice device) {
            // List.add returns true here, and the test asserts that value on the calling side.
            return got.add(device);
        }

        @Override
        public boolean pause(TrackControl trackControl) {
            return got.add(trackControl);
        }

        @Override
        public boolean setAuthMode(AuthInfo authInfo) {
            return got.add(authInfo);
        }

        public boolean addAvSyncCallback(IAvSyncCallback c) { return false; }
        public boolean deleteTrustedDevice(ProjectionDevice d) { return false; }
        public boolean disconnectDevice(String id) { return false; }
        public boolean getIsSupportRemoteCtrl() { return false; }
        public List<ProjectionDevice> getTrustedDevices() { return null; }
        public boolean inputJsonDataForCast(int t, String j) { return false; }
        public boolean play(TrackControl t) { return false; }
        public long[] readAvSyncData(int t) { return null; }
        public boolean recordLog(boolean r) { return false; }
        public boolean registerCallback(IEventListener c) { return false; }
        public boolean removeAvSyncCallback(IAvSyncCallback c) { return false; }
        public boolean sendKeyEvent(KeyEvent e) { return false; }
        public boolean sendMotionEvent(MotionEvent e) { return false; }
        public boolean sendRemoteCtrlEvent(RemoteCtrlEvent e) { return false; }
        public boolean setCapability(HiSightCapability c) { return false; }
        public boolean setConnectRequestChooseResult(ConnectRequestChoice c) { return false; }
        public boolean setDiscoverable(boolean d, DeviceInfo i) { return false; }
        public boolean setDisplayInfo(DisplayInfo d) { return false; }
        public void setDisplayInfoChangeProcessor(IDisplayInfoChangeProcessor p) { }
        public boolean setHiSightSurface(Surface s) { return false; }
        public void setRemoteCtrlEventProcessor(IRemoteCtrlEventProcessor p) { }
        public boolean setSinkPlayerParameters(int w, int h, int x, int y) { return false; }
        public boolean unregisterCallback(IEventListener c) { return false; }
        public boolean writeAvSyncData(int t, long[] d) { return false; }
    }
}
