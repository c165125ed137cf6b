/*
 * Bound Android service that runs the projection sink and exposes it to other processes through
 * the SinkBinder stub. onCreate builds the device registry and the sink core, and every binder
 * instance shares these two objects. onTransact checks each incoming transaction against a
 * permission before dispatch. Most binder methods read the caller's pid and pass it, with the
 * arguments, to the sink core; many return false on null or empty input before reaching the core.
 * onUnbind stops the service, and onDestroy releases the core, clears the registry and flushes the
 * log recorder, in that order.
 */
package com.huawei.hisight.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import com.huawei.castpluskit.AuthInfo;
import com.huawei.castpluskit.ConnectRequestChoice;
import com.huawei.castpluskit.DeviceInfo;
import com.huawei.castpluskit.DisplayInfo;
import com.huawei.castpluskit.HiSightCapability;
import com.huawei.castpluskit.IAvSyncCallback;
import com.huawei.castpluskit.IDisplayInfoChangeProcessor;
import com.huawei.castpluskit.IEventListener;
import com.huawei.castpluskit.IPlayerSink;
import com.huawei.castpluskit.IRemoteCtrlEventProcessor;
import com.huawei.castpluskit.ProjectionDevice;
import com.huawei.castpluskit.RemoteCtrlEvent;
import com.huawei.castpluskit.TrackControl;
import com.huawei.hisight.core.HiSightLog;
import com.huawei.hisight.core.HiSightUtils;
import com.huawei.hisight.core.LogRecorder;
import com.huawei.hisight.devices.DeviceManager;
import com.huawei.hisight.hisight.HiSightManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Projection sink service providing projection sink capabilities.
 */
public class PlayerSinkService extends Service {

    /**
     * Device manager to collect devices.
     */
    private DeviceManager deviceRegistry = null;

    /**
     * Sink core module.
     */
    private HiSightManager sinkCore = null;

    /**
     * Application context.
     */
    private Context appContext = null;

    /**
     * Each bind gets a new SinkBinder, but every instance calls the same registry and core fields,
     * so onCreate must have set them before the first transaction arrives.
     */
    @Override
    public IBinder onBind(Intent intent) {
        HiSightLog.debug("HiSight-SinkService", "onBind.");
        return new SinkBinder();
    }

    /**
     * The registry is created before the core because the core's constructor receives it; passing
     * null here would hand the core no registry.
     */
    @Override
    public void onCreate() {
        HiSightLog.debug("HiSight-SinkService", "onCreate.");
        super.onCreate();
        appContext = getApplicationContext();
        deviceRegistry = new DeviceManager();
        sinkCore = new HiSightManager(appContext,deviceRegistry);
        HiSightUtils.setContext(getApplicationContext());
    }
    
    /**
     * The log flush runs last, so lines written while the core is released and the registry
     * cleared are included.
     */
    @Override
    public void onDestroy() {
        HiSightLog.debug("HiSight-SinkService", "onDestroy");
        super.onDestroy();
        sinkCore.release();
        deviceRegistry.clear();
        LogRecorder.flush();
    }
    
    /**
     * onUnbind runs once every client has unbound, so the service stops itself then; returning
     * false means a later bind goes through onBind again instead of onRebind.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        HiSightLog.debug("HiSight-SinkService", "onUnbind. ");
        stopSelf();
        return false;
    }

    
    /**
     * Each method reads the caller's pid inside the binder call, where getCallingPid reports the
     * process that sent the current transaction, and passes it to the core so the core can tell
     * clients apart.
     */
    private class SinkBinder extends IPlayerSink.Stub {

        @Override
        public boolean disconnectDevice(String id) {
            HiSightLog.debug("HiSight-SinkService", "disconnectDevice .");

            if (TextUtils.isEmpty(id)) {
                HiSightLog.debug("HiSight-SinkService", "id is empty. ");
                return false;
            }
            // The pid is read before the lookup; it identifies the requesting client to the core,
            // not the device being disconnected.
            int pid = getCallingPid();

            // An id that is not in the registry returns false without reaching the core.
            ProjectionDevice device = deviceRegistry.getDevice(id);
            if(device != null) {
                return sinkCore.disconnectDevice(pid, device);
            }
            HiSightLog.error("HiSight-SinkService", "did not find the device");
            return false;
        }

