/*
 * Defines the binder contract through which the near-field service reports to a module: the device
 * list, a single device change, a request that needs a string answer, a status, and data from a
 * peer. A holder of a remote IBinder gets an object from CallbackStub.asInterface. Each Proxy call
 * writes the interface token and its arguments into a Parcel, transacts with a code from 1 to 5,
 * and reads back any exception. onTransact checks the token, reads the arguments in the same order
 * and dispatches to the methods a CallbackStub subclass implements. Only onRequest carries a value
 * back.
 */
package com.huawei.connection.nearby;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder callback a module hands to startListen. The near-field service reports on it the devices
 * it sees, the state of each session ({"deviceId":..., "state":0} when a peer's session opens,
 * another state when it goes) and the data a peer sends. Stub and Proxy must agree on the codes 1
 * to 5 and on the order of the values written.
 */
public interface NearFieldCallback extends IInterface {
    void onDeviceListChanged(List<DeviceInfo> deviceInfos) throws RemoteException;

    void onDeviceChanged(String deviceId) throws RemoteException;

    /**
     * This is the only call whose reply holds a value, and a Proxy caller waits for the
     * implementation to return it.
     */
    String onRequest(String request) throws RemoteException;

    void onStatusChanged(String status) throws RemoteException;

    /**
     * len travels as its own int after the array and is not derived from it on either side.
     */
    void onDataReceived(String networkId, int type, byte[] data, int len, String moduleName) throws RemoteException;

    public static abstract class CallbackStub extends Binder implements NearFieldCallback {
        /**
         * DESCRIPTOR is both the token every call writes and the key queryLocalInterface looks up,
         * so it must match the token the other process uses exactly.
         */
        private static final String DESCRIPTOR = "com.huawei.connection.nearby.NearFieldCallback";

        public CallbackStub() {
            // Registering this object under DESCRIPTOR lets asInterface in the same process find
            // it and return it directly instead of a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object for an in-process binder, which skips parceling. Otherwise it
         * wraps the binder in a Proxy; a null binder gives null.
         */
        public static NearFieldCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof NearFieldCallback) {
                return (NearFieldCallback) iInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // This is the framework's query for the interface name; answering it with
                // DESCRIPTOR lets the remote side learn which interface it reached.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1:
                    // enforceInterface throws a SecurityException when the token does not match,
                    // so a parcel meant for another interface is rejected before any argument is
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    // createTypedArrayList undoes writeTypedList, and a list written as null comes
                    // back null.
                    onDeviceListChanged(data.createTypedArrayList(DeviceInfo.CREATOR));
                    // The status header must come first in the reply, because Proxy reads it with
                    // readException before anything else.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    onDeviceChanged(data.readString());
                    reply.writeNoException();
                    return true;
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    String response = onRequest(data.readString());
                    reply.writeNoException();
                    // The answer follows the status header, and Proxy.onRequest reads the two in
                    // that order.
                    reply.writeString(response);
                    return true;
                }
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    onStatusChanged(data.readString());
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    // Read in the Proxy's write order: networkId, type, data, len, moduleName.
                    onDataReceived(data.readString(), data.readInt(), data.createByteArray(), data.readInt(),
                        data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    // Codes other than 1 to 5 go to Binder's default handling, which returns false
                    // for codes it does not know.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements NearFieldCallback {
            /**
             * mRemote is the binder of the other process; all five calls transact on it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returning the remote binder means that passing a Proxy on through binder hands
                // over the original remote object.
                return this.mRemote;
            }

            @Override
            public void onDeviceListChanged(List<DeviceInfo> deviceInfos) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedList(deviceInfos);
                    // Flag 0 makes the call synchronous, so this thread waits until the other
                    // side's onTransact has returned.
                    this.mRemote.transact(1, data, reply, 0);
                    // An exception the stub wrote in place of writeNoException is rethrown here,
                    // so a failure in the remote handler reaches the caller.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool on every path, including a RemoteException
                    // thrown by transact.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDeviceChanged(String deviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(deviceId);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String onRequest(String request) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(request);
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                    // The string is read inside try, before the finally block recycles the reply.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStatusChanged(String status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(status);
                    this.mRemote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDataReceived(String networkId, int type, byte[] bytes, int len, String moduleName)
                throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(networkId);
                    data.writeInt(type);
                    // writeByteArray writes the length and then the bytes, which createByteArray
                    // in onTransact reads back.
                    data.writeByteArray(bytes);
                    data.writeInt(len);
                    data.writeString(moduleName);
                    this.mRemote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
