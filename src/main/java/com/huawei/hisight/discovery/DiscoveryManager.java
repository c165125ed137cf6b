/*
 * Advertises this device as a cast sink through NearFieldManager and turns near-field events into
 * state changes. State goes DOWN to UP on init, to READY when event 4001 reports a bind, and to
 * LISTENING once startListen succeeds. Service events arrive on the binder listener and are posted
 * to a handler on its own HandlerThread, so state changes made for them run on that thread. The
 * advertising flag remembers a request made before READY so that 4001 can act on it later. Status
 * and data from the scan callback go to ConnectionManager.
 */
package com.huawei.hisight.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.huawei.castpluskit.Event;
import com.huawei.connection.nearby.DeviceInfo;
import com.huawei.connection.nearby.NearFieldCallback;
import com.huawei.connection.nearby.NearFieldManager;
import com.huawei.connection.nearby.ScanOption;
import com.huawei.connection.nearby.ServiceFilter;
import com.huawei.connection.nearby.ServiceStatusListener;
import com.huawei.hisight.core.HiSightLog;
import com.huawei.hisight.hisight.connection.ConnectionManager;

import java.util.List;

public class DiscoveryManager {
    private static final String TAG = "HiSight-Discovery";
    private static final String LISTEN_MODULE = "CastPlusDiscoveryModule";
    private static final int STATUS_DOWN = 0;
    private static final int STATUS_UP = 1;
    private static final int STATUS_READY = 2;
    private static final int STATUS_LISTENING = 3;
    /**
     * Volatile because the handler thread and callers of the public methods both write it.
     */
    private volatile int state = STATUS_DOWN;
    private Context context;
    private NearFieldManager nearFieldManager;
    private HandlerThread handlerThread = null;
    private DiscoveryHandler handler;
    private com.huawei.castpluskit.DeviceInfo deviceInfo;

    /**
     * Stays set until stopAdvertise; the 4001 case reads it to decide whether to start listening.
     */
    private volatile boolean advertising = false;

    /**
     * Each event becomes a message whose what is the event id; only a null event returns false.
     * The handler it posts to is assigned in init before this listener is registered.
     */
    private ServiceStatusListener eventListener = new ServiceStatusListener.Stub() {
        @Override
        public boolean onEvent(Event event) {
            if (event == null) {
                return false;
            }

            HiSightLog.debug(TAG, "eventId: " + event.getEventId());
            Message msg = handler.obtainMessage();
            msg.what = event.getEventId();
            msg.obj = event;
            msg.sendToTarget();
            return true;
        }
    };