        @Override
        public boolean unregisterCallback(IEventListener callback) {
            Log.d("HiSight-SinkService", "ITaskBinder unregisterCallback: " + (callback != null));
            // A null listener returns false, so the core never receives null here.
            if (callback == null) {
                return false;
            }
            int pid = getCallingPid();
            return sinkCore.unregisterCallback(pid,callback);
        }

        @Override
        public void setRemoteCtrlEventProcessor(IRemoteCtrlEventProcessor callback) {
            Log.d("HiSight-SinkService", "setRemoteCtrlEventProcessor processor is null:" + (callback == null));
            // Unlike the callback methods, a null processor is not rejected and is passed on to
            // the core.
            int pid = getCallingPid();
            sinkCore.setRemoteCtrlEventProcessor(pid, callback);
        }

        @Override
        public long[] readAvSyncData(int type) {
            int pid = getCallingPid();
            // The type is passed through unchecked, and the array returned by the core goes
            // straight back to the caller.
            return sinkCore.readAvSyncData(pid, type);
        }

        @Override
        public boolean pause(TrackControl trackControl) {
            if (trackControl == null) {
                HiSightLog.error("HiSight-SinkService", "pause error.");
                return false;
            }

            HiSightLog.debug("HiSight-SinkService", "pause " + trackControl.getTrackFlag());
            // The track flag is only logged; the device is chosen solely by the target id, looked
            // up as in disconnectDevice.
            if (TextUtils.isEmpty(trackControl.getTargetDeviceId())) {
                HiSightLog.debug("HiSight-SinkService", "pause device is empty. ");
                return false;
            }
            int pid = getCallingPid();
            ProjectionDevice device = deviceRegistry.getDevice(trackControl.getTargetDeviceId());
            if (device != null) {
                return sinkCore.pauseDevice(pid, device);
            }
            HiSightLog.error("HiSight-SinkService", "did not find the device");
            return false;
        }

        @Override
        public boolean recordLog(boolean record) {
            Context context = appContext;

            // Recording can be toggled only when the calling process's name equals this package
            // name; any other caller gets false and the setting is left unchanged.
            if ("com.huawei.hdpartner".equals(HiSightUtils.getProcessName(context, Binder.getCallingPid()))) {
                return HiSightLog.setRecordLog(record);
            }
            HiSightLog.info("HiSight-SinkService", "record log: permission denied");
            return false;
        }

        @Override
        public boolean deleteTrustedDevice(ProjectionDevice device) {
            // Returns false for any device, including null, without touching the registry.
            HiSightLog.info("HiSight-SinkService", "deleteTrustedDevice, do not use");
            return false;
        }

        @Override
        public List<ProjectionDevice> getTrustedDevices() {
            HiSightLog.info("HiSight-SinkService", "getTrustedDevices, do not use");
            // Returns null rather than an empty list, so callers must check for null before
            // iterating.
            return null;
        }

        @Override
        public boolean removeAvSyncCallback(IAvSyncCallback callback) {
            Log.d("HiSight-SinkService", "ITaskBinder removeAvSyncCallback: " + (callback != null));
            if (callback == null) {
                return false;
            }
            int pid = getCallingPid();
            return sinkCore.removeAvSyncCallback(pid,callback);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) {
            // checkCallingPermission is the outer service's Context method and checks the process
            // sending this transaction.
            int checkResult = checkCallingPermission("com.huawei.permission.HISIGHT_ACCESS");
            if (checkResult == PackageManager.PERMISSION_DENIED) {
                HiSightLog.debug("HiSight-SinkService", "permission denied.");
                // Returning false marks the transaction as unhandled, so no interface method runs
                // for a caller lacking the permission.
                return false;
            } else {
                return super.onTransact(code, data, reply, flag);
            }
        }

