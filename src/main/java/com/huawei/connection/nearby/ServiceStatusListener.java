/*
 * Declares the single onEvent callback and an abstract Stub that a listener extends. The Stub only
 * attaches itself under its descriptor and returns itself from asBinder. It has no onTransact
 * dispatch and no Proxy, so onEvent is reached only by direct calls.
 */
package com.huawei.connection.nearby;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.castpluskit.Event;

/**
 * Binder listener for the bind state of the near-field service (ServiceStatusEvent 4001 bound,
 * 4002 bind failed or connection dropped, 3200 binder died). NearFieldManager holds it in the client's own process and
 * calls it directly.
 */
public interface ServiceStatusListener extends IInterface {
    boolean onEvent(Event event) throws RemoteException;

    public static abstract class Stub extends Binder implements ServiceStatusListener {
        private static final String DESCRIPTOR = "com.huawei.connection.nearby.ServiceStatusListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
