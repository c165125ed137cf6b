/*
 * Defines every call an app makes to the player sink service and carries it across processes. A
 * Proxy on the caller's side writes the interface token and the arguments into a Parcel and sends
 * them with transact under a numbered code. The service's Stub reads the same values in the same
 * order in onTransact, calls the matching method and writes the result. Each reply starts with
 * writeNoException so the proxy's readException can rethrow a failure before the result is read.
 * Changing a method means keeping its code number, argument order and result type identical on
 * both sides.
 */
package com.huawei.castpluskit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import java.util.List;

/**
 * Binder interface of the player sink service, as PlayerClient calls it and the service's
 * SinkBinder implements it. Transaction codes follow the order of the methods below, from 1. A
 * parcelable argument is preceded by 1, or sent as a lone 0 when null; a callback travels as its
 * binder. A boolean travels as an int, 1 or 0.
 */
public interface IPlayerSink extends IInterface {
  boolean addAvSyncCallback(IAvSyncCallback callback) throws RemoteException;
  
  boolean connectDevice(ProjectionDevice device) throws RemoteException;
  
  boolean deleteTrustedDevice(ProjectionDevice device) throws RemoteException;
  
  boolean disconnectDevice(String id) throws RemoteException;
  
  boolean getIsSupportRemoteCtrl() throws RemoteException;
  
  List<ProjectionDevice> getTrustedDevices() throws RemoteException;
  
  boolean inputJsonDataForCast(int dataType, String jsonData) throws RemoteException;
  
  boolean pause(TrackControl trackControl) throws RemoteException;
  
  boolean play(TrackControl trackControl) throws RemoteException;
  
  long[] readAvSyncData(int type) throws RemoteException;
  
  boolean recordLog(boolean record) throws RemoteException;
  
  boolean registerCallback(IEventListener callback) throws RemoteException;
  
  boolean removeAvSyncCallback(IAvSyncCallback callback) throws RemoteException;
  
  boolean sendKeyEvent(KeyEvent keyEvent) throws RemoteException;
  
  boolean sendMotionEvent(MotionEvent event) throws RemoteException;
  
  boolean sendRemoteCtrlEvent(RemoteCtrlEvent event) throws RemoteException;
  
  boolean setAuthMode(AuthInfo authInfo) throws RemoteException;
  
  boolean setCapability(HiSightCapability capability) throws RemoteException;
  
  boolean setConnectRequestChooseResult(ConnectRequestChoice requestChoice) throws RemoteException;
  
  boolean setDiscoverable(boolean isDiscoverable, DeviceInfo info) throws RemoteException;
  
  boolean setDisplayInfo(DisplayInfo displayInfo) throws RemoteException;
  
  /**
   * This is one of the two void calls, so its reply holds only the exception header and the proxy
   * reads nothing after readException.
   */
  void setDisplayInfoChangeProcessor(IDisplayInfoChangeProcessor processor) throws RemoteException;
  
  boolean setHiSightSurface(Surface surface) throws RemoteException;
  
  void setRemoteCtrlEventProcessor(IRemoteCtrlEventProcessor processor) throws RemoteException;
  
  boolean setSinkPlayerParameters(int winWidth, int winHeight, int winX, int winY) throws RemoteException;
  
  boolean unregisterCallback(IEventListener callback) throws RemoteException;
  
  boolean writeAvSyncData(int type, long[] syncData) throws RemoteException;
  
  public static abstract class Stub extends Binder implements IPlayerSink {
    /**
     * attachInterface ties this object to the descriptor, so asInterface in the same process
     * returns it directly instead of wrapping it in a Proxy.
     */
    public Stub() {
      attachInterface(this, "com.huawei.castpluskit.IPlayerSink");
    }
    
    /**
     * Null in gives null out. A remote binder gets a fresh Proxy on every call, so two calls for
     * the same binder return two different Proxy objects.
     */
    public static IPlayerSink asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface("com.huawei.castpluskit.IPlayerSink");
      if (iInterface != null && iInterface instanceof IPlayerSink)
        return (IPlayerSink)iInterface; 
      return new Proxy(binder);
    }
    
    public IBinder asBinder() {
      return this;
    }
    
