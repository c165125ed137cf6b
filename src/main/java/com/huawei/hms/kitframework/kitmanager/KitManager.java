/*
 * Defines the Binder contract between the client library and the kit manager service: querying its
 * version, binding and unbinding kit services through an InnerServiceConnection callback, listing
 * kit information for a country code, and stopping a kit service. The stub dispatches transaction
 * codes 10002 to 10006 to these methods. The proxy writes the same arguments in the same order and
 * reads each reply after checking for a remote exception, so the two sides must stay in step for
 * every code. Unlike InnerServiceConnection, all calls here are sent with flags 0 and wait for the
 * reply.
 */
package com.huawei.hms.kitframework.kitmanager;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/*
 * Binder interface of the kit manager service.
 * */
public interface KitManager extends IInterface {
    /*
     * Returns the version of the kit manager service.
     * */
    int getVersion() throws RemoteException;

    /*
     * Interface to bind the service of a particular kit.
     * */
    int bindKitService(Intent intent, InnerServiceConnection innerConnection, int flags) throws RemoteException;

    /*
     * Interface to unbind the service of a particular kit.
     * */
    void unbindKitService(String kitServiceId) throws RemoteException;

    /*
     * Returns information about kits.
     * */
    List<KitInfo> getKitInfos(String countryCode) throws RemoteException;

    /**
     * Sends kitId under code 10006 and returns once the service has replied without an exception.
     */
    void stopKitService(String kitId) throws RemoteException;

    abstract class KitManagerStub extends Binder implements KitManager {
        // The codes onTransact handles, by method name; ApiLevelChecker reads them by reflection.
        static final int TRANSACTION_getVersion = 10002;
        static final int TRANSACTION_bindKitService = 10003;
        static final int TRANSACTION_unbindKitService = 10004;
        static final int TRANSACTION_getKitInfos = 10005;
        static final int TRANSACTION_stopKitService = 10006;

        public KitManagerStub() {
            // This descriptor is the token the proxy writes, the one onTransact enforces, and the
            // key queryLocalInterface looks up. It differs from the Java interface name, and every
            // use must stay identical.
            this.attachInterface(this, "com.huawei.hms.kitframework.kitmanager.IKitManager");
        }

        /**
         * Returns the local stub when the service runs in this process; otherwise it wraps the
         * binder in a KitManagerProxy. A null binder gives null.
         */
        public static KitManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.huawei.hms.kitframework.kitmanager.IKitManager");
            if (((iin != null) && (iin instanceof KitManager))) {
                return ((KitManager) iin);
            }
            return new com.huawei.hms.kitframework.kitmanager.KitManager.KitManagerStub.KitManagerProxy(obj);
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.huawei.hms.kitframework.kitmanager.IKitManager");
                    return true;
                }
                // enforceInterface rejects a parcel whose token differs from this descriptor
                // before any argument is read.
                case TRANSACTION_getVersion: {
                    data.enforceInterface("com.huawei.hms.kitframework.kitmanager.IKitManager");
                    int version = this.getVersion();
                    reply.writeNoException();
                    // The no-exception marker is written first, then the int, because the proxy
                    // calls readException before readInt.
                    reply.writeInt(version);
                    return true;
                }
                case TRANSACTION_bindKitService: {
                    data.enforceInterface("com.huawei.hms.kitframework.kitmanager.IKitManager");
                    Intent intent;
                    // A non-zero flag means an Intent follows; 0 stands for the null Intent the
                    // proxy may send.
                    if (0 != data.readInt()) {
                        intent = Intent.CREATOR.createFromParcel(data);
                    } else {
                        intent = null;
                    }
                    // asInterface keeps a callback from this same process as the local object and
                    // turns a remote one into a proxy; a null binder gives null.
                    InnerServiceConnection innerConnection = InnerServiceConnection.InnerServiceConnectionStub
                            .asInterface(data.readStrongBinder());
                    int bindFlags = data.readInt();
                    int bindResult = bindKitService(intent, innerConnection, bindFlags);
                    reply.writeNoException();
                    reply.writeInt(bindResult);
                    return true;
                }
                case TRANSACTION_unbindKitService: {
                    data.enforceInterface("com.huawei.hms.kitframework.kitmanager.IKitManager");
                    String kitServiceId = data.readString();
                    this.unbindKitService(kitServiceId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getKitInfos: {
                    data.enforceInterface("com.huawei.hms.kitframework.kitmanager.IKitManager");
                    String countryCode = data.readString();
                    List<KitInfo> kitInfoList = this.getKitInfos(countryCode);
                    reply.writeNoException();
                    // writeTypedList writes a count and then each element; a null list is written
                    // as count -1, which createTypedArrayList on the proxy side reads back as
                    // null.
                    reply.writeTypedList(kitInfoList);
                    return true;
                }
                case TRANSACTION_stopKitService: {
                    data.enforceInterface("com.huawei.hms.kitframework.kitmanager.IKitManager");
                    String kitId = data.readString();
                    this.stopKitService(kitId);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class KitManagerProxy implements com.huawei.hms.kitframework.kitmanager.KitManager {
            private IBinder remote;

            KitManagerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getVersion() throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken("com.huawei.hms.kitframework.kitmanager.IKitManager");
                    remote.transact(TRANSACTION_getVersion, data, reply, 0);
                    // readException rethrows any exception the service wrote in place of a result,
                    // so readInt is reached only on success.
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int bindKitService(Intent intent, InnerServiceConnection innerConnection, int flags)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken("com.huawei.hms.kitframework.kitmanager.IKitManager");
                    if (!(intent == null)) {
                        data.writeInt(1);
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A null callback is sent as a null binder, which the stub turns back into
                    // null.
                    data.writeStrongBinder((((innerConnection != null)) ? (innerConnection.asBinder()) : null));
                    data.writeInt(flags);
                    remote.transact(TRANSACTION_bindKitService, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void unbindKitService(String kitServiceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hms.kitframework.kitmanager.IKitManager");
                    data.writeString(kitServiceId);
                    remote.transact(TRANSACTION_unbindKitService, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<KitInfo> getKitInfos(String countryCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<KitInfo> result;
                try {
                    data.writeInterfaceToken("com.huawei.hms.kitframework.kitmanager.IKitManager");
                    data.writeString(countryCode);
                    remote.transact(TRANSACTION_getKitInfos, data, reply, 0);
                    reply.readException();
                    // KitInfo.CREATOR rebuilds each element in the order the service's
                    // writeTypedList wrote them.
                    result = reply.createTypedArrayList(KitInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void stopKitService(String kitId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hms.kitframework.kitmanager.IKitManager");
                    data.writeString(kitId);
                    remote.transact(TRANSACTION_stopKitService, data, reply, 0);
                    // Only the exception marker is read, because no other value comes back.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
