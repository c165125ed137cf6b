/*
 * Keeps one process-wide client that binds to a player sink service and forwards calls to it. init
 * stores the Context and binds in one of two ways: through the kit framework once it reports
 * connected, or directly to the PlayerSinkService class bundled with the app. Binding state, the
 * service proxy, the event listener and the pending-registration flag change under mBindLock. The
 * ServiceConnection and death recipient fill or clear the proxy and tell the listener about each
 * change. A listener given before the service is connected is remembered and registered when the
 * connection arrives. Each public operation returns false, null or nothing when no proxy is held
 * or the remote call throws.
 */
package com.huawei.castpluskit;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import com.huawei.hisight.service.PlayerSinkService;
import com.huawei.hms.kitframework.kitmanager.KitFwkCallback;
import com.huawei.hms.kitframework.kitmanager.KitFwkManager;

public class PlayerClient {
    /**
     * Returned by getKitMinApiLevel whenever the level cannot be read, and then passed to
     * bindKitService as it is.
     */
    private static final int KIT_INVALID_MIN_API_LEVEL = -1;
    /**
     * Meta-data key read from this application's own manifest entry.
     */
    private static final String KIT_MIN_API_LEVEL_KEY = "version";
    /**
     * One of the two result codes that isKitServiceBoundSuccess accepts.
     */
    private static final int KIT_SERVICE_BOUND_SUCCESS = 0;

    /**
     * Used only on the kit framework path, together with SINK_SERVICE_ACTION, to address the
     * service; the direct path names the class instead.
     */
    private static final String SINK_PACKAGE_NAME = "com.huawei.castpluskit";

    private static final String SINK_SERVICE_ACTION = "com.huawei.castplus.service_sink";

    /**
     * Set only in onServiceConnected.
     */
    private static final int STATUS_CONNECTED = 2;

    /**
     * Set in bindPlayerSinkService just before a bind request; a failed request puts the status
     * back to DISCONNECTED.
     */
    private static final int STATUS_CONNECTING = 1;

    /**
     * Only this status lets bindPlayerSinkService start a new bind and makes
     * unbindPlayerSinkService do nothing.
     */
    private static final int STATUS_DISCONNECTED = 0;

    private static final String TAG = "PlayerClient";
    /**
     * Guards the connection callbacks, init, bind and unbind, and register and unregister; the
     * plain forwarding methods read mPlayerSinkService without taking it.
     */
    private final Object mBindLock = new Object();
    /**
     * Read only by removeAvSyncCallback, which accepts only this same reference.
     */
    private IAvSyncCallback mAvSyncCallback;
    private Context mContext;
    private IBinder.DeathRecipient mDeathRecipient;
    private IEventListener mEventListener;
    /**
     * True when a listener is held but is not registered on the current service, either because no
     * proxy existed yet or because the binder died; onServiceConnected reads it.
     */
    private boolean mIsNeedRegister;
    private ServiceConnection mPlayerServiceConnection;
    /**
     * Null whenever no connection is live; every forwarding method checks it first.
     */
    private IPlayerSink mPlayerSinkService;
    private int mServiceConnectStatus;