    /**
     * Declares no RemoteException, so the service can override it without a throws clause. A
     * RemoteException raised by an implementation is answered like an unknown code: false, with
     * nothing in the reply.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
      try {
        switch (code) {
          case INTERFACE_TRANSACTION:
            reply.writeString("com.huawei.castpluskit.IPlayerSink");
            return true;
          case 1: {
            // enforceInterface checks the token the proxy wrote first. A mismatch throws
            // SecurityException, which the RemoteException catch below does not handle, so it
            // leaves onTransact.
            data.enforceInterface("com.huawei.castpluskit.IPlayerSink");
            // The callback arrives as a binder, not as data. When the caller passed null, the
            // proxy wrote a null binder, and that null is what asInterface receives.
            boolean result = addAvSyncCallback(IAvSyncCallback.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            // The result goes as an int after the exception header, matching the proxy, which
            // calls readException before readInt() != 0.
            reply.writeInt(result ? 1 : 0);
            return true;
          }
          case 2: {
            data.enforceInterface("com.huawei.castpluskit.IPlayerSink");
            // A marker of 0 means the caller passed null, so connectDevice may receive null; after
            // a 1, ProjectionDevice.CREATOR reads the device body.
            ProjectionDevice device = data.readInt() != 0 ? ProjectionDevice.CREATOR.createFromParcel(data) : null;
            boolean result = connectDevice(device);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          }
          case 3: {
            data.enforceInterface("com.huawei.castpluskit.IPlayerSink");
            // Uses the same wire form as code 2, so only the code number tells connect from
            // delete, and the two numbers must not be swapped between proxy and stub.
            ProjectionDevice device = data.readInt() != 0 ? ProjectionDevice.CREATOR.createFromParcel(data) : null;
            boolean result = deleteTrustedDevice(device);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          }
          case 4: {
            data.enforceInterface("com.huawei.castpluskit.IPlayerSink");
            // The device goes by its id string here rather than as a parcel; a null id written by
            // the proxy reads back as null.
            boolean result = disconnectDevice(data.readString());
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          }
          case 5: {
            data.enforceInterface("com.huawei.castpluskit.IPlayerSink");
            // Takes no arguments; the data parcel holds only the token.
            boolean result = getIsSupportRemoteCtrl();
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          }
          case 6: {
            data.enforceInterface("com.huawei.castpluskit.IPlayerSink");
            List<ProjectionDevice> result = getTrustedDevices();
            reply.writeNoException();
            // writeTypedList writes a count and then each device. A null list is written as count
            // -1, which the proxy's createTypedArrayList turns back into null.
            reply.writeTypedList(result);
            return true;
          }
          case 7: {
            data.enforceInterface("com.huawei.castpluskit.IPlayerSink");
            // The int type is read first and then the string, the order the proxy writes them;
            // reversing either side would misread both values.
            int dataType = data.readInt();
            String jsonData = data.readString();
            boolean result = inputJsonDataForCast(dataType, jsonData);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          }
          case 8: {
            data.enforceInterface("com.huawei.castpluskit.IPlayerSink");
            // Codes 8 and 9 share this wire form, so the code alone decides whether pause or play
            // runs.
            TrackControl trackControl = data.readInt() != 0 ? TrackControl.CREATOR.createFromParcel(data) : null;
            boolean result = pause(trackControl);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          }
          case 9: {
            data.enforceInterface("com.huawei.castpluskit.IPlayerSink");
            TrackControl trackControl = data.readInt() != 0 ? TrackControl.CREATOR.createFromParcel(data) : null;
            boolean result = play(trackControl);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          }
          case 10: {
            data.enforceInterface("com.huawei.castpluskit.IPlayerSink");
            // The type is read inline as the argument. A null array from the service is written as
            // length -1 and reaches the caller as null.
            long[] result = readAvSyncData(data.readInt());
            reply.writeNoException();
            reply.writeLongArray(result);
            return true;
          }
          case 11: {
            data.enforceInterface("com.huawei.castpluskit.IPlayerSink");
            // The boolean argument travels as an int, and any non-zero value reads as true.
            boolean result = recordLog(data.readInt() != 0);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          }
          case 12: {
            data.enforceInterface("com.huawei.castpluskit.IPlayerSink");
            // A remote listener gets a new Proxy here on every call, and Proxy does not override
            // equals. Code that matches this listener in unregisterCallback must therefore compare
            // asBinder() values, not the wrapper objects.
            boolean result = registerCallback(IEventListener.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          }
          case 13: {
            data.enforceInterface("com.huawei.castpluskit.IPlayerSink");
            boolean result = removeAvSyncCallback(IAvSyncCallback.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          }
          case 14: {
            data.enforceInterface("com.huawei.castpluskit.IPlayerSink");
            // KeyEvent is rebuilt with the platform's own CREATOR, so its wire form is whatever
            // KeyEvent.writeToParcel wrote on the caller's side.
            KeyEvent keyEvent = data.readInt() != 0 ? KeyEvent.CREATOR.createFromParcel(data) : null;
            boolean result = sendKeyEvent(keyEvent);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          }
          case 15: {
            data.enforceInterface("com.huawei.castpluskit.IPlayerSink");
            // Same pattern with the platform's MotionEvent; a marker of 0 reaches sendMotionEvent
            // as null.
            MotionEvent event = data.readInt() != 0 ? MotionEvent.CREATOR.createFromParcel(data) : null;
            boolean result = sendMotionEvent(event);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          }
          case 16: {
            data.enforceInterface("com.huawei.castpluskit.IPlayerSink");
            RemoteCtrlEvent event = data.readInt() != 0 ? RemoteCtrlEvent.CREATOR.createFromParcel(data) : null;
            boolean result = sendRemoteCtrlEvent(event);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          }
          case 17: {
            data.enforceInterface("com.huawei.castpluskit.IPlayerSink");
            // AuthInfo.CREATOR reads the mode, code and changed flag. A null authInfo from the
            // proxy arrives as null, not as an AuthInfo with defaults.
            AuthInfo authInfo = data.readInt() != 0 ? AuthInfo.CREATOR.createFromParcel(data) : null;
            boolean result = setAuthMode(authInfo);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          }
          case 18: {
            data.enforceInterface("com.huawei.castpluskit.IPlayerSink");
            HiSightCapability capability = data.readInt() != 0 ? HiSightCapability.CREATOR.createFromParcel(data) : null;
            boolean result = setCapability(capability);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          }
          case 19: {
            data.enforceInterface("com.huawei.castpluskit.IPlayerSink");
            // ConnectRequestChoice.CREATOR reads exactly one int after the marker.
            ConnectRequestChoice requestChoice = data.readInt() != 0 ? ConnectRequestChoice.CREATOR.createFromParcel(data) : null;
            boolean result = setConnectRequestChooseResult(requestChoice);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          }
          case 20: {
            data.enforceInterface("com.huawei.castpluskit.IPlayerSink");
            // The flag comes before the info marker, matching the proxy. Turning discoverability
            // off still reads a marker, which may carry an info or null.
            boolean isDiscoverable = data.readInt() != 0;
            DeviceInfo info = data.readInt() != 0 ? DeviceInfo.CREATOR.createFromParcel(data) : null;
            boolean result = setDiscoverable(isDiscoverable, info);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          }
          case 21: {
            data.enforceInterface("com.huawei.castpluskit.IPlayerSink");
            // DisplayInfo.CREATOR reads the device, the pin and four ints; all six are read even
            // when the sender set only some of them.
            DisplayInfo displayInfo = data.readInt() != 0 ? DisplayInfo.CREATOR.createFromParcel(data) : null;
            boolean result = setDisplayInfo(displayInfo);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          }
          case 22: {
            data.enforceInterface("com.huawei.castpluskit.IPlayerSink");
            // This is a void call: the reply gets only the no-exception header and no result int,
            // so the proxy reads nothing after readException.
            setDisplayInfoChangeProcessor(IDisplayInfoChangeProcessor.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
          }
          case 23: {
            data.enforceInterface("com.huawei.castpluskit.IPlayerSink");
            // The Surface is rebuilt by the platform's Surface.CREATOR from what
            // Surface.writeToParcel wrote; a marker of 0 gives null.
            Surface surface = data.readInt() != 0 ? Surface.CREATOR.createFromParcel(data) : null;
            boolean result = setHiSightSurface(surface);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          }
          case 24: {
            data.enforceInterface("com.huawei.castpluskit.IPlayerSink");
            // Like code 22, a processor binder comes in and no result goes out; a null binder from
            // the proxy is passed to asInterface as null.
            setRemoteCtrlEventProcessor(IRemoteCtrlEventProcessor.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
          }
          case 25: {
            data.enforceInterface("com.huawei.castpluskit.IPlayerSink");
            // Four ints arrive in fixed order: width, height, x, y. Because all four are ints, a
            // reorder on one side would go unnoticed; for example, a width of 1920 would be taken
            // as the height.
            int winWidth = data.readInt();
            int winHeight = data.readInt();
            int winX = data.readInt();
            int winY = data.readInt();
            boolean result = setSinkPlayerParameters(winWidth, winHeight, winX, winY);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          }
          case 26: {
            data.enforceInterface("com.huawei.castpluskit.IPlayerSink");
            // As with code 12, this listener is a fresh wrapper, not the object received by the
            // earlier registerCallback.
            boolean result = unregisterCallback(IEventListener.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          }
          case 27: {
            data.enforceInterface("com.huawei.castpluskit.IPlayerSink");
            int type = data.readInt();
            // createLongArray reads a length and then the values; a length of -1, written for a
            // null array, gives null here.
            long[] syncData = data.createLongArray();
            boolean result = writeAvSyncData(type, syncData);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
          }
          // Codes outside 1 to 27 go to Binder.onTransact. It declares RemoteException, which the
          // catch below turns into false.
          default:
            return super.onTransact(code, data, reply, flags);
        } 
      } catch (RemoteException e) {
        return false;
      } 
    }
    
    /**
     * Used when the service lives in another process. Every method obtains two pooled parcels,
     * writes the token and its arguments, sends them with transact under its code, checks for a
     * remote exception, reads the result, and recycles both parcels in finally.
     */
    private static class Proxy implements IPlayerSink {
      /**
       * The service binder returned by asInterface; every transact goes through it.
       */
      private IBinder mRemote;
      
