/*
 * Lets the service call back into the app. The service side holds a Proxy that flattens each call
 * into a Parcel and sends it with transact; the app's Stub subclass unpacks it in onTransact and
 * calls its own onEvent or onDisplayEvent. The interface token is written first and checked by
 * enforceInterface, which stops a binder of another interface from taking the call.
 */
package com.huawei.castpluskit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the sink delivers events to the app. Code 1 carries an Event
 * (rebuilt as its subclass by Event.CREATOR), code 2 an event id and a DisplayInfo. A parcelable
 * argument is preceded by 1, or sent as a lone 0 when null.
 */
public interface IEventListener extends IInterface {
  void onEvent(Event event) throws RemoteException;
  
  void onDisplayEvent(int eventId, DisplayInfo info) throws RemoteException;
  
  public static abstract class Stub extends Binder implements IEventListener {
    public Stub() {
      attachInterface(this, "com.huawei.castpluskit.IEventListener");
    }
    
    public static IEventListener asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      // In the same process this finds the Stub itself, registered by attachInterface, and calls
      // then go straight to it without any parceling.
      IInterface iInterface = binder.queryLocalInterface("com.huawei.castpluskit.IEventListener");
      if (iInterface != null && iInterface instanceof IEventListener)
        return (IEventListener)iInterface; 
      return new Proxy(binder);
    }
    
    public IBinder asBinder() {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        case INTERFACE_TRANSACTION:
          reply.writeString("com.huawei.castpluskit.IEventListener");
          return true;
        case 1:
          data.enforceInterface("com.huawei.castpluskit.IEventListener");
          // The null marker must be consumed before Event.CREATOR runs, since CREATOR starts by
          // reading the event id.
          onEvent(data.readInt() != 0 ? Event.CREATOR.createFromParcel(data) : null);
          reply.writeNoException();
          return true;
        case 2:
          data.enforceInterface("com.huawei.castpluskit.IEventListener");
          // The id is read before the marker because the proxy writes it first; swapping the two
          // reads would take the id as the null marker.
          int eventId = data.readInt();
          onDisplayEvent(eventId, data.readInt() != 0 ? DisplayInfo.CREATOR.createFromParcel(data) : null);
          reply.writeNoException();
          return true;
        default:
          return super.onTransact(code, data, reply, flags);
      } 
    }
    
    private static class Proxy implements IEventListener {
      private IBinder mRemote;
      
      Proxy(IBinder remote) {
        this.mRemote = remote;
      }
      
      public IBinder asBinder() {
        return this.mRemote;
      }
      
      public void onEvent(Event event) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.IEventListener");
          if (event != null) {
            data.writeInt(1);
            event.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          // Flag 0 makes the call synchronous: it blocks until the app's onTransact returns, and
          // readException then rethrows any exception the app wrote.
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
        } finally {
          // Both parcels go back to the pool even when transact throws.
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void onDisplayEvent(int eventId, DisplayInfo info) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.IEventListener");
          data.writeInt(eventId);
          if (info != null) {
            data.writeInt(1);
            info.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
    }
  }
}