        @Override
        public boolean setDiscoverable(boolean isDiscoverable, DeviceInfo info) {
            int pid = getCallingPid();
            String text = "setDiscoverable " + isDiscoverable;
            Log.d("HiSight-SinkService", text);
            // The device info is passed on without a null check.
            return sinkCore.setDiscoverable(pid, isDiscoverable, info);
        }

        @Override
        public boolean sendMotionEvent(MotionEvent event) {
            int pid = getCallingPid();
            // The support check runs before the null check, so a null event from a caller without
            // remote-control support is reported as unsupported.
            if (!sinkCore.isRemoteCtrlSupported(pid)) {
                HiSightLog.error("HiSight-SinkService", "device not support remote control.");
                return false;
            }

            if (event != null) {
                HiSightLog.performance("HiSight-SinkService", 
                        "sendMotionEvent, timestamp: " + event.getEventTime() + " action: " + event.getAction() + " X: " + event.getX() + " Y: " + event.getY());
                return sinkCore.sendMotionEvent(pid, event);
            }
            HiSightLog.error("HiSight-SinkService", "event is null.");
            return false;
        }

        @Override
        public boolean setHiSightSurface(Surface surface) {
            String text = "setHiSightSurface " + surface;
            HiSightLog.debug("HiSight-SinkService", text);

            // A surface that is null or no longer valid (for example, one already released) is
            // rejected before the caller's pid is read.
            if (surface != null && surface.isValid()) {
                int pid = getCallingPid();
                return sinkCore.setSurface(pid, surface);
            }
            HiSightLog.error("HiSight-SinkService", "surface invalid.");
            return false;
        }

        @Override
        public boolean setCapability(HiSightCapability capability) {
            int pid = getCallingPid();
            // The capability is not checked for null here; any validation is left to the core.
            return sinkCore.setCapability(pid, capability);
        }

        @Override
        public boolean setAuthMode(AuthInfo authInfo) {
            int pid = getCallingPid();
            Log.d("HiSight-SinkService", "setAuthMode");
            // The auth info goes to the core's verification as is, and its result is returned
            // directly.
            return sinkCore.verifyAuthInfo(pid, authInfo);
        }

        @Override
        public boolean connectDevice(ProjectionDevice device) {
            // Rejects both null and devices that fail their own validity check before any caller
            // identity is read.
            if (device == null || !device.isValidDevice()) {
                HiSightLog.error("HiSight-SinkService", "connect device failed caused by invalid parameter ");
                return false;
            }
            int pid = getCallingPid();
            // The uid is only logged; the core receives just the pid.
            int uid = getCallingUid();
            HiSightLog.debug("HiSight-SinkService", "connectDevice " + device.getDeviceName() + ", pid " + pid + ", uid " + uid);
            return sinkCore.connectDevice(pid, device);
        }

        @Override
        public boolean play(TrackControl trackControl) {
            // Each failure branch stores its own message, and the single log call at the end
            // reports whichever branch was taken; success returns early.
            String error;

            if (trackControl == null) {
                error = "play error.";
            } else {
                HiSightLog.debug("HiSight-SinkService", "play " + trackControl.getTrackFlag());

                if(TextUtils.isEmpty(trackControl.getTargetDeviceId())) {
                    error = "id is empty！";
                } else {
                    int pid = getCallingPid();
                    ProjectionDevice device = deviceRegistry.getDevice(trackControl.getTargetDeviceId());
                    if(device != null) {
                        return sinkCore.playDevice(pid, device);
                    }
                    error = "not find this device";
                }
            }
            HiSightLog.error("HiSight-SinkService", error);
            return false;
        }

        @Override
        public boolean setConnectRequestChooseResult(ConnectRequestChoice requestChoice) {
            // No caller pid is passed, so the core handles the choice without knowing which client
            // sent it.
            return sinkCore.handleConnectRequestChoice(requestChoice);
        }

        @Override
        public boolean registerCallback(IEventListener callback) {
            Log.d("HiSight-SinkService", "ITaskBinder registerCallback: " + (callback != null));
            if (callback == null) {
                return false;
            }
            int pid = getCallingPid();
            return sinkCore.registerCallback(pid,callback);
        }