      Proxy(IBinder remote) {
        this.mRemote = remote;
      }
      
      /**
       * Returns the remote binder, so passing this proxy on through another parcel sends the
       * service binder itself.
       */
      public IBinder asBinder() {
        return this.mRemote;
      }
      
      public boolean addAvSyncCallback(IAvSyncCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.IPlayerSink");
          // Sends the callback's binder rather than a copy of the object; the service calls back
          // into this process through that binder.
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          // Flags 0 make this a blocking two-way call: the thread waits until the service's
          // onTransact has written the reply.
          this.mRemote.transact(1, data, reply, 0);
          // Must come before readInt: it consumes the exception header and rethrows any failure
          // the service wrote, leaving the result next in the parcel.
          reply.readException();
          // Any non-zero int reads as true, so a reply of 1 gives true and 0 gives false.
          return reply.readInt() != 0;
        } finally {
          // Both parcels are recycled even when transact or readException throws, so the pool gets
          // them back on every path.
          reply.recycle();
          data.recycle();
        } 
      }
      
      public boolean connectDevice(ProjectionDevice device) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.IPlayerSink");
          if (device != null) {
            data.writeInt(1);
            // The leading 1 tells the stub that a device body follows, and
            // ProjectionDevice.writeToParcel then appends it.
            device.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public boolean deleteTrustedDevice(ProjectionDevice device) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.IPlayerSink");
          if (device != null) {
            data.writeInt(1);
            device.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          this.mRemote.transact(3, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public boolean disconnectDevice(String id) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.IPlayerSink");
          // A null id is written and read back as null.
          data.writeString(id);
          this.mRemote.transact(4, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public boolean getIsSupportRemoteCtrl() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.IPlayerSink");
          // Only the token goes into the data parcel.
          this.mRemote.transact(5, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public List<ProjectionDevice> getTrustedDevices() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.IPlayerSink");
          this.mRemote.transact(6, data, reply, 0);
          reply.readException();
          // Rebuilds each device with ProjectionDevice.CREATOR. Returns null when the service
          // returned a null list, and a new ArrayList otherwise.
          return reply.createTypedArrayList(ProjectionDevice.CREATOR);
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public boolean inputJsonDataForCast(int dataType, String jsonData) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.IPlayerSink");
          // The int goes before the string, the order in which code 7 on the stub reads them.
          data.writeInt(dataType);
          data.writeString(jsonData);
          this.mRemote.transact(7, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public boolean pause(TrackControl trackControl) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.IPlayerSink");
          if (trackControl != null) {
            data.writeInt(1);
            trackControl.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          // Code 8 means pause; play sends the identical body under code 9.
          this.mRemote.transact(8, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public boolean play(TrackControl trackControl) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.IPlayerSink");
          if (trackControl != null) {
            data.writeInt(1);
            trackControl.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          this.mRemote.transact(9, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public long[] readAvSyncData(int type) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.IPlayerSink");
          data.writeInt(type);
          this.mRemote.transact(10, data, reply, 0);
          reply.readException();
          // Null when the service returned null; otherwise a new array holding the values sent.
          return reply.createLongArray();
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public boolean recordLog(boolean record) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.IPlayerSink");
          // True goes as 1 and false as 0.
          data.writeInt(record ? 1 : 0);
          this.mRemote.transact(11, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public boolean registerCallback(IEventListener callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.IPlayerSink");
          // A null listener goes as a null binder, and asInterface on the service side then yields
          // null.
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          this.mRemote.transact(12, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public boolean removeAvSyncCallback(IAvSyncCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.IPlayerSink");
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          this.mRemote.transact(13, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public boolean sendKeyEvent(KeyEvent keyEvent) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.IPlayerSink");
          if (keyEvent != null) {
            data.writeInt(1);
            // KeyEvent writes its own platform wire form, which the stub reads back with
            // KeyEvent.CREATOR.
            keyEvent.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          this.mRemote.transact(14, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public boolean sendMotionEvent(MotionEvent event) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.IPlayerSink");
          if (event != null) {
            data.writeInt(1);
            event.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          this.mRemote.transact(15, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public boolean sendRemoteCtrlEvent(RemoteCtrlEvent event) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.IPlayerSink");
          if (event != null) {
            data.writeInt(1);
            event.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          this.mRemote.transact(16, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public boolean setAuthMode(AuthInfo authInfo) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.IPlayerSink");
          if (authInfo != null) {
            data.writeInt(1);
            // AuthInfo writes its mode, code and changed flag after the marker.
            authInfo.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          this.mRemote.transact(17, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public boolean setCapability(HiSightCapability capability) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.IPlayerSink");
          if (capability != null) {
            data.writeInt(1);
            capability.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          this.mRemote.transact(18, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public boolean setConnectRequestChooseResult(ConnectRequestChoice requestChoice) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.IPlayerSink");
          if (requestChoice != null) {
            data.writeInt(1);
            requestChoice.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          // Under code 19, the choice body is a single int after the marker.
          this.mRemote.transact(19, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public boolean setDiscoverable(boolean isDiscoverable, DeviceInfo info) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.IPlayerSink");
          // The flag goes first and then the info marker, the order the stub reads them in.
          data.writeInt(isDiscoverable ? 1 : 0);
          if (info != null) {
            data.writeInt(1);
            info.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          this.mRemote.transact(20, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public boolean setDisplayInfo(DisplayInfo displayInfo) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.IPlayerSink");
          if (displayInfo != null) {
            data.writeInt(1);
            displayInfo.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          this.mRemote.transact(21, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void setDisplayInfoChangeProcessor(IDisplayInfoChangeProcessor processor) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.IPlayerSink");
          data.writeStrongBinder(processor != null ? processor.asBinder() : null);
          this.mRemote.transact(22, data, reply, 0);
          // Still needed even though no result follows: it consumes the no-exception header and
          // rethrows any failure.
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public boolean setHiSightSurface(Surface surface) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.IPlayerSink");
          if (surface != null) {
            data.writeInt(1);
            // Surface writes its own platform form, which the service rebuilds with
            // Surface.CREATOR.
            surface.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          } 
          this.mRemote.transact(23, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void setRemoteCtrlEventProcessor(IRemoteCtrlEventProcessor processor) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.IPlayerSink");
          data.writeStrongBinder(processor != null ? processor.asBinder() : null);
          this.mRemote.transact(24, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public boolean setSinkPlayerParameters(int winWidth, int winHeight, int winX, int winY) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.IPlayerSink");
          // Width, height, x, y: the order in which code 25 reads them.
          data.writeInt(winWidth);
          data.writeInt(winHeight);
          data.writeInt(winX);
          data.writeInt(winY);
          this.mRemote.transact(25, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public boolean unregisterCallback(IEventListener callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.IPlayerSink");
          // Sends the callback's binder, the same one an earlier registerCallback sent for this
          // listener, so the service can match the two calls by binder.
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          this.mRemote.transact(26, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public boolean writeAvSyncData(int type, long[] syncData) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.huawei.castpluskit.IPlayerSink");
          data.writeInt(type);
          // A null array goes as length -1 and reaches the service as null.
          data.writeLongArray(syncData);
          this.mRemote.transact(27, data, reply, 0);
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