    private class DiscoveryHandler extends Handler {
        DiscoveryHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            HiSightLog.debug(TAG, "msg " + msg.what);
            // Only ids 4001, 3200 and 4002 change anything; any other id is logged and ignored.
            switch (msg.what) {
                case 4001: {
                    HiSightLog.debug(TAG, "bind success, status Ready");
                    state = STATUS_READY;
                    if (deviceInfo != null) {
                        // Sink info is pushed only once device info has been set, and before
                        // advertising, so a source that answers at once meets its trigger type.
                        ConnectionManager.getInstance().setSinkInfo(nearFieldManager.getLocalDeviceId(), deviceInfo.getAuthData(),
                                deviceInfo.getTriggerType(), deviceInfo.getProductId());
                    }

                    // Set by an earlier startAdvertise made while UP or DOWN, which only recorded
                    // the request and waited for this event.
                    if (advertising) {
                        startAdvertise();
                    }
                    break;
                }
                case 3200: {
                    HiSightLog.debug(TAG, "bind died.");
                    // After the bind dies, init is run again, which creates a new handler thread
                    // and registers the event listener again (in place of itself). This thread
                    // then ends once the messages already queued for it have run.
                    init();
                    getLooper().quitSafely();
                    break;
                }
                case 4002: {
                    HiSightLog.debug(TAG, "bind failed.");
                    // Leaving DOWN makes the next startAdvertise release and run init again.
                    state = STATUS_DOWN;
                    break;
                }
            }
        }
    }

    /**
     * Only the status and data callbacks have effect; device list changes are ignored and every
     * request is answered with an empty string.
     */
    private NearFieldCallback scanListener = new NearFieldCallback.CallbackStub() {
        @Override
        public void onDeviceListChanged(List<DeviceInfo> deviceInfos) {
        }

        @Override
        public void onDeviceChanged(String deviceId) {
        }

        @Override
        public String onRequest(String request) {
            return "";
        }

        @Override
        public void onStatusChanged(String status) {
            ConnectionManager.getInstance().handleStateChange(status);
        }

        @Override
        public void onDataReceived(String networkId, int type, byte[] data, int len, String moduleName) {
            // Type, length and module name are dropped; the whole array goes to ConnectionManager
            // with the sender's network id.
            ConnectionManager.getInstance().onReceiveData(networkId, data);
        }
    };

    public DiscoveryManager(Context context) {
        this.context = context;
    }

    /**
     * Needs deviceInfo to be non-null since its id and network priority are read. Capability is
     * sent as decimal text, e.g. 5 becomes "5". On failure the state is left as it was, READY or
     * DOWN after the stopAdvertise that precedes it.
     */
    private boolean startListen(String deviceName, int deviceType, int capability) {
        HiSightLog.debug(TAG, "nearFieldStartListen deviceType " + deviceType);
        ServiceFilter filter = new ServiceFilter(null, "castPlus");
        ScanOption scanOption = new ScanOption(2, "CoAP");
        nearFieldManager.setDeviceId(deviceInfo.getDeviceId());
        nearFieldManager.setDeviceInfo(deviceName, deviceType);
        nearFieldManager.setServiceData(capability + "");
        nearFieldManager.setIdnNetworkPriority(deviceInfo.getNetworkPortPriority());
        if (nearFieldManager.startListen(LISTEN_MODULE, filter, scanOption, scanListener)) {
            state = STATUS_LISTENING;
        } else {
            HiSightLog.error(TAG, "start listen failed.");
            return false;
        }

        return true;
    }

    private void stopListen() {
        // A failed stop drops to DOWN, so the next startAdvertise releases and runs init again
        // instead of reusing the session.
        state = nearFieldManager.stopListen(LISTEN_MODULE) ? STATUS_READY : STATUS_DOWN;
    }

    public void setDeviceInfo(com.huawei.castpluskit.DeviceInfo deviceInfo) {
        HiSightLog.debug(TAG, "set deviceInfo type:" + deviceInfo.getDeviceType());
        // The argument must be non-null, since its type is read for the log. Info equal to the
        // current one does nothing; new info while LISTENING restarts the listen so the new name,
        // type and capability are sent.
        if (this.deviceInfo == null || !this.deviceInfo.equals(deviceInfo)) {
            this.deviceInfo = deviceInfo;
            if (state == STATUS_LISTENING) {
                startAdvertise();
            }
        }
    }

    /**
     * A true result in UP or DOWN only means the request was recorded; listening begins when 4001
     * arrives.
     */
    public boolean startAdvertise() {
        synchronized (this) {
            HiSightLog.debug(TAG, "startAdvertise " + state);
            advertising = true;

            if (state == STATUS_UP) {
                return true;
            } else if (state == STATUS_DOWN) {
                release();
                init();
                return true;
            } else {
                // In READY or LISTENING, the current listen is stopped first. stopAdvertise clears
                // the advertising flag, so it is set again: a later 4001 after a service restart
                // must advertise again.
                stopAdvertise();
                advertising = true;
                // Returns false with the advertising flag still set.
                if (deviceInfo == null) {
                    return false;
                }
                return startListen(deviceInfo.getDeviceName(), deviceInfo.getDeviceType(), deviceInfo.getCapability());
            }
        }
    }

    public void stopAdvertise() {
        synchronized (this) {
            HiSightLog.debug(TAG, "stopAdvertise.");
            if (state == STATUS_LISTENING) {
                stopListen();
            }

            advertising = false;
        }
    }

    /**
     * The unbind and the DOWN state happen only if init has run at least once. quit drops messages
     * still queued, unlike quitSafely used in the 3200 case.
     */
    public void release() {
        if (nearFieldManager != null) {
            nearFieldManager.unregisterCallback(eventListener);
            nearFieldManager.deinit();
            state = STATUS_DOWN;
        }

        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    /**
     * The handler is built before the listener is registered, so an event arriving at once finds
     * the new handler. A thread left by an earlier call is not stopped here.
     */
    public void init() {
        nearFieldManager = NearFieldManager.getInstance();
        nearFieldManager.init(context);
        // UP means the bind result has not come yet; startAdvertise in this state only records the
        // request.
        state = STATUS_UP;
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new DiscoveryHandler(handlerThread.getLooper());
        nearFieldManager.registerCallback(eventListener);
    }
}
