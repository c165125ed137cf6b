/*
 * Exposes the near-field operations to bound clients by handing each binder call to the shared
 * NearFieldManagerImpl singleton. Every bind first runs init on that singleton with the service's
 * application context and then returns a new binder. The binder is an inner class, so it reads the
 * service's mContext when a client asks for the local device id. Destroying the service ends the
 * whole process, so all state held in the singleton goes with it.
 */
package com.huawei.connection.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.huawei.connection.implement.NearFieldManagerImpl;
import com.huawei.connection.nearby.NearFieldCallback;
import com.huawei.connection.nearby.INearFieldManager;
import com.huawei.connection.nearby.SendDataPara;
import com.huawei.connection.nearby.ServiceFilter;
import com.huawei.connection.nearby.ServiceInfo;

import java.util.List;

/**
 * Bound service that exposes near-field operations to clients through the INearFieldManager
 * binder. Each bind initializes the shared NearFieldManagerImpl with this service's context.
 */
public class NearFieldManagerService extends Service {
    private static final String TAG = "NearFieldManagerService";
    /**
     * Application context captured in onCreate; it is passed to the singleton's init and to
     * getDeviceId.
     */
    private Context mContext;
    /**
     * Set on every bind, but the binder methods do not read it; each fetches the singleton again
     * through getInstance.
     */
    private NearFieldManagerImpl mManager;

    public NearFieldManagerService() {
        Log.d(TAG, "NearFieldManagerService.");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind, enter.");
        // Init runs before the binder is returned, so the singleton is set up before any client
        // call can reach it.
        initService();
        return new NearFieldBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        Log.d(TAG, "onCreate, enter.");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_NOT_STICKY the system does not recreate the service on its own after killing
        // the process, so a fresh bind is needed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy, enter.");
        super.onDestroy();
        // Killing the process after super.onDestroy throws away all in-memory near-field state;
        // the next bind starts from an empty process.
        killProcess();
    }

    private void initService() {
        Log.d(TAG, "initService");
        startNearField();
    }

    private void startNearField() {
        Log.d(TAG, "NearField starting...");
        mManager = NearFieldManagerImpl.getInstance();
        // onCreate normally runs before onBind and sets mContext; the service itself is the
        // fallback context otherwise.
        if (null == mContext) {
            Log.d(TAG, "NearField mContext is null");
            mContext = this;
        }
        mManager.init(mContext);
    }


    private void killProcess() {
        Log.i(TAG, "killCurrentProcess.");
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
    }

    /**
     * Several calls reach impl methods with other names: sendPacket goes to connectDevice,
     * sendPacketAsync to disconnectDevice, getVersion to getDeviceName and getStatus to
     * getDeviceType, and their results are returned unchanged.
     */
    public final class NearFieldBinder extends INearFieldManager.Stub {
        public NearFieldBinder() {
        }

        @Override
        public int sendData(SendDataPara para) {
            return NearFieldManagerImpl.getInstance().sendData(para);
        }

        @Override
        public int sendPacket(String deviceType, String deviceId, int seqNo, String appId) {
            return NearFieldManagerImpl.getInstance().connectDevice(deviceType, deviceId, seqNo, appId);
        }

        @Override
        public String getVersion() {
            return NearFieldManagerImpl.getInstance().getDeviceName();
        }

        @Override
        public void setDeviceInfo(String name, int type) {
            NearFieldManagerImpl.getInstance().setDeviceNameAndType(name, type);
        }

        @Override
        public void setIdnNetworkPriority(List<String> tags) {
            NearFieldManagerImpl.getInstance().setNetworkPriority(tags);
        }

        @Override
        public boolean stopListen(String serviceName) {
            return NearFieldManagerImpl.getInstance().stopListen(serviceName);
        }

        @Override
        public boolean startListen(String serviceName, ServiceFilter filter, NearFieldCallback nearFieldCallback) {
            return NearFieldManagerImpl.getInstance().startListen(serviceName, filter, nearFieldCallback);
        }

        @Override
        public boolean startBiBroadcast(String serviceName, ServiceInfo info, NearFieldCallback nearFieldCallback) {
            return NearFieldManagerImpl.getInstance().startBiBroadcast(serviceName, info, nearFieldCallback);
        }

        @Override
        public int getStatus() {
            return NearFieldManagerImpl.getInstance().getDeviceType();
        }

        @Override
        public int sendPacketAsync(String deviceType, String deviceId, int seqNo, String appId) {
            return NearFieldManagerImpl.getInstance().disconnectDevice(deviceType, deviceId, seqNo, appId);
        }

        @Override
        public boolean disableService(String serviceName) {
            return NearFieldManagerImpl.getInstance().unregisterModule(serviceName);
        }

        @Override
        public String getLocalDeviceId() {
            // Uses the outer service's mContext, which is the application context or the service
            // itself.
            return NearFieldManagerImpl.getInstance().getDeviceId(mContext);
        }

        @Override
        public void setServiceData(String data) {
            NearFieldManagerImpl.getInstance();
            NearFieldManagerImpl.setServiceData(data);
        }

        @Override
        public String getIpAddress() {
            return NearFieldManagerImpl.getInstance().getPreferredIpAddress();
        }

        @Override
        public void setDeviceId(String id) {
            NearFieldManagerImpl.getInstance().setDeviceId(id);
        }
    }
}
