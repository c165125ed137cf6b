/*
 * Coordinates screen-projection sessions for client processes, keyed by pid. Client calls such as
 * setSurface, sendKeyEvent or readAvSyncData look up the pid's HiSightSession and fail with false
 * or null when there is none. connectDevice is what creates a session, through getOrCreateSession,
 * after applying any capability stored earlier by setCapability. The package-private
 * onStateChanged, onDeviceEvent and onDisplayInfoChanged forward to the shared CallbackManager,
 * while the inner DeviceStateListener turns ConnectionManager state changes into connects and
 * display events for this process's own pid.
 */
package com.huawei.hisight.hisight;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import com.huawei.castpluskit.AuthInfo;
import com.huawei.castpluskit.ConnectRequestChoice;
import com.huawei.castpluskit.ConnectionStatusEvent;
import com.huawei.castpluskit.DeviceInfo;
import com.huawei.castpluskit.DisplayInfo;
import com.huawei.castpluskit.HiSightCapability;
import com.huawei.castpluskit.IAvSyncCallback;
import com.huawei.castpluskit.IEventListener;
import com.huawei.castpluskit.IRemoteCtrlEventProcessor;
import com.huawei.castpluskit.ProjectionDevice;
import com.huawei.castpluskit.RemoteCtrlEvent;
import com.huawei.castpluskit.RemoteCtrlKeyEvent;
import com.huawei.castpluskit.RemoteCtrlMotionEvent;
import com.huawei.castpluskit.RemoteCtrlWheelEvent;
import com.huawei.hisight.core.HiSightLog;
import com.huawei.hisight.devices.DeviceManager;
import com.huawei.hisight.discovery.DiscoveryManager;
import com.huawei.hisight.hisight.connection.ConnectionListener;
import com.huawei.hisight.hisight.connection.ConnectionManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HiSightManager {
    private CallbackManager callbackManager;
    private DeviceManager deviceManager;
    private DiscoveryManager discovery;
    private Context context;
    private ConnectionManager connectionManager;
    /**
     * Capabilities that passed setCapability, per pid. Entries are kept after the pid's session is
     * removed or release runs, so a later connectDevice for the same pid reuses them.
     */
    private ConcurrentHashMap<Integer, HiSightCapability> capabilities = new ConcurrentHashMap<>(1);
    /**
     * At most one session per pid; inserted only by getOrCreateSession and removed by
     * removeSession or release.
     */
    private ConcurrentHashMap<Integer, HiSightSession> sessions = new ConcurrentHashMap<>(1);
    /**
     * Next session id to hand out; starts at 10000 and is only read and advanced inside the
     * synchronized getOrCreateSession.
     */
    private int nextSessionId = 10000;

    public HiSightManager(Context context, DeviceManager deviceManager) {
        this.context = context;
        this.deviceManager = deviceManager;
        this.callbackManager = new CallbackManager();
        this.connectionManager = ConnectionManager.getInstance();
        // ConnectionManager is a process-wide singleton and is handed the DeviceStateListener
        // defined below.
        this.connectionManager.init(this.context, new DeviceStateListener());
    }

    private boolean checkBitrate(HiSightCapability caps) {
        int videoBitrate = caps.getVideoBitrate();
        // A bitrate of 0 skips the absolute bounds; any other value must lie in
        // 500,000..20,000,000 inclusive, so 400,000 fails here.
        if (videoBitrate != 0 && (videoBitrate < 500000 || videoBitrate > 20000000)) {
            HiSightLog.error("HiSight-HiSightManager", "check capability bitrate error " + videoBitrate);
            return false;
        }
        int minBitrate = caps.getMinVideoBitrate();
        int maxBitrate = caps.getMaxVideoBitrate();
        // With both bounds 0 no range check is done. Otherwise the bitrate must sit inside [min,
        // max]: 8,000,000 with min 2,000,000 and max 10,000,000 passes, while a bitrate of 0 with
        // min 1,000,000 fails because 0 < min.
        if (minBitrate == 0 && maxBitrate == 0) {
            HiSightLog.debug("HiSight-HiSightManager", "check capability vbr range not setting, using default value");
            return true;
        } else if (videoBitrate >= minBitrate && videoBitrate <= maxBitrate) {
            HiSightLog.debug("HiSight-HiSightManager", "check capability bitrate ok " + videoBitrate);
            return true;
        } else {
            HiSightLog.error("HiSight-HiSightManager", "check capability bitrate error " + videoBitrate + " min bitrate" + minBitrate + " max bitrate" + maxBitrate);
            return false;
        }
    }

    /**
     * Synchronized, so two callers for the same pid cannot both see no session and start two
     * handler threads, and nextSessionId is advanced by one caller at a time.
     */
    private synchronized HiSightSession getOrCreateSession(int pid) {
        HiSightSession session = this.sessions.get(pid);
        if (session == null) {
            HandlerThread thread = new HandlerThread("HiSightSm-" + this.nextSessionId);
            thread.start();
            // The new session takes the current id and the counter then advances; each session
            // runs on its own HandlerThread named after that id. For example, a session created
            // with id 65534 leaves the counter at 65535, which the check below resets to 0, so the
            // next session gets id 0.
            session = new HiSightSession(this.context, thread.getLooper(), pid, this.nextSessionId++, this);
            // session ids wrap around to 0
            if (this.nextSessionId >= 65535) {
                this.nextSessionId = 0;
            }
            this.sessions.put(pid, session);
        }
        return session;
    }

    private boolean checkCapability(HiSightCapability caps) {
        // Negative width or height only logs here and falls through to return false; a value of 0
        // passes.
        if (caps.getVideoWidth() < 0 || caps.getVideoHeight() < 0) {
            HiSightLog.debug("HiSight-HiSightManager", "check capability video width, height error");
        } else if (caps.getVideoCodecType() == 0 || caps.getVideoCodecType() == 1 || caps.getVideoCodecType() == 2) {
            // For fps, gop and dpi a value of 0 means unset and skips the check, and gop also
            // skips on -1. Set values must lie in 30..60 fps, 30..600 gop and 120..640 dpi, so fps
            // 25 or dpi 700 fails.
            if (caps.getVideoFps() != 0) {
                if (caps.getVideoFps() < 30 || caps.getVideoFps() > 60) {
                    HiSightLog.debug("HiSight-HiSightManager", "check capability video fps error");
                    return false;
                }
            }
            if (caps.getVideoGop() != 0 && caps.getVideoGop() != -1) {
                if (caps.getVideoGop() < 30 || caps.getVideoGop() > 600) {
                    HiSightLog.debug("HiSight-HiSightManager", "check capability video gop error");
                    return false;
                }
            }
            if (caps.getDisplayDpi() != 0) {
                if (caps.getDisplayDpi() < 120) {
                    HiSightLog.debug("HiSight-HiSightManager", "check capability video dpi error");
                    return false;
                } else if (caps.getDisplayDpi() > 640) {
                    HiSightLog.debug("HiSight-HiSightManager", "check capability video dpi error");
                    return false;
                }
            }
            // Bitrate is checked last; all earlier checks must have passed to get here.
            if (checkBitrate(caps)) {
                return true;
            }
            HiSightLog.debug("HiSight-HiSightManager", "check capability video bitrate error");
        } else {
            HiSightLog.debug("HiSight-HiSightManager", "check capability video codecs error");
        }
        return false;
    }

    private void removeSession(int pid) {
        HiSightSession session = this.sessions.get(pid);
        if (session != null) {
            // The session is destroyed before it leaves the map. Afterwards, every
            // per-pid call for this pid fails until connectDevice creates a new session.
            session.destroy();
            this.sessions.remove(pid);
        }
    }

    public void release() {
        // Every session is destroyed before the map is cleared, matching
        // removeSession.
        for (Map.Entry<Integer, HiSightSession> entry : this.sessions.entrySet()) {
            entry.getValue().destroy();
        }
        if (this.discovery != null) {
            this.discovery.release();
        }
        this.sessions.clear();
    }

    void onDisplayInfoChanged(int pid, int eventId, DisplayInfo info) {
        HiSightLog.debug("HiSight-HiSightManager", "onDisplayInfoEventUpdate: " + eventId);
        this.callbackManager.sendDisplayEvent(pid, eventId, info);
    }

    void onStateChanged(int pid, int newState, ProjectionDevice device) {
        HiSightLog.debug("HiSight-HiSightManager", "state changed: " + device);
        // For state 4004 the session is removed first, then a cast-plus device is also
        // disconnected in ConnectionManager by id. The ConnectionStatusEvent is sent for every
        // state, including 4004.
        if (newState == 4004) {
            removeSession(pid);
            if (device != null && device.getDeviceType() == ProjectionDevice.TYPE_HISIGHT_CAST_PLUS && this.connectionManager != null) {
                this.connectionManager.disconnectDevice(device.getDeviceId());
            }
        }
        this.callbackManager.sendEvent(pid, new ConnectionStatusEvent(newState, device));
    }

    void onDeviceEvent(int pid, int eventId, ProjectionDevice device, String pinCode, int netQuality) {
        HiSightLog.debug("HiSight-HiSightManager", "onEventUpdate: " + device);
        // Packs the device, pin code and network quality into a fresh DisplayInfo, so the event
        // goes out on the same display-event path as onDisplayInfoChanged.
        DisplayInfo info = new DisplayInfo();
        info.setProjectionDevice(device);
        info.setPinCode(pinCode);
        info.setNetworkQuality(netQuality);
        this.callbackManager.sendDisplayEvent(pid, eventId, info);
    }

    public void setRemoteCtrlEventProcessor(int pid, IRemoteCtrlEventProcessor processor) {
        // The processor goes to the session; without a session the call is only logged and nothing
        // is kept for later.
        HiSightSession session = this.sessions.get(pid);
        if (session != null) {
            session.setRemoteCtrlProcessor(processor);
        } else {
            HiSightLog.debug("HiSight-HiSightManager", "setRemoteCtrlEventProcessor failed for no this session.");
        }
    }

    public boolean isRemoteCtrlSupported(int pid) {
        // Reads the stored capability rather than the session, so this can answer before
        // connectDevice, and returns false when no capability was set for the pid.
        HiSightCapability capability = this.capabilities.get(pid);
        if (capability != null) {
            return capability.getIsSupportRemoteCtrl();
        }
        return false;
    }

    public boolean setSinkPlayerParameters(int pid, int winWidth, int winHeight, int winX, int winY) {
        HiSightSession session = this.sessions.get(pid);
        if (session != null) {
            return session.setRcWindow(winWidth, winHeight, winX, winY);
        } else {
            HiSightLog.debug("HiSight-HiSightManager", "set sink player parameters failed for no this session.");
            return false;
        }
    }

    public boolean inputJsonData(int pid, int cmd, String jsonData) {
        HiSightSession session = this.sessions.get(pid);
        if (session != null) {
            return session.inputJsonData(cmd, jsonData);
        } else {
            HiSightLog.info("HiSight-HiSightManager", "inputJsonDataForCast failed for no this session.");
            return false;
        }
    }

    public boolean writeAvSyncData(int pid, int id, long[] params) {
        HiSightSession session = this.sessions.get(pid);
        if (session != null) {
            return session.writeAvSyncData(id, params);
        } else {
            HiSightLog.debug("HiSight-HiSightManager", "writeAvSyncData failed for no this session.");
            return false;
        }
    }

    public boolean sendKeyEvent(int pid, KeyEvent keyEvent) {
        HiSightSession session = this.sessions.get(pid);
        if (session != null) {
            return session.sendRemoteCtrlKeyEvent(new RemoteCtrlKeyEvent(keyEvent));
        } else {
            HiSightLog.debug("HiSight-HiSightManager", "sendKeyEvent failed for no this session.");
            return false;
        }
    }

    public boolean sendMotionEvent(int pid, MotionEvent motionEvent) {
        HiSightSession session = this.sessions.get(pid);
        if (session == null) {
            HiSightLog.debug("HiSight-HiSightManager", "send motion event failed for no this session.");
            return false;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_SCROLL) {
            return session.sendRemoteCtrlEvent(new RemoteCtrlWheelEvent(motionEvent));
        } else {
            return session.sendRemoteCtrlEvent(new RemoteCtrlMotionEvent(motionEvent));
        }
    }

    public boolean setSurface(int pid, Surface surface) {
        HiSightLog.debug("HiSight-HiSightManager", "setSurface  " + surface);
        HiSightSession session = this.sessions.get(pid);
        if (session != null) {
            return session.setSurface(surface);
        } else {
            HiSightLog.debug("HiSight-HiSightManager", "set surface failed for no this session.");
            return false;
        }
    }

    /**
     * Auth info goes to the ConnectionManager singleton rather than to a per-pid session, so this
     * works with no session open.
     */
    public boolean verifyAuthInfo(int pid, AuthInfo authInfo) {
        return this.connectionManager.setAuthInfo(authInfo);
    }

    public boolean setCapability(int pid, HiSightCapability caps) {
        // A capability is stored only if it passes checkCapability; a rejected one leaves any
        // earlier capability for the pid in place.
        if (caps == null) {
            HiSightLog.error("HiSight-HiSightManager", "hiSight capability is null");
            return false;
        } else if (checkCapability(caps)) {
            this.capabilities.put(pid, caps);
            return true;
        } else {
            HiSightLog.error("HiSight-HiSightManager", "hiSight checkCapability fail");
            return false;
        }
    }

    public boolean addAvSyncCallback(int pid, IAvSyncCallback callback) {
        Log.d("HiSight-HiSightManager", "ITaskBinder addAcSyncCallback: " + (callback != null));
        HiSightSession session = this.sessions.get(pid);
        // A null callback is rejected up front, before the session is asked to store it.
        if (session == null || callback == null) {
            HiSightLog.debug("HiSight-HiSightManager", "addAcSyncCallback failed for no this session.");
            return false;
        } else {
            return session.setAvSyncCallback(callback);
        }
    }

    public boolean registerCallback(int pid, IEventListener callback) {
        Log.d("HiSight-HiSightManager", "ITaskBinder registerCallback.");
        if (callback == null) {
            return false;
        }
        // Listeners are not tied to the pid: CallbackManager broadcasts every event to every
        // registered listener.
        this.callbackManager.addListener(callback);
        return true;
    }

    public boolean connectDevice(int pid, ProjectionDevice device) {
        String logMsg = "connectDevice return directly for invalid device.";
        // A null or invalid device fails without creating a session.
        if (device != null && device.isValidDevice()) {
            HiSightSession session = getOrCreateSession(pid);
            // With no stored capability the connect goes ahead on the session's own settings; with
            // one, the session must accept it first. When setCapability returns false, the session
            // created by getOrCreateSession remains registered for the pid.
            if (!this.capabilities.containsKey(pid) || session.setCapability(this.capabilities.get(pid))) {
                return session.connectDevice(device);
            }
            logMsg = "connectDevice setCapability fail.";
        }
        HiSightLog.debug("HiSight-HiSightManager", logMsg);
        return false;
    }

    public boolean sendRemoteCtrlEvent(int pid, RemoteCtrlEvent event) {
        HiSightSession session = this.sessions.get(pid);
        if (session != null) {
            return session.sendRemoteCtrlEvent(event);
        } else {
            HiSightLog.debug("HiSight-HiSightManager", "sendKeyEvent failed for no this session.");
            return false;
        }
    }

    public boolean setDiscoverable(int pid, boolean discoverable, DeviceInfo info) {
        // The DiscoveryManager is created and initialised on first use, even when the call only
        // turns discovery off.
        if (this.discovery == null) {
            this.discovery = new DiscoveryManager(this.context);
            this.discovery.init();
        }
        // Turning discovery off always returns true; turning it on needs info with a non-null
        // device name and succeeds only if advertising starts.
        if (!discoverable) {
            if (this.discovery != null) {
                this.discovery.stopAdvertise();
            }
            return true;
        } else if (info == null || info.getDeviceName() == null) {
            HiSightLog.error("HiSight-HiSightManager", "set discoverable error for info is invalid!");
            return false;
        } else {
            this.discovery.setDeviceInfo(info);
            if (!this.discovery.startAdvertise()) {
                HiSightLog.error("HiSight-HiSightManager", "start discovery failed!");
                return false;
            } else {
                return true;
            }
        }
    }

    public boolean handleConnectRequestChoice(ConnectRequestChoice choice) {
        HiSightLog.debug("HiSight-HiSightManager", "choice: " + choice);
        // Only the choice value is passed on to ConnectionManager; choice must be non-null, as its
        // getter is called directly.
        return this.connectionManager.notifyPinConfirmationChoice(choice.getChoice());
    }

    /**
     * Returns null, not an empty array, when the pid has no session.
     */
    public long[] readAvSyncData(int pid, int type) {
        HiSightSession session = this.sessions.get(pid);
        if (session != null) {
            return session.readAvSyncData(type);
        } else {
            HiSightLog.debug("HiSight-HiSightManager", "readAvSyncData failed for no this session.");
            return null;
        }
    }

    DeviceManager getDeviceManager() {
        return this.deviceManager;
    }

    public boolean removeAvSyncCallback(int pid, IAvSyncCallback callback) {
        Log.d("HiSight-HiSightManager", "ITaskBinder removeAcSyncCallback: " + (callback != null));
        HiSightSession session = this.sessions.get(pid);
        if (session == null || callback == null) {
            HiSightLog.debug("HiSight-HiSightManager", "removeAvSyncCallback failed for no this session.");
            return false;
        } else {
            return session.removeAvSyncCallback(callback);
        }
    }

    /**
     * Always returns true, whether or not the listener was non-null or registered.
     */
    public boolean unregisterCallback(int pid, IEventListener callback) {
        Log.d("HiSight-HiSightManager", "ITaskBinder unregisterCallback: " + (callback != null));
        if (callback != null) {
            this.callbackManager.removeListener(callback);
        }
        return true;
    }

    public boolean playDevice(int pid, ProjectionDevice info) {
        HiSightLog.debug("HiSight-HiSightManager", "play " + info);
        HiSightSession session = this.sessions.get(pid);
        if (session != null) {
            return session.play(info);
        } else {
            HiSightLog.debug("HiSight-HiSightManager", "play, no this session.");
            return false;
        }
    }

    CallbackManager getCallbackManager() {
        return this.callbackManager;
    }

    public boolean pauseDevice(int pid, ProjectionDevice info) {
        HiSightLog.debug("HiSight-HiSightManager", "pause " + info);
        HiSightSession session = this.sessions.get(pid);
        if (session != null) {
            return session.pause(info);
        } else {
            HiSightLog.debug("HiSight-HiSightManager", "pause, no this session.");
            return false;
        }
    }

    public boolean disconnectDevice(int pid, ProjectionDevice device) {
        HiSightLog.debug("HiSight-HiSightManager", "disconnect " + device);
        HiSightSession session = this.sessions.get(pid);
        if (session != null) {
            session.disconnect(device);
            // The session is told to disconnect first. It is then destroyed and removed, unless
            // the device is non-null with type 7, in which case it stays in the map for the pid.
            // Returns true even when no session exists.
            if (device == null || device.getDeviceType() != 7) {
                removeSession(pid);
            }
        } else {
            HiSightLog.debug("HiSight-HiSightManager", "disconnect failed for no this session.");
        }
        return true;
    }

    /**
     * Receives ConnectionManager state changes. Every action it takes uses Process.myPid(), so
     * sessions and events it creates are keyed by this process's own pid rather than a client's.
     */
    private class DeviceStateListener implements ConnectionListener {
        final HiSightManager manager;

        private DeviceStateListener() {
            this.manager = HiSightManager.this;
        }

        // maps connection states to display event ids
        @Override
        public void onConnectionStateChanged(int newState, ProjectionDevice device, String pinCode) {
            switch (newState) {
                case 0:
                    // State 0 opens a session through connectDevice; if that returns false,
                    // ConnectionManager is told to disconnect the device by id.
                    if (!this.manager.connectDevice(Process.myPid(), device)) {
                        this.manager.connectionManager.disconnectDevice(device.getDeviceId());
                        return;
                    }
                    return;
                // States not listed here are ignored.
                default:
                    return;
                case 6:
                    // The pinCode string travels in the pin code field of DisplayInfo, and network
                    // quality is always 0 for these events.
                    this.manager.onDeviceEvent(Process.myPid(), 4014, device, pinCode, 0);
                    return;
                case 7:
                    this.manager.onDeviceEvent(Process.myPid(), 4010, device, pinCode, 0);
                    return;
                case 9:
                    this.manager.onDeviceEvent(Process.myPid(), 4011, device, pinCode, 0);
                    return;
                case 13:
                    this.manager.onDeviceEvent(Process.myPid(), 4015, device, pinCode, 0);
                    return;
            }
        }
    }
}
