/*
 * Connects a client app to a kit manager service in another package and, through it, to the
 * services of individual kits. initialize must run first: it binds the manager service, keeps its
 * KitManager proxy in a static field, and calls the callback once connected. bindKitService and
 * unbindKitService return early while that field is null. Each kit connection the manager reports
 * is kept in a static concurrent map keyed by service id. An entry leaves the map through unbind,
 * the manager's disconnect callback or binder death; when the manager service itself disconnects,
 * every recorded connection is told it disconnected and the map is cleared.
 */
package com.huawei.hms.kitframework.kitmanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.hms.kitframework.kitmanager.apilevel.ApiLevelChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class represents interfaces for other kit to connect to KitFwk.
 * 
 */
public abstract class KitFwkManager {
    private final static String TAG = "KIT_FWK_" + KitFwkManager.class.getSimpleName();

    /**
     * Maps the service id given by the manager to the caller's connection, component and kit
     * binder. It is read and changed from callers and from binder callback threads alike.
     */
    private static Map<String, ConnectionRecord> connections = new ConcurrentHashMap<>();

    /**
     * Null until the manager service connects, and set back to null when it disconnects.
     */
    private static KitManager kitManager;

    /**
     * Returns 0 when bindService accepts the request; the connection itself arrives later through
     * the callback. A null context or callback gives 16777217, and a refused bind gives 16777219.
     */
    public static int initialize(Context context, KitFwkCallback callback) {
        ApiLevelChecker.logDebug(TAG, "initializing");

        if (context == null || callback == null) {
            Log.e(TAG, "context or conn is null");
            return 16777217;
        }

        final Intent intent = new Intent();
        intent.setPackage("com.huawei.hms.kitframework");
        intent.setClassName("com.huawei.hms.kitframework", "com.huawei.hms.kitframework.KitManagerService");

        ServiceConnection connection = new ServiceConnection() {
            // Limits the automatic rebind to the first disconnect seen by this connection object.
            boolean shouldRebind = true;

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ApiLevelChecker.logDebug(TAG, "bind KitManagerService onServiceConnected!");
                // kitManager is set before the version query and before the callback, so the
                // callback can already call bindKitService.
                kitManager = KitManager.KitManagerStub.asInterface(service);
                int version = getKitVersion();
                ApiLevelChecker.checkApiLevel(version);
                callback.onKitFwkConnected();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                ApiLevelChecker.logDebug(TAG, "KitManagerService disconnected!");
                kitManager = null;

                // The rebind is tried only while kit connections are recorded, and this check must
                // come before clearConnections empties the map.
                if (shouldRebind && !connections.isEmpty()) {
                    ApiLevelChecker.logDebug(TAG, "try to rebind kitManagerService!");
                    context.bindService(intent, this, Context.BIND_AUTO_CREATE);
                    shouldRebind = false;
                }

                callback.onKitFwkDisconnected();
                // Tells each recorded kit connection it disconnected, then empties the map.
                clearConnections();
            }
        };

