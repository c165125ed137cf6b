/*
 * Binder glue for the single call process. asInterface hands back the Stub itself when the binder
 * lives in this process, and otherwise wraps it in a Proxy. The Proxy writes the interface token
 * and the arguments into a Parcel and transacts. On the serving side, onTransact checks the token,
 * reads the arguments in the same order and calls the implementation's process.
 */
package com.huawei.castpluskit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface that hands the app an input packet sent by the source. The request holds type,
 * len and data, in that order, under transaction code 1.
 */
public interface IRemoteCtrlEventProcessor extends IInterface {
  void process(int type, int len, byte[] data) throws RemoteException;
  
  public static abstract class Stub extends Binder implements IRemoteCtrlEventProcessor {
    public Stub() {
      attachInterface(this, "com.huawei.castpluskit.IRemoteCtrlEventProcessor");
    }
    
    public static IRemoteCtrlEventProcessor asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      // queryLocalInterface finds the object registered by attachInterface in the Stub
      // constructor, so in-process callers skip parcelling altogether.
      IInterface iInterface = binder.queryLocalInterface("com.huawei.castpluskit.IRemoteCtrlEventProcessor");
      if (iInterface != null && iInterface instanceof IRemoteCtrlEventProcessor)
        return (IRemoteCtrlEventProcessor)iInterface; 
      return new Proxy(binder);
    }
    
    public IBinder asBinder() {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code != 1) {
        // INTERFACE_TRANSACTION is answered with the descriptor string; any other unknown code
        // falls to Binder's default handling.
        if (code != INTERFACE_TRANSACTION)
          return super.onTransact(code, data, reply, flags); 
        reply.writeString("com.huawei.castpluskit.IRemoteCtrlEventProcessor");
        return true;
      } 
      // enforceInterface throws SecurityException when the token does not match the one written by
      // writeInterfaceToken.
      data.enforceInterface("com.huawei.castpluskit.IRemoteCtrlEventProcessor");
      // Java evaluates arguments left to right, so the two readInt calls yield type and then len,
      // matching the Proxy's write order.
      process(data.readInt(), data.readInt(), data.createByteArray());
      reply.writeNoException();
      return true;
    }
    
    private static class Proxy implements IRemoteCtrlEventProcessor {
      private IBinder mRemote;
      
      Proxy(IBinder remote) {
        this.mRemote = remote;
      }
      
      public IBinder asBinder() {
        return this.mRemote;
      }
      
      public void process(int type, int len, byte[] data) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.huawei.castpluskit.IRemoteCtrlEventProcessor");
          _data.writeInt(type);
          _data.writeInt(len);
          _data.writeByteArray(data);
          // Flags 0 makes the call synchronous: the caller blocks until onTransact returns, and
          // then readException rethrows any exception it reported.
          this.mRemote.transact(1, _data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          _data.recycle();
        } 
      }
    }
  }
}
