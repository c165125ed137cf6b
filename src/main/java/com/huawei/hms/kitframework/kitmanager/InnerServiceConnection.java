/*
 * Defines a Binder callback through which a remote kit manager reports that a kit service has
 * connected or disconnected, each event tagged with a service id string. The stub unpacks
 * transaction codes 1 and 2 into the two methods. The proxy packs the same arguments in the same
 * order and sends them one-way, so the sender neither waits nor gets a reply. KitFwkManager passes
 * a stub instance to KitManager.bindKitService, and asInterface on the receiving side decides
 * whether it talks to that stub directly or through a proxy.
 */
package com.huawei.hms.kitframework.kitmanager;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/*
 * Provide the interface to receive connect and disconnect events from a service hosted by other kit.
 * */
public interface InnerServiceConnection extends IInterface {
    /*
     * Interface to receive connect the server.
     * */
    void onServiceConnected(ComponentName name, IBinder service, String serviceId) throws RemoteException;

    /*
     * Interface to receive disconnect from the server.
     * */
    void onServiceDisconnected(ComponentName name, String serviceId) throws RemoteException;

    abstract class InnerServiceConnectionStub extends Binder implements InnerServiceConnection {
        public InnerServiceConnectionStub() {
            this.attachInterface(this, "com.huawei.hms.kitframework.kitmanager.InnerServiceConnection");
        }

        /**
         * Returns the local object when the binder was created in this process and registered
         * under this descriptor; otherwise it wraps the binder in a proxy. A null binder gives
         * null.
         */
        public static InnerServiceConnection asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.huawei.hms.kitframework.kitmanager.InnerServiceConnection");
            if (((iin != null) && (iin instanceof InnerServiceConnection))) {
                return ((InnerServiceConnection) iin);
            }
            return new com.huawei.hms.kitframework.kitmanager.InnerServiceConnection.InnerServiceConnectionStub.InnerServiceConnectionProxy(obj);
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.huawei.hms.kitframework.kitmanager.InnerServiceConnection");
                    return true;
                }
                // Code 1 reads a presence flag, an optional ComponentName, a strong binder and the
                // id, in the order the proxy writes them.
                case 1: {
                    data.enforceInterface("com.huawei.hms.kitframework.kitmanager.InnerServiceConnection");
                    ComponentName name;
                    // A non-zero int means a ComponentName follows; 0 means the sender passed
                    // null, matching the proxy's write of 1 or 0.
                    if (0 != data.readInt()) {
                        name = ComponentName.CREATOR.createFromParcel(data);
                    } else {
                        name = null;
                    }
                    IBinder service = data.readStrongBinder();
                    String serviceId = data.readString();
                    // No reply is written, because the proxy sends one-way with a null reply
                    // parcel.
                    onServiceConnected(name, service, serviceId);
                    return true;
                }
                // Code 2 has the same layout as code 1 without the binder.
                case 2: {
                    data.enforceInterface("com.huawei.hms.kitframework.kitmanager.InnerServiceConnection");
                    ComponentName name;
                    if (0 != data.readInt()) {
                        name = ComponentName.CREATOR.createFromParcel(data);
                    } else {
                        name = null;
                    }
                    String serviceId = data.readString();
                    onServiceDisconnected(name, serviceId);
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling, which returns false.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class InnerServiceConnectionProxy implements com.huawei.hms.kitframework.kitmanager.InnerServiceConnection {
            private IBinder remote;

            InnerServiceConnectionProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service, String serviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hms.kitframework.kitmanager.InnerServiceConnection");
                    // Writes 1 followed by the name, or only 0, so the receiver's readInt can tell
                    // whether a ComponentName follows.
                    if (!(name == null)) {
                        data.writeInt(1);
                        name.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(service);
                    data.writeString(serviceId);
                    // FLAG_ONEWAY makes transact return without waiting for the receiver to run
                    // onServiceConnected.
                    remote.transact(1, data, null, FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the pooled parcel even when writing or transact
                    // throws.
                    data.recycle();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name, String serviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.hms.kitframework.kitmanager.InnerServiceConnection");
                    if (!(name == null)) {
                        data.writeInt(1);
                        name.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(serviceId);
                    // Uses code 2, which the stub dispatches to onServiceDisconnected.
                    remote.transact(2, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