    /**
     * Private so that the only instance is the one in SingletonInstance.
     */
    private PlayerClient() {
        this.mServiceConnectStatus = STATUS_DISCONNECTED;
        this.mIsNeedRegister = false;
        this.mDeathRecipient = new IBinder.DeathRecipient() {
            public void binderDied() {
                Log.d(PlayerClient.TAG, "binder died");
                synchronized (PlayerClient.this.mBindLock) {
                    if (PlayerClient.this.mPlayerSinkService != null) {
                        // Detaches this recipient from the dead binder before the reference to the
                        // proxy is dropped.
                        PlayerClient.this.mPlayerSinkService.asBinder().unlinkToDeath(PlayerClient.this.mDeathRecipient, 0);
                        PlayerClient.this.mPlayerSinkService = null;
                    }
                    // Resetting to DISCONNECTED lets a later bindPlayerSinkService call bind
                    // again; nothing in this callback rebinds.
                    PlayerClient.this.mServiceConnectStatus = STATUS_DISCONNECTED;
                    if (PlayerClient.this.mEventListener != null) {
                        // The registration was made on the binder that died, so the listener is
                        // marked for registration again on the next onServiceConnected.
                        PlayerClient.this.mIsNeedRegister = true;
                        try {
                            PlayerClient.this.mEventListener.onEvent(new ServiceStatusEvent(3200, "binder died"));
                        } catch (RemoteException e) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("RemoteException : ");
                            sb.append(e.toString());
                            Log.e(PlayerClient.TAG, sb.toString());
                        }
                    }
                }
            }
        };
        this.mPlayerServiceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.d(PlayerClient.TAG, "service connected.");
                synchronized (PlayerClient.this.mBindLock) {
                    // Marks the connection live before the proxy is built; bindPlayerSinkService
                    // now returns early until the status is reset.
                    PlayerClient.this.mServiceConnectStatus = STATUS_CONNECTED;
                    PlayerClient.this.mPlayerSinkService = IPlayerSink.Stub.asInterface(service);
                    try {
                        // If linkToDeath fails, the failure is only logged and the proxy is still
                        // kept.
                        service.linkToDeath(PlayerClient.this.mDeathRecipient, 0);
                    } catch (RemoteException e) {
                        Log.e(PlayerClient.TAG, "linkToDeath register error.");
                    }
                    if (PlayerClient.this.mEventListener != null) {
                        // Registration here happens only when it was deferred; otherwise
                        // registerCallback already registered the listener. The flag is not
                        // cleared afterwards, so each later connection registers the listener
                        // again.
                        if (PlayerClient.this.mIsNeedRegister) {
                            try {
                                if (!PlayerClient.this.mPlayerSinkService.registerCallback(PlayerClient.this.mEventListener)) {
                                    Log.e(PlayerClient.TAG, "register callback failed.");
                                }
                            } catch (RemoteException e2) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("Remote Exception ");
                                sb.append(e2.toString());
                                Log.e(PlayerClient.TAG, sb.toString());
                            }
                        }
                        // Code 4001 is sent to any held listener on every connection, whether or
                        // not the registration above succeeded.
                        try {
                            PlayerClient.this.mEventListener.onEvent(new ServiceStatusEvent(4001, "bounded"));
                        } catch (RemoteException e3) {
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append("RemoteException ");
                            sb2.append(e3.toString());
                            Log.e(PlayerClient.TAG, sb2.toString());
                        }
                    }
                }
            }

            // Clears the proxy and the status like binderDied, but does not unlink the death
            // recipient or set mIsNeedRegister.
            public void onServiceDisconnected(ComponentName name) {
                Log.d(PlayerClient.TAG, "service disconnected.");
                synchronized (PlayerClient.this.mBindLock) {
                    PlayerClient.this.mPlayerSinkService = null;
                    PlayerClient.this.mServiceConnectStatus = STATUS_DISCONNECTED;
                    if (PlayerClient.this.mEventListener != null) {
                        try {
                            // Sends code 4002 to the listener.
                            PlayerClient.this.mEventListener.onEvent(new ServiceStatusEvent(4002, "bound"));
                        } catch (RemoteException e) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("RemoteException ");
                            sb.append(e.toString());
                            Log.e(PlayerClient.TAG, sb.toString());
                        }
                    }
                }
            }
        };
    }

    /**
     * Returns true at once if a bind is already pending or connected, so repeated init calls do
     * not bind twice. Otherwise it marks CONNECTING and binds by one of the two paths. A rejected
     * request puts the status back to DISCONNECTED so that a later call can retry. The result only
     * says whether the request was accepted; the proxy arrives later in onServiceConnected.
     */
    private boolean bindPlayerSinkService() {
        boolean result;
        synchronized (this.mBindLock) {
            if (this.mServiceConnectStatus != STATUS_DISCONNECTED) {
                StringBuilder sb = new StringBuilder();
                sb.append("player sink service status is ");
                sb.append(this.mServiceConnectStatus);
                Log.d(TAG, sb.toString());
                return true;
            }
            this.mServiceConnectStatus = STATUS_CONNECTING;
            Intent intent = new Intent();
            // The same check picks the unbind path in unbindPlayerSinkService.
            if (KitFwkManager.isKitFwkInstalled(this.mContext)) {
                Log.e(TAG, "bind player service by kitframework.");
                intent.setAction(SINK_SERVICE_ACTION);
                intent.setPackage(SINK_PACKAGE_NAME);
                // The level comes from manifest meta-data, or is -1 when the entry is absent. The
                // returned code is logged in hex and checked against the two accepted values.
                int bindResult = KitFwkManager.bindKitService(intent, this.mPlayerServiceConnection, getKitMinApiLevel());
                StringBuilder sb2 = new StringBuilder();
                sb2.append("bind castplus apk service, result: 0x");
                sb2.append(Integer.toHexString(bindResult));
                Log.d(TAG, sb2.toString());
                result = isKitServiceBoundSuccess(bindResult);
                if (!result) {
                    Log.e(TAG, "bind castplus apk service error.");
                    this.mServiceConnectStatus = STATUS_DISCONNECTED;
                }
            } else {
                Log.e(TAG, "bind player service by aar.");
                // An explicit component, so the bind goes to the service class packaged with this
                // app.
                intent.setClass(this.mContext, PlayerSinkService.class);
                boolean isBound = false;
                try {
                    // A SecurityException is treated the same as a refused bind.
                    isBound = this.mContext.bindService(intent, this.mPlayerServiceConnection,
                            Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
                } catch (SecurityException e) {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("bind aar player service error.");
                    sb3.append(e.toString());
                    Log.e(TAG, sb3.toString());
                }
                // isBound stays false when bindService threw, so the status is reset the same way
                // as for a refused bind.
                result = isBound;
                if (!result) {
                    this.mServiceConnectStatus = STATUS_DISCONNECTED;
                }
            }
        }
        // Logged after the lock is released; result was set on both paths inside the lock.
        StringBuilder sb4 = new StringBuilder();
        sb4.append("bind player sink service ");
        sb4.append(result);
        Log.d(TAG, sb4.toString());
        return result;
    }

    /**
     * The holder class is initialized only on the first call here, and the JVM's class
     * initialization makes that creation happen once even with concurrent callers.
     */
    public static PlayerClient getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * Reads the integer meta-data "version" from the calling app's manifest. A null context, a
     * null PackageManager, no meta-data bundle, a missing key or a package lookup failure each
     * yield -1. Bundle.getInt also returns the default when the key holds a value of another type.
     * For example, an entry whose integer value is 3 gives 3.
     */
    private int getKitMinApiLevel() {
        int minApi = KIT_INVALID_MIN_API_LEVEL;
        if (this.mContext != null) {
            PackageManager pm = this.mContext.getPackageManager();
            if (pm == null) {
                Log.e(TAG, "getKitMinApiLevel failed, pm is null");
                return KIT_INVALID_MIN_API_LEVEL;
            }
            try {
                // Without GET_META_DATA, metaData would be null.
                Bundle metaData = pm.getApplicationInfo(this.mContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
                if (metaData != null) {
                    minApi = metaData.getInt(KIT_MIN_API_LEVEL_KEY, KIT_INVALID_MIN_API_LEVEL);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "getKitMinApiLevel failed, occurs exception");
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("getKitMinApiLevel, api level:");
        sb.append(minApi);
        Log.d(TAG, sb.toString());
        return minApi;
    }

    /**
     * Accepts exactly two codes, 0 and one other fixed value; every other code counts as failure.
     * init applies it to the result of KitFwkManager.initialize as well.
     */
    private boolean isKitServiceBoundSuccess(int result) {
        if (result == 16777229 || result == KIT_SERVICE_BOUND_SUCCESS) {
            return true;
        }
        return false;
    }

    /**
     * Acts in both CONNECTING and CONNECTED, so a pending bind is cancelled too. The path is
     * chosen again from isKitFwkInstalled, so it matches the bind only if that answer has not
     * changed. The listener is not notified, and mEventListener and mIsNeedRegister are left as
     * they are.
     */
    private void unbindPlayerSinkService() {
        synchronized (this.mBindLock) {
            StringBuilder sb = new StringBuilder();
            sb.append("unbind player sink service .");
            sb.append(this.mServiceConnectStatus);
            Log.d(TAG, sb.toString());
            if (this.mServiceConnectStatus != STATUS_DISCONNECTED) {
                if (KitFwkManager.isKitFwkInstalled(this.mContext)) {
                    KitFwkManager.unbindKitService(this.mPlayerServiceConnection);
                } else {
                    this.mContext.unbindService(this.mPlayerServiceConnection);
                }
                this.mPlayerSinkService = null;
                this.mServiceConnectStatus = STATUS_DISCONNECTED;
            }
        }
    }

    /**
     * The callback is stored even when no service is bound, in which case the method returns
     * false. A null callback is neither stored nor sent.
     */
    public boolean addAvSyncCallback(IAvSyncCallback cb) {
        boolean success = false;
        if (cb != null) {
            this.mAvSyncCallback = cb;
            if (this.mPlayerSinkService != null) {
                try {
                    success = this.mPlayerSinkService.addAvSyncCallback(cb);
                } catch (RemoteException e) {
                    Log.e(TAG, "addAvSyncCallback remote exception.");
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("addAvSyncCallback ");
        sb.append(success);
        Log.d(TAG, sb.toString());
        return success;
    }

    /**
     * Returns the service's own answer. A missing proxy, a null device or a RemoteException each
     * give false.
     */
    public boolean connectDevice(ProjectionDevice deviceInfo) {
        if (this.mPlayerSinkService == null || deviceInfo == null) {
            return false;
        }
        try {
            return this.mPlayerSinkService.connectDevice(deviceInfo);
        } catch (RemoteException e) {
            Log.e(TAG, "connect device remote exception.");
            return false;
        }
    }

    /**
     * Only unbinds; the context, the listener and the deferred-registration flag stay, so a later
     * init can bind again.
     */
    public void deinit() {
        Log.d(TAG, "deinit.");
        unbindPlayerSinkService();
    }

    /**
     * Only the device id is sent to the service, not the whole ProjectionDevice.
     */
    public boolean disconnectDevice(ProjectionDevice deviceInfo) {
        if (this.mPlayerSinkService == null || deviceInfo == null) {
            Log.d(TAG, "disconnect error.");
            return false;
        }
        try {
            return this.mPlayerSinkService.disconnectDevice(deviceInfo.getDeviceId());
        } catch (RemoteException e) {
            Log.e(TAG, "stop remote exception.");
            Log.d(TAG, "disconnect error.");
            return false;
        }
    }

    /**
     * Unlike the other queries, this returns true when no service is bound or the call throws.
     */
    public boolean getIsSupportRemoteCtrl() {
        if (this.mPlayerSinkService != null) {
            try {
                return this.mPlayerSinkService.getIsSupportRemoteCtrl();
            } catch (RemoteException e) {
                Log.e(TAG, "get device isSupportRemoteCtrl remote exception");
            }
        }
        return true;
    }

    /**
     * Stores the context under the lock, then either starts the kit framework, which binds later
     * from its connected callback, or binds directly. Calling it while already bound or binding
     * returns true through the early return in bindPlayerSinkService.
     */
    public boolean init(Context context) {
        Log.d(TAG, "init.");
        synchronized (this.mBindLock) {
            this.mContext = context;
            if (KitFwkManager.isKitFwkInstalled(this.mContext)) {
                KitFwkCallback callback = new KitFwkCallback() {
                    // Only logs; the connection status is not changed here.
                    public void onKitFwkDisconnected() {
                        Log.e(PlayerClient.TAG, "kit framework init failed");
                    }

                    public void onKitFwkConnected() {
                        // bindPlayerSinkService takes mBindLock itself. Java monitors are
                        // reentrant, so this also works if the callback runs on the thread that is
                        // still inside init; another thread waits until init releases the lock.
                        PlayerClient.this.bindPlayerSinkService();
                    }
                };
                int initResult = KitFwkManager.initialize(this.mContext, callback);
                StringBuilder sb = new StringBuilder();
                sb.append("kit framework init result: 0x");
                sb.append(Integer.toHexString(initResult));
                Log.d(TAG, sb.toString());
                // In this branch the bind happens later, in onKitFwkConnected. The result reflects
                // only the code returned by KitFwkManager.initialize, not whether the sink service bound.
                return isKitServiceBoundSuccess(initResult);
            }
            return bindPlayerSinkService();
        }
    }

    /**
     * Wraps the device id in a new TrackControl and makes the same remote call as the TrackControl
     * overload. A RemoteException falls through to the error log and returns false.
     */
    public boolean pause(ProjectionDevice deviceInfo) {
        if (this.mPlayerSinkService != null && deviceInfo != null) {
            try {
                return this.mPlayerSinkService.pause(new TrackControl(deviceInfo.getDeviceId()));
            } catch (RemoteException e) {
                Log.e(TAG, "pause remote exception.");
            }
        }
        Log.e(TAG, "pause error.");
        return false;
    }

    /**
     * Same remote call as the ProjectionDevice overload, but the caller supplies the TrackControl.
     */
    public boolean pause(TrackControl track) {
        if (this.mPlayerSinkService == null || track == null) {
            Log.e(TAG, "pause error");
            return false;
        }
        try {
            return this.mPlayerSinkService.pause(track);
        } catch (RemoteException e) {
            Log.e(TAG, "pause remote exception.");
            Log.e(TAG, "pause error");
            return false;
        }
    }

    /**
     * Builds a TrackControl from the device id. An unbound service, a null device or a remote
     * failure all end at the log below and return false.
     */
    public boolean play(ProjectionDevice deviceInfo) {
        if (this.mPlayerSinkService != null && deviceInfo != null) {
            try {
                return this.mPlayerSinkService.play(new TrackControl(deviceInfo.getDeviceId()));
            } catch (RemoteException e) {
                Log.e(TAG, "play remote exception.");
            }
        }
        Log.e(TAG, "play error");
        return false;
    }

    /**
     * Returns the service's answer for the given track, or false when unbound, when the track is
     * null or when the call throws.
     */
    public boolean play(TrackControl track) {
        if (this.mPlayerSinkService == null || track == null) {
            Log.e(TAG, "play error");
            return false;
        }
        try {
            return this.mPlayerSinkService.play(track);
        } catch (RemoteException e) {
            Log.e(TAG, "play remote exception.");
            Log.e(TAG, "play error");
            return false;
        }
    }

    /**
     * Returns null when unbound or when the remote call throws, so callers must check for null
     * before using the array.
     */
    public long[] readAvSyncData(int syncType) {
        if (this.mPlayerSinkService != null) {
            try {
                return this.mPlayerSinkService.readAvSyncData(syncType);
            } catch (RemoteException e) {
                Log.e(TAG, "readAvSyncData remote exception.");
            }
        }
        return null;
    }

    /**
     * Forwards the flag and returns the service's answer; false when unbound or when the call
     * throws.
     */
    public boolean recordLog(boolean enable) {
        if (this.mPlayerSinkService != null) {
            try {
                return this.mPlayerSinkService.recordLog(enable);
            } catch (RemoteException e) {
                Log.e(TAG, "recordLog error.");
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * A null listener returns false and is not stored. Otherwise it is stored first. If a proxy
     * exists, it is registered now, and on success code 4001 is sent straight to it. If no proxy
     * exists, registration is deferred through mIsNeedRegister and the method returns true though
     * nothing is registered yet.
     */
    public boolean registerCallback(IEventListener listener) {
        StringBuilder sb = new StringBuilder();
        sb.append("registerCallback ");
        sb.append(listener);
        Log.e(TAG, sb.toString());
        boolean result = false;
        if (listener != null) {
            synchronized (this.mBindLock) {
                this.mEventListener = listener;
                if (this.mPlayerSinkService != null) {
                    try {
                        // When the service returns false, the listener stays stored, the flag is
                        // unchanged and the result is false. A RemoteException thrown by onEvent
                        // is caught below and also leaves the result false.
                        if (this.mPlayerSinkService.registerCallback(listener)) {
                            this.mEventListener.onEvent(new ServiceStatusEvent(4001, "bound"));
                            result = true;
                        }
                    } catch (RemoteException e) {
                        Log.e(TAG, "registerCallback remote exception.");
                    }
                } else {
                    result = true;
                    this.mIsNeedRegister = true;
                }
            }
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("registerCallback ");
        sb2.append(result);
        Log.d(TAG, sb2.toString());
        return result;
    }

    /**
     * Acts only for the same reference that addAvSyncCallback stored. The stored callback is
     * cleared even when unbound or when the remote call failed, and success reports only the
     * remote answer.
     */
    public boolean removeAvSyncCallback(IAvSyncCallback cb) {
        boolean success = false;
        if (cb == null || this.mAvSyncCallback != cb) {
            StringBuilder sb = new StringBuilder();
            sb.append("removeAvSyncCallback cb not same with before. ");
            sb.append(cb);
            Log.d(TAG, sb.toString());
        } else {
            if (this.mPlayerSinkService != null) {
                try {
                    success = this.mPlayerSinkService.removeAvSyncCallback(cb);
                } catch (RemoteException e) {
                    Log.e(TAG, "removeAvSyncCallback remote exception.");
                }
            }
            this.mAvSyncCallback = null;
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("removeAvSyncCallback ");
        sb2.append(success);
        Log.d(TAG, sb2.toString());
        return success;
    }

    /**
     * Returns the service's answer; false for a missing proxy, a null event or a RemoteException.
     */
    public boolean sendKeyEvent(KeyEvent keyEvent) {
        if (this.mPlayerSinkService == null || keyEvent == null) {
            Log.d(TAG, "send key event error.");
            return false;
        }
        try {
            return this.mPlayerSinkService.sendKeyEvent(keyEvent);
        } catch (RemoteException e) {
            Log.e(TAG, "send key event remote exception.");
            Log.d(TAG, "send key event error.");
            return false;
        }
    }

    /**
     * Only the proxy is checked here; the event is forwarded as given.
     */
    public boolean sendMotionEvent(MotionEvent motionEvent) {
        if (this.mPlayerSinkService != null) {
            try {
                return this.mPlayerSinkService.sendMotionEvent(motionEvent);
            } catch (RemoteException e) {
                Log.e(TAG, "send motion event remote exception.");
            }
        }
        Log.d(TAG, "send motion event error.");
        return false;
    }

    /**
     * Returns the service's answer; false when unbound, for a null event or on a RemoteException.
     */
    public boolean sendRemoteCtrlEvent(RemoteCtrlEvent remoteCtrlEvent) {
        if (this.mPlayerSinkService == null || remoteCtrlEvent == null) {
            Log.d(TAG, "send remote ctrl event event error.");
            return false;
        }
        try {
            Log.d(TAG, "sendRemoteCtrlEvent");
            return this.mPlayerSinkService.sendRemoteCtrlEvent(remoteCtrlEvent);
        } catch (RemoteException e) {
            Log.e(TAG, "send remote ctrl event remote exception.");
            Log.d(TAG, "send remote ctrl event event error.");
            return false;
        }
    }

    /**
     * authInfo is forwarded without a null check; false when unbound or when the call throws.
     */
    public boolean setAuthMode(AuthInfo authInfo) {
        if (this.mPlayerSinkService != null) {
            try {
                return this.mPlayerSinkService.setAuthMode(authInfo);
            } catch (RemoteException e) {
                Log.e(TAG, "set discoverable error.");
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Needs both a proxy and a non-null capability; otherwise false.
     */
    public boolean setCapability(HiSightCapability capbility) {
        if (this.mPlayerSinkService == null || capbility == null) {
            return false;
        }
        try {
            return this.mPlayerSinkService.setCapability(capbility);
        } catch (RemoteException e) {
            Log.e(TAG, "set capability remote exception");
            return false;
        }
    }

    /**
     * The choice is forwarded as given; false when unbound or on a RemoteException.
     */
    public boolean setConnectRequestChooseResult(ConnectRequestChoice connectRequestChoice) {
        if (this.mPlayerSinkService != null) {
            try {
                return this.mPlayerSinkService.setConnectRequestChooseResult(connectRequestChoice);
            } catch (RemoteException e) {
                Log.e(TAG, "setConnectRequestChooseResult error.");
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Forwards both arguments as given; false when unbound or on a RemoteException.
     */
    public boolean setDiscoverable(boolean isDiscoverable, DeviceInfo deviceInfo) {
        if (this.mPlayerSinkService != null) {
            try {
                return this.mPlayerSinkService.setDiscoverable(isDiscoverable, deviceInfo);
            } catch (RemoteException e) {
                Log.e(TAG, "set discoverable error.");
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Unlike most methods here, the log includes the exception text; the failure still returns
     * false.
     */
    public boolean setDisplayInfo(DisplayInfo displayInfo) {
        if (this.mPlayerSinkService != null) {
            try {
                return this.mPlayerSinkService.setDisplayInfo(displayInfo);
            } catch (RemoteException e) {
                StringBuilder sb = new StringBuilder();
                sb.append("setDisplayInfo error: ");
                sb.append(e.toString());
                Log.e(TAG, sb.toString());
            }
        }
        return false;
    }

    /**
     * A null surface is rejected before any remote call and logged like an unbound service.
     */
    public boolean setHiSightSurface(Surface surface) {
        if (this.mPlayerSinkService != null && surface != null) {
            try {
                return this.mPlayerSinkService.setHiSightSurface(surface);
            } catch (RemoteException e) {
                Log.e(TAG, "setHiSightSurface remote exception.");
            }
        }
        Log.d(TAG, "set surface error.");
        return false;
    }

    /**
     * Returns nothing, so a failure shows only in the log; a null processor is forwarded as given.
     */
    public void setRemoteCtrlEventProcessor(IRemoteCtrlEventProcessor eventProcessor) {
        if (this.mPlayerSinkService != null) {
            try {
                this.mPlayerSinkService.setRemoteCtrlEventProcessor(eventProcessor);
                return;
            } catch (RemoteException e) {
                Log.e(TAG, "set remote ctrl event processor remote exception.");
            }
        }
        Log.d(TAG, "set remote ctrl event processor error.");
    }

    /**
     * Width and height must be above 0 and the offsets at least 0, checked before the proxy. For
     * example, (1920, 1080, 0, 0) is forwarded, while (0, 1080, 0, 0) is logged and rejected even
     * when bound.
     */
    public boolean setSinkPlayerParameters(int winWidth, int winHeight, int winX, int winY) {
        if (winWidth > 0 && winHeight > 0 && winX >= 0 && winY >= 0) {
            if (this.mPlayerSinkService == null) {
                return false;
            }
            try {
                return this.mPlayerSinkService.setSinkPlayerParameters(winWidth, winHeight, winX, winY);
            } catch (RemoteException e) {
                Log.e(TAG, "send motion event remote exception.");
                return false;
            }
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("setSinkPlayerParameters error, winWidth ");
            sb.append(winWidth);
            sb.append(", winHeight ");
            sb.append(winHeight);
            sb.append(", winX ");
            sb.append(winX);
            sb.append(", winY ");
            sb.append(winY);
            Log.e(TAG, sb.toString());
            return false;
        }
    }

    /**
     * Acts only for the listener reference currently held. When bound, mEventListener is cleared
     * only if the remote call returns without throwing, even if it returns false, and the deferred
     * flag is cleared either way. When unbound, nothing changes and false is returned, so a
     * deferred registration still happens on the next connection.
     */
    public boolean unregisterCallback(IEventListener listener) {
        boolean result = false;
        synchronized (this.mBindLock) {
            if (listener == null || this.mEventListener != listener) {
                Log.d(TAG, "unregisterCallback listener not same with before.");
            } else {
                if (this.mPlayerSinkService != null) {
                    try {
                        result = this.mPlayerSinkService.unregisterCallback(listener);
                        this.mEventListener = null;
                    } catch (RemoteException e) {
                        Log.e(TAG, "unregisterCallback remote exception.");
                    }
                    this.mIsNeedRegister = false;
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("unregisterCallback ");
        sb.append(result);
        Log.d(TAG, sb.toString());
        return result;
    }

    /**
     * The data array is forwarded as given; false when unbound or on a RemoteException.
     */
    public boolean writeAvSyncData(int syncType, long[] data) {
        if (this.mPlayerSinkService != null) {
            try {
                return this.mPlayerSinkService.writeAvSyncData(syncType, data);
            } catch (RemoteException e) {
                Log.e(TAG, "writeAvSyncData remote exception.");
            }
        }
        return false;
    }

    /**
     * Holder for lazy creation of the single instance; its class initializes only when getInstance
     * first reads INSTANCE.
     */
    private static class SingletonInstance {
        private static final PlayerClient INSTANCE = new PlayerClient();
    }
}
