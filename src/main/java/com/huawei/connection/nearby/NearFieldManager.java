/*
 * Keeps one process-wide client of a bound near-field service and forwards calls to its remote
 * interface. init stores the context and starts a bind; the ServiceConnection callbacks and a
 * binder death recipient then move serviceState between 0, 1 and 2 and set or clear service, all
 * under lock, and report each change to the single registered ServiceStatusListener. Each
 * forwarding method takes a snapshot of service through getService, so it returns -1, false, an
 * empty string or nothing when no service is connected or a RemoteException occurs. deinit unbinds
 * and resets the state, while a dead binder triggers a rebind by itself.
 */
package com.huawei.connection.nearby;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IBinder.DeathRecipient;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.castpluskit.ServiceStatusEvent;
import com.huawei.connection.service.NearFieldManagerService;

import java.util.ArrayList;

public final class NearFieldManager {
    /**
     * Created lazily by getInstance under the class monitor and never cleared, so every caller
     * shares one context, listener and connection.
     */
    private static NearFieldManager sInstance = null;
    /**
     * Guards service, serviceState, callback and context, which are touched both by callers and by
     * the binder callbacks below.
     */
    private final Object lock = new Object();
    /**
     * Only one listener is held; registerCallback replaces any earlier one.
     */
    private ServiceStatusListener callback;
    /**
     * Set by init; binding and the package lookup dereference it, so init has to run before any
     * bind.
     */
    private Context context;
    private INearFieldManager service;
    // 0: unbound, 1: binding, 2: connected
    private int serviceState = 0;
    /**
     * Linked to the remote binder in onServiceConnected. When the remote process dies it unlinks
     * itself, drops the state to 0, reports event 3200 and then binds again; the reset to 0 comes
     * first because bindNearFieldService does nothing while the state is 1 or 2.
     */
    private DeathRecipient deathRecipient = new DeathRecipient() {
        @Override // android.os.IBinder.DeathRecipient
        public void binderDied() {
            Log.d("NearFieldManager", "binder died");
            synchronized (NearFieldManager.this.lock) {
                // If service was already cleared, by deinit or by onServiceDisconnected, nothing
                // happens here and no rebind follows.
                if (NearFieldManager.this.service != null) {
                    NearFieldManager.this.service.asBinder().unlinkToDeath(NearFieldManager.this.deathRecipient, 0);
                    NearFieldManager.this.serviceState = 0;
                    NearFieldManager.this.service = null;
                    if (NearFieldManager.this.callback != null) {
                        try {
                            NearFieldManager.this.callback.onEvent(new ServiceStatusEvent(3200, "binder died"));
                        } catch (RemoteException e) {
                            Log.e("NearFieldManager", "RemoteException : " + e.toString());
                        }
                    }
                    Log.d("NearFieldManager", "try to rebind.");
                    // Runs while lock is still held; bindNearFieldService takes the same monitor
                    // again, which Java's reentrant synchronized allows.
                    NearFieldManager.this.bindNearFieldService();
                }
            }
        }
    };
    /**
     * The same instance is passed to bindService and unbindService, so it must stay the one used
     * for the whole binding.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override // android.content.ServiceConnection
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Log.d("NearFieldManager", "service connected.");
            synchronized (NearFieldManager.this.lock) {
                // State 2 and the interface wrapper are set before linking to death; if
                // linkToDeath fails the connection stays usable and only the death notice is lost.
                NearFieldManager.this.serviceState = 2;
                NearFieldManager.this.service = INearFieldManager.Stub.asInterface(binder);
                try {
                    binder.linkToDeath(NearFieldManager.this.deathRecipient, 0);
                } catch (RemoteException e) {
                    Log.e("NearFieldManager", "linkToDeath register error.");
                }
                // Event 4001 goes to the listener while lock is held; a RemoteException thrown by
                // the listener is logged and otherwise ignored.
                if (NearFieldManager.this.callback != null) {
                    try {
                        NearFieldManager.this.callback.onEvent(new ServiceStatusEvent(4001, "bounded"));
                    } catch (RemoteException e2) {
                        Log.e("NearFieldManager", "RemoteException " + e2.toString());
                    }
                }
            }
        }

        @Override // android.content.ServiceConnection
        public void onServiceDisconnected(ComponentName name) {
            Log.d("NearFieldManager", "service disconnected.");
            synchronized (NearFieldManager.this.lock) {
                NearFieldManager.this.service = null;
                // The event is sent when the connection drops while binding or connected. The
                // binding itself stays registered, so the state goes back to binding: the system
                // connects it again when the service restarts, and deinit still unbinds it.
                if (NearFieldManager.this.serviceState != 0 && NearFieldManager.this.callback != null) {
                    try {
                        NearFieldManager.this.callback.onEvent(new ServiceStatusEvent(4002, "bound"));
                    } catch (RemoteException e) {
                        Log.e("NearFieldManager", "RemoteException " + e.toString());
                    }
                }
                // A state of 0 is left as it is, so this callback cannot turn an unbound client
                // back into binding.
                if (NearFieldManager.this.serviceState != 0) {
                    NearFieldManager.this.serviceState = 1;
                }
            }
        }
    };

    public static NearFieldManager getInstance() {
        synchronized (NearFieldManager.class) {
            if (sInstance == null) {
                sInstance = new NearFieldManager();
            }
            return sInstance;
        }
    }

    /**
     * Reads under lock to see the latest value, but callers then use the snapshot outside the
     * lock, so a slow remote call never blocks the connection callbacks.
     */
    private INearFieldManager getService() {
        synchronized (this.lock) {
            return this.service;
        }
    }