        boolean res = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);

        if (!res) {
            Log.e(TAG, "bind KitManagerService fail!");
            return 16777219;
        }

        return 0;
    }

    /**
     * Returns 16777217 for null arguments, 16777220 before the manager is connected, 16777229 when
     * this connection already has a record, 16777218 on a RemoteException, and otherwise the
     * manager's own result.
     */
    public static int bindKitService(Intent intent, ServiceConnection connection, int flags) {
        ApiLevelChecker.logDebug(TAG, "bindKitService.");

        if (intent == null || connection == null) {
            Log.e(TAG, "bind kit param error");
            return 16777217;
        }

        if (kitManager == null) {
            Log.e(TAG, "KitManagerService did not bind.");
            return 16777220;
        }

        // Records exist only after the manager has reported a connection, so an earlier bind that
        // is still waiting for that report is not found here.
        ArrayList<String> serviceIDs = findConnectionIds(connection);
        if (!serviceIDs.isEmpty()) {
            Log.w(TAG, "kit service has been bound already.");
            return 16777229;
        }

        InnerServiceConnection.InnerServiceConnectionStub innerConnection = new InnerServiceConnection.InnerServiceConnectionStub() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder, String serviceID) {
                ApiLevelChecker.logDebug(TAG, "kit service connected: " + componentName.getClassName());

                // The record is stored and linked to death before the caller is notified, so a
                // later disconnect or binder death finds it.
                ConnectionRecord record = new ConnectionRecord(serviceID, componentName, connection, iBinder);
                connections.put(serviceID, record);
                registerDeathListener(record);
                connection.onServiceConnected(componentName, iBinder);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName, String serviceID) {
                ApiLevelChecker.logDebug(TAG, "kit service disconnected");

                // Null or unknown IDs are ignored. Only the thread whose remove returns the record
                // goes on, so after an unbind or binder death has removed it, the caller is not
                // notified a second time.
                ConnectionRecord record = serviceID != null ? connections.remove(serviceID) : null;
                if (record != null) {
                    unregisterDeathListener(record);
                    record.connection.onServiceDisconnected(componentName);
                }
            }
        };

        try {
            // No record is added here; it is added only when the manager calls onServiceConnected
            // on innerConnection.
            return kitManager.bindKitService(intent, innerConnection, flags);
        } catch (RemoteException e) {
            Log.e(TAG, "bindKitService error: " + e);
            return 16777218;
        }
    }

    /**
     * Unbinds every service id recorded for conn, not just one. A connection with no record, or a
     * call made before the manager connects, only logs.
     */
    public static void unbindKitService(ServiceConnection conn) {
        ApiLevelChecker.logDebug(TAG, "unbindKitService.");

        if (kitManager == null) {
            Log.e(TAG, "KitManagerService did not bind.");
            return;
        }

        ArrayList<String> serviceIDs = findConnectionIds(conn);
        if (serviceIDs.isEmpty()) {
            Log.e(TAG, "kitServiceId is null.");
            return;
        }

        try {
            for (String serviceID : serviceIDs) {
                ConnectionRecord record = connections.get(serviceID);
                unregisterDeathListener(record);
                // The death link is removed before the remote unbind and the record is dropped
                // after it. If the remote unbind throws, the loop stops, and that record and any
                // later ones stay in the map.
                kitManager.unbindKitService(serviceID);
                connections.remove(serviceID);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "bindKitService error: " + e);
        }
    }

    /**
     * Returns true only when the package manager resolves the framework package. A missing
     * package, a null context or a null package manager gives false.
     */
    public static boolean isKitFwkInstalled(Context context) {
        if (context == null) {
            Log.w(TAG, "context is null");
            return false;
        }

        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            PackageInfo packageInfo;
            try {
                packageInfo = pm.getPackageInfo("com.huawei.hms.kitframework", 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, "KitFwk is not installed, pls do not use related interfaces.");
                return false;
            }
            return packageInfo != null;
        }

        return false;
    }

    /**
     * A linear scan that compares with equals and returns every matching id, or an empty list.
     */
    private static ArrayList<String> findConnectionIds(ServiceConnection conn) {
        ArrayList<String> ids = new ArrayList<>();
        for (ConnectionRecord record : connections.values()) {
            if (record.connection.equals(conn)) {
                ApiLevelChecker.logDebug(TAG, "find Service ConnId: " + record.serviceId);
                ids.add(record.serviceId);
            }
        }

        return ids;
    }

    private static void registerDeathListener(ConnectionRecord record) {
        if (record == null) {
            Log.e(TAG, "registerDeathListener param invalid");
            return;
        }

        try {
            // The record itself is the death recipient, so binderDied runs on that record when the
            // kit binder dies. A failure to link is only logged.
            record.binder.linkToDeath(record, 0);
        } catch (RemoteException e) {
            Log.e(TAG, "fail to set linkToDeath for: " + record.serviceId);
        }
    }

    private static void unregisterDeathListener(ConnectionRecord record) {
        if (record == null) {
            Log.e(TAG, "unregisterDeathListener param invalid");
            return;
        }

        // Uses the same recipient and flags as registerDeathListener, so it undoes that link.
        record.binder.unlinkToDeath(record, 0);
    }

    /**
     * Gives -1 when the manager is absent or the call throws. The result is handed to
     * ApiLevelChecker.checkApiLevel.
     */
    private static int getKitVersion() {
        ApiLevelChecker.logDebug(TAG, "getVersion");
        try {
            if (kitManager == null) {
                return -1;
            }
            return kitManager.getVersion();
        } catch (RemoteException e) {
            Log.e(TAG, "getKitInfo error.");
            return -1;
        }
    }

    private static void clearConnections() {
        ApiLevelChecker.logDebug(TAG, "broadcast kit service destroyed! clear connection record map!");
        // Iterating over a copy keeps the loop unaffected by callbacks that change the live map.
        // The clear afterwards also drops any entry added in the meantime.
        Map<String, ConnectionRecord> tmpMap = new HashMap<>(connections);
        for (ConnectionRecord record : tmpMap.values()) {
            ServiceConnection connection = record.connection;
            ComponentName componentName = record.componentName;
            ApiLevelChecker.logDebug(TAG, "disconnected pkgName: " + componentName.getPackageName());
            connection.onServiceDisconnected(componentName);
            unregisterDeathListener(record);
        }

        connections.clear();
    }

    /**
     * One bound kit service. It ties together the id, the component, the caller's connection and
     * the kit binder, and serves as that binder's death recipient.
     */
    private final static class ConnectionRecord implements IBinder.DeathRecipient {
        private ServiceConnection connection;

        private String serviceId;

        private ComponentName componentName;

        private IBinder binder;

        ConnectionRecord(String id, ComponentName componentName, ServiceConnection connection, IBinder binder) {
            this.serviceId = id;
            this.connection = connection;
            this.componentName = componentName;
            this.binder = binder;
        }

        //The hosted kit died, remove records in the map.
        @Override
        public void binderDied() {
            ApiLevelChecker.logDebug(TAG, "kit binder died! pkgName: " + componentName.getPackageName());
            // The atomic remove prevents a second notification when a disconnect or unbind has
            // already removed this record.
            if (serviceId != null && connections.remove(serviceId, this)) {
                unregisterDeathListener(this);
                connection.onServiceDisconnected(componentName);
            }
        }
    }
}
