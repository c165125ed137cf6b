package com.huawei.connection.nearby;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.castpluskit.Event;

/**
 * Binder listener for the bind state of the near-field service (ServiceStatusEvent 4001 bound,
 * 4002 bind failed, 3200 binder died). The event travels as its Parcelable form, so Event.CREATOR
 * rebuilds the subclass on the receiving side.
 */
public interface ServiceStatusListener extends IInterface {
    boolean onEvent(Event event) throws RemoteException;

    public static abstract class Stub extends Binder implements ServiceStatusListener {
        private static final String DESCRIPTOR = "com.huawei.connection.nearby.ServiceStatusListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object for an in-process binder, which skips parceling. Otherwise it
         * wraps the binder in a Proxy; a null binder gives null.
         */
        public static ServiceStatusListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof ServiceStatusListener) {
                return (ServiceStatusListener) iInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // A zero flag means the caller passed null and no event follows.
            Event event = data.readInt() != 0 ? Event.CREATOR.createFromParcel(data) : null;
            boolean result = onEvent(event);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
        }

        private static class Proxy implements ServiceStatusListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public boolean onEvent(Event event) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (event != null) {
                        data.writeInt(1);
                        event.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