    /**
     * Scans every installed package for the one that hosts the external service. The result and
     * that package's signature decide which component gets bound.
     */
    private boolean isPackageInstalled() {
        PackageManager pm = this.context.getPackageManager();
        if (pm == null) {
            Log.e("NearFieldManager", "pm get installed packages failed");
            return false;
        }
        // Stops at the first matching package name. A null PackageManager or no match counts as
        // not installed, which sends the bind to the service class bundled with this app.
        for (PackageInfo packageInfo : pm.getInstalledPackages(8192)) {
            if ("com.huawei.dmsdpdevice".equals(packageInfo.packageName)) {
                Log.d("NearFieldManager", "package exist");
                return true;
            }
        }
        Log.d("NearFieldManager", "package not exist");
        return false;
    }

    /**
     * Called from init and from binderDied, both with lock held. State 1 or 2 returns true at
     * once, so repeated init calls never bind twice. Otherwise the state is marked 1 before
     * bindService so a concurrent call sees binding in progress; if bindService returns false or
     * throws SecurityException the state goes back to 0 and a later init can retry.
     */
    private boolean bindNearFieldService() {
        boolean success;
        synchronized (this.lock) {
            if (this.serviceState != 0) {
                Log.d("NearFieldManager", "nearfield service status is " + this.serviceState);
                return true;
            } else {
                this.serviceState = 1;
                Intent intent = new Intent();
                intent.setPackage("com.huawei.connection");
                // Prefers the service in the separately installed package when it is signed with
                // this app's key. Otherwise it falls back to the service class bundled with this app.
                if (isPackageInstalled() && this.context.getPackageManager().checkSignatures(
                        this.context.getPackageName(), "com.huawei.dmsdpdevice") == PackageManager.SIGNATURE_MATCH) {
                    intent.setComponent(new ComponentName("com.huawei.dmsdpdevice", "com.huawei.connection.service.NearFieldManagerService"));
                } else {
                    intent.setClass(this.context, NearFieldManagerService.class);
                }
                success = false;
                try {
                    // A true result only means the request was accepted; service is filled in
                    // later by onServiceConnected, so calls made right after init can still find
                    // no service.
                    success = this.context.bindService(intent, this.serviceConnection,
                            Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
                } catch (SecurityException e) {
                    Log.e("NearFieldManager", "bind player service error." + e.toString());
                }
                if (!success) {
                    this.serviceState = 0;
                }
            }
        }
        Log.d("NearFieldManager", "bind nearfield service " + success);
        return success;
    }

    /**
     * Unbinds only when a bind was started, because unbindService on a connection that is not
     * registered throws IllegalArgumentException. service is cleared here since the system does
     * not deliver onServiceDisconnected for an explicit unbind.
     */
    private void unbindNearFieldService() {
        synchronized (this.lock) {
            Log.d("NearFieldManager", "unbind nearfield service ." + this.serviceState);
            if (this.serviceState != 0) {
                this.context.unbindService(this.serviceConnection);
                this.service = null;
                this.serviceState = 0;
            }
        }
    }

    /**
     * Returns the remote result, or -1 both when no service is connected and when the remote call
     * fails.
     */
    public int sendData(SendDataPara sendData) {
        INearFieldManager localService = getService();
        if (localService == null) {
            Log.e("NearFieldManager", "sendData, getService is null");
            return -1;
        }
        try {
            return localService.sendData(sendData);
        } catch (RemoteException e) {
            Log.e("NearFieldManager", "sendData, RemoteException");
            return -1;
        }
    }

    /**
     * A null name is dropped before the service is contacted; every failure is only logged and the
     * caller is not told.
     */
    public void setDeviceInfo(String deviceName, int deviceType) {
        if (deviceName == null) {
            Log.e("NearFieldManager", "setDeviceInfo, deviceName is null");
            return;
        }
        INearFieldManager localService = getService();
        if (localService == null) {
            Log.e("NearFieldManager", "setDeviceInfo, getService is null");
            return;
        }
        try {
            localService.setDeviceInfo(deviceName, deviceType);
        } catch (RemoteException e) {
            Log.e("NearFieldManager", "setDeviceInfo, RemoteException");
        }
    }

    /**
     * A null or empty list is rejected; otherwise the list is passed to the service as it is.
     */
    public void setIdnNetworkPriority(ArrayList<String> networkPortPriority) {
        if (networkPortPriority == null || networkPortPriority.size() == 0) {
            Log.e("NearFieldManager", "setIdnNetworkPriority: networkPortPriority is empty");
            return;
        }
        Log.d("NearFieldManager", "setIdnNetworkPriority: " + networkPortPriority);
        INearFieldManager localService = getService();
        if (localService == null) {
            Log.e("NearFieldManager", "setIdnNetworkPriority, getService is null");
            return;
        }
        try {
            localService.setIdnNetworkPriority(networkPortPriority);
        } catch (RemoteException e) {
            Log.e("NearFieldManager", "setIdnNetworkPriority, RemoteException");
        }
    }

    /**
     * A second call replaces the context but does not bind again while the state is 1 or 2, and
     * then returns true.
     */
    public boolean init(Context appContext) {
        Log.d("NearFieldManager", "init.");
        synchronized (this.lock) {
            this.context = appContext;
            return bindNearFieldService();
        }
    }

    /**
     * A null listener is refused and leaves the current one in place; any other listener replaces
     * it. Events are sent under lock, so a replacement applies from the next event on.
     */
    public boolean registerCallback(ServiceStatusListener listener) {
        boolean registered = false;
        synchronized (this.lock) {
            if (listener != null) {
                this.callback = listener;
                registered = true;
            }
        }
        Log.d("NearFieldManager", "registerCallback " + registered);
        return registered;
    }

    /**
     * Returns false for a null id, no connected service or a remote failure; otherwise the
     * service's own answer.
     */
    public boolean stopListen(String moduleId) {
        if (moduleId == null) {
            Log.e("NearFieldManager", "stopListen, null moduleId");
            return false;
        }
        Log.d("NearFieldManager", "StopListen moduleId: " + moduleId);
        INearFieldManager localService = getService();
        if (localService == null) {
            Log.e("NearFieldManager", "StopListen, getService is null. moduleId: " + moduleId);
            return false;
        }
        try {
            return localService.stopListen(moduleId);
        } catch (RemoteException e) {
            Log.e("NearFieldManager", "StopListen, RemoteException. moduleId: " + moduleId);
            return false;
        }
    }

    /**
     * Only scanMode 2 is accepted. Any other mode returns false without contacting the service,
     * and the option itself is never forwarded.
     */
    public boolean startListen(String moduleId, ServiceFilter filter, ScanOption option, NearFieldCallback nearFieldCallback) {
        // All four arguments must be non-null; the callback object is handed straight to the
        // service.
        if (moduleId == null || filter == null || option == null || nearFieldCallback == null) {
            Log.e("NearFieldManager", "startListen, illegal input parameter");
            return false;
        }
        Log.d("NearFieldManager", "StartListen moduleId: " + moduleId);
        boolean succeed = false;
        if (option == null) {
            return false;
        }
        if (option.scanMode != 2) {
            return false;
        }
        INearFieldManager localService = getService();
        if (localService == null) {
            Log.e("NearFieldManager", "StartListen, getService is null. moduleId: " + moduleId);
            return false;
        }
        try {
            // Only moduleId, filter and the callback are sent; succeed stays false if the remote
            // call throws.
            succeed = localService.startListen(moduleId, filter, nearFieldCallback);
        } catch (RemoteException e) {
            Log.e("NearFieldManager", "StartListen, RemoteException. moduleId: " + moduleId);
        }
        return succeed;
    }

    /**
     * Leaves the listener and the context in place, so a later init binds again with the same
     * listener.
     */
    public void deinit() {
        Log.d("NearFieldManager", "deinit.");
        unbindNearFieldService();
    }

    /**
     * A null string is dropped; remote failures are only logged.
     */
    public void setServiceData(String data) {
        if (data == null) {
            Log.e("NearFieldManager", "setServiceData, serviceData is null");
            return;
        }
        INearFieldManager localService = getService();
        if (localService == null) {
            Log.e("NearFieldManager", "setServiceData, getService is null");
            return;
        }
        try {
            localService.setServiceData(data);
        } catch (RemoteException e) {
            Log.e("NearFieldManager", "setServiceData, RemoteException");
        }
    }

    /**
     * Removes the listener only if it is the one currently registered, compared by identity; any
     * other value, null included, returns false and changes nothing.
     */
    public boolean unregisterCallback(ServiceStatusListener listener) {
        boolean unregistered = false;
        synchronized (this.lock) {
            if (!(listener == null || this.callback != listener)) {
                this.callback = null;
                unregistered = true;
            }
        }
        Log.d("NearFieldManager", "unregisterCallback " + unregistered);
        return unregistered;
    }

    /**
     * Returns an empty string both when no service is connected and when the remote call fails.
     */
    public String getLocalDeviceId() {
        INearFieldManager localService = getService();
        if (localService == null) {
            Log.e("NearFieldManager", "getLocalDeviceId, getService is null");
            return "";
        }
        try {
            return localService.getLocalDeviceId();
        } catch (RemoteException e) {
            Log.e("NearFieldManager", "getLocalDeviceId, RemoteException");
            return "";
        }
    }

    /**
     * Null and empty ids are rejected before the service is contacted.
     */
    public void setDeviceId(String deviceId) {
        if (deviceId == null || "".equals(deviceId)) {
            Log.e("NearFieldManager", "setDeviceId, input deviceId is null or empty");
            return;
        }
        INearFieldManager localService = getService();
        if (localService == null) {
            Log.e("NearFieldManager", "setDeviceId, getService is null");
            return;
        }
        try {
            localService.setDeviceId(deviceId);
        } catch (RemoteException e) {
            Log.e("NearFieldManager", "setDeviceId, RemoteException");
        }
    }

    /**
     * Returns an empty string both when no service is connected and when the remote call fails.
     */
    public String getIpAddress() {
        Log.d("NearFieldManager", "getIpAddress exec");
        INearFieldManager localService = getService();
        if (localService == null) {
            Log.e("NearFieldManager", "getIpAddress, getService is null");
            return "";
        }
        try {
            return localService.getIpAddress();
        } catch (RemoteException e) {
            Log.e("NearFieldManager", "getIpAddress, RemoteException");
            return "";
        }
    }
}
