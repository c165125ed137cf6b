/*
 * Binder interface with a single call, writeData, that carries an int type and a long array
 * between processes. asInterface returns the local Stub when the binder lives in the same process,
 * otherwise it wraps the binder in Proxy. Proxy writes the interface token, the int and the array
 * in the order onTransact reads them back.
 */
package com.huawei.castpluskit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAvSyncCallback extends IInterface {
  void writeData(int type, long[] values) throws RemoteException;
  
  public static abstract class Stub extends Binder implements IAvSyncCallback {
    private static final String DESCRIPTOR = "com.huawei.castpluskit.IAvSyncCallback";
    
    /**
     * Transaction code used by both Proxy and onTransact; the two sides must use the same value.
     */
    static final int TRANSACTION_writeData = 1;
    
    public Stub() {
      attachInterface(this, "com.huawei.castpluskit.IAvSyncCallback");
    }
    
    public static IAvSyncCallback asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      // A local match is used directly, so in-process calls skip parceling.
      IInterface iInterface = binder.queryLocalInterface("com.huawei.castpluskit.IAvSyncCallback");
      if (iInterface != null && iInterface instanceof IAvSyncCallback)
        return (IAvSyncCallback)iInterface; 
      return new Proxy(binder);
    }
    
    public IBinder asBinder() {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // INTERFACE_TRANSACTION is answered with the descriptor. Any other
      // unknown code goes to Binder's default handling.
      if (code != TRANSACTION_writeData) {
        if (code != INTERFACE_TRANSACTION)
          return super.onTransact(code, data, reply, flags); 
        reply.writeString("com.huawei.castpluskit.IAvSyncCallback");
        return true;
      } 
      // Checks the token written by writeInterfaceToken; a mismatch throws instead of reading the
      // arguments.
      data.enforceInterface("com.huawei.castpluskit.IAvSyncCallback");
      writeData(data.readInt(), data.createLongArray());
      reply.writeNoException();
      return true;
    }
    
    private static class Proxy implements IAvSyncCallback {
      private IBinder mRemote;
      
      Proxy(IBinder remote) {
        this.mRemote = remote;
      }
      
      public IBinder asBinder() {
        return this.mRemote;
      }
      
      public String getInterfaceDescriptor() {
        return "com.huawei.castpluskit.IAvSyncCallback";
      }
      
      public void writeData(int type, long[] values) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.IAvSyncCallback");
          data.writeInt(type);
          data.writeLongArray(values);
          // Flag 0 makes the call synchronous. readException then rethrows any exception the
          // receiving side recorded in place of writeNoException.
          this.mRemote.transact(TRANSACTION_writeData, data, reply, 0);
          reply.readException();
        } finally {
          // The finally block recycles both parcels even when transact or readException throws.
          reply.recycle();
          data.recycle();
        } 
      }
    }
  }
}
