/*
 * Binder interface with one call, process, that sends two ints and a byte array to another process
 * and returns an int. asInterface hands back the local Stub for an in-process binder, or wraps a
 * remote one in Proxy. Proxy writes the token, what, extra and payload in that order. The Stub's
 * onTransact reads them in the same order, calls process, and writes the result back after the
 * no-exception header.
 */
package com.huawei.castpluskit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDisplayInfoChangeProcessor extends IInterface {
  int process(int what, int extra, byte[] payload) throws RemoteException;
  
  public static abstract class Stub extends Binder implements IDisplayInfoChangeProcessor {
    private static final String DESCRIPTOR = "com.huawei.castpluskit.IDisplayInfoChangeProcessor";
    
    /**
     * Transaction code shared by Proxy and onTransact; changing it on one side alone breaks
     * dispatch.
     */
    static final int TRANSACTION_process = 1;
    
    public Stub() {
      attachInterface(this, "com.huawei.castpluskit.IDisplayInfoChangeProcessor");
    }
    
    public static IDisplayInfoChangeProcessor asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      // A local match skips parceling for in-process calls.
      IInterface iInterface = binder.queryLocalInterface("com.huawei.castpluskit.IDisplayInfoChangeProcessor");
      if (iInterface != null && iInterface instanceof IDisplayInfoChangeProcessor)
        return (IDisplayInfoChangeProcessor)iInterface; 
      return new Proxy(binder);
    }
    
    public IBinder asBinder() {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Only TRANSACTION_process and INTERFACE_TRANSACTION are handled here.
      if (code != TRANSACTION_process) {
        if (code != INTERFACE_TRANSACTION)
          return super.onTransact(code, data, reply, flags); 
        reply.writeString("com.huawei.castpluskit.IDisplayInfoChangeProcessor");
        return true;
      } 
      // Rejects a parcel whose interface token differs before any argument is read.
      data.enforceInterface("com.huawei.castpluskit.IDisplayInfoChangeProcessor");
      // The reply carries the no-exception header first, then
      // the result, which is the order Proxy reads them.
      int result = process(data.readInt(), data.readInt(), data.createByteArray());
      reply.writeNoException();
      reply.writeInt(result);
      return true;
    }
    
    private static class Proxy implements IDisplayInfoChangeProcessor {
      private IBinder mRemote;
      
      Proxy(IBinder remote) {
        this.mRemote = remote;
      }
      
      public IBinder asBinder() {
        return this.mRemote;
      }
      
      public String getInterfaceDescriptor() {
        return "com.huawei.castpluskit.IDisplayInfoChangeProcessor";
      }
      
      public int process(int what, int extra, byte[] payload) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.IDisplayInfoChangeProcessor");
          data.writeInt(what);
          data.writeInt(extra);
          // A null payload is written with a length of -1, so createByteArray on the receiving
          // side yields null rather than an empty array.
          data.writeByteArray(payload);
          // Flag 0 makes the call synchronous, so the reply is filled before the next line runs.
          this.mRemote.transact(TRANSACTION_process, data, reply, 0);
          // readException must come before readInt. It consumes the header and rethrows any remote
          // exception, so no result is read after a failure.
          reply.readException();
          return reply.readInt();
        } finally {
          // The finally block recycles both parcels on every path, including when the call throws.
          reply.recycle();
          data.recycle();
        } 
      }
    }
  }
}