        @Override
        public boolean writeAvSyncData(int type, long[] syncData) {
            int pid = getCallingPid();
            // Neither type nor array is checked here, so a null or empty syncData reaches the
            // core.
            return sinkCore.writeAvSyncData(pid, type, syncData);
        }

        @Override
        public boolean sendRemoteCtrlEvent(RemoteCtrlEvent event) {
            int pid = getCallingPid();
            // Same guard order as sendMotionEvent: support first, then the null check on the
            // event.
            if (!sinkCore.isRemoteCtrlSupported(pid)) {
                HiSightLog.error("HiSight-SinkService", "device not support remote control.");
                return false;
            }

            if (event != null) {
                HiSightLog.debug("HiSight-SinkService", "sendRemoteCtrlEvent");
                return sinkCore.sendRemoteCtrlEvent(pid, event);
            }
            HiSightLog.error("HiSight-SinkService", "sendInputMethodEvent event is null");
            return false;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent keyEvent) {
            int pid = getCallingPid();
            // Key events follow the same path as motion events: the support check, then the null
            // check, then the core.
            if (!sinkCore.isRemoteCtrlSupported(pid)) {
                HiSightLog.error("HiSight-SinkService", "device not support remote control.");
                return false;
            }

            if (keyEvent != null) {
                HiSightLog.performance("HiSight-SinkService", 
                        "sendKeyEvent, timestamp: " + keyEvent.getEventTime() + " action: " + keyEvent.getAction());
                return sinkCore.sendKeyEvent(pid, keyEvent);
            }
            HiSightLog.error("HiSight-SinkService", "event is null.");
            return false;
        }

        @Override
        public void setDisplayInfoChangeProcessor(IDisplayInfoChangeProcessor smallWindowViewListener) {
            HiSightLog.info("HiSight-SinkService", "setDisplayInfoChangeProcessor, do not use");
        }

        @Override
        public boolean addAvSyncCallback(IAvSyncCallback callback) {
            Log.d("HiSight-SinkService", "ITaskBinder IAvSyncCallback: " + (callback != null));
            if (callback == null) {
                return false;
            }
            int pid = getCallingPid();
            return sinkCore.addAvSyncCallback(pid, callback);
        }

        @Override
        public boolean setSinkPlayerParameters(int winWidth, int winHeight, int winX, int winY) {
            int pid = getCallingPid();
            // The window size and position are passed unchecked, so zero or negative values reach
            // the core unchanged.
            return sinkCore.setSinkPlayerParameters(pid, winWidth, winHeight, winX, winY);
        }

        @Override
        public boolean setDisplayInfo(DisplayInfo displayInfo) {
            if (displayInfo == null) {
                HiSightLog.error("HiSight-SinkService", "setDisplayInfo failed, displayInfo is null");
                return false;
            }
            int pid = getCallingPid();
            HiSightLog.info("HiSight-SinkService", "setDisplayInfo in, pid is " + pid);
            // The display info is packed into JSON, e.g. width 1920, height 1080, rotation 0 gives
            // {"width":1920,"height":1080,"rotation":0}, and sent to the core as data type 0.
            JSONObject json = new JSONObject();

            try {
                json.put("width", displayInfo.getVideoWidth());
                json.put("height", displayInfo.getVideoHeight());
                json.put("rotation", displayInfo.getDeviceRotation());
            } catch (JSONException e) {
                // On an exception the object still holds the keys already put and is sent anyway,
                // since the call below is outside the try.
                HiSightLog.error("HiSight-SinkService", "setDisplayInfo error: " + e.toString());
            }
            return sinkCore.inputJsonData(pid, 0, json.toString());
        }

        @Override
        public boolean getIsSupportRemoteCtrl() {
            int pid = getCallingPid();
            // This is the same check that guards the three send methods, so a client can query it
            // before sending events.
            return sinkCore.isRemoteCtrlSupported(pid);
        }

        @Override
        public boolean inputJsonDataForCast(int dataType, String data) {
            // Returns false for every data type and payload; nothing is forwarded to the core.
            HiSightLog.info("HiSight-SinkService", "inputJsonDataForCast, do not use");
            return false;
        }
    }

}
