/*
 * Stand-in for the kit-framework host app (package com.huawei.hms.kitframework), which can't be had
 * here. It serves KitManager: binds the kit service an Intent names in this process and reports it
 * through InnerServiceConnection, keyed by a service id it hands out.
 */
package com.huawei.hms.kitframework;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hms.kitframework.kitmanager.InnerServiceConnection;
import com.huawei.hms.kitframework.kitmanager.KitInfo;
import com.huawei.hms.kitframework.kitmanager.KitManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers KitManager calls by binding the Intent's service with this service's own bindService and
 * registering each connection under a fresh id ("kit-1", "kit-2", …) that is passed back through
 * InnerServiceConnection callbacks. unbindKitService and stopKitService both remove and unbind
 * that id's connection, and getKitInfos returns an empty list for any country code.
 */
public class KitManagerService extends Service {
    /** Version this host reports through getVersion. */
    public static final int VERSION = 1;

    private final Map<String, ServiceConnection> bound = new ConcurrentHashMap<>();

    private final AtomicInteger nextId = new AtomicInteger(1);

    @Override
    public IBinder onBind(Intent intent) {
        return new KitManager.KitManagerStub() {
            @Override
            public IBinder asBinder() {
                return this;
            }

            @Override
            public int getVersion() {
                return VERSION;
            }

            @Override
            public int bindKitService(Intent kitIntent, InnerServiceConnection inner, int flags) {
                String serviceId = "kit-" + nextId.getAndIncrement();
                ServiceConnection connection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        try {
                            inner.onServiceConnected(name, service, serviceId);
                        } catch (RemoteException e) {
                            unbindKitService(serviceId);
                        }
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        try {
                            inner.onServiceDisconnected(name, serviceId);
                        } catch (RemoteException ignored) {
                            // the caller is gone as well
                        }
                    }
                };
                if (!bindService(kitIntent, connection, flags)) {
                    return 16777219;
                }
                bound.put(serviceId, connection);
                return 0;
            }

            @Override
            public void unbindKitService(String kitServiceId) {
                ServiceConnection connection = bound.remove(kitServiceId);
                if (connection != null) {
                    unbindService(connection);
                }
            }

            @Override
            public List<KitInfo> getKitInfos(String countryCode) {
                return new ArrayList<>();
            }

            @Override
            public void stopKitService(String kitId) {
                unbindKitService(kitId);
            }
        };
    }
}
