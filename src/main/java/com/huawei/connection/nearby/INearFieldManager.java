/*
 * Carries calls to the nearby-connection service between processes and dispatches them on the
 * service side. A caller gets an INearFieldManager from Stub.asInterface, which returns either the
 * service object itself or a Proxy around its binder. Each Proxy method writes the token and its
 * arguments into a request parcel, sends a numbered synchronous transaction, then reads an
 * exception marker followed by the result. In the service process, Stub.onTransact checks the
 * token, reads the arguments back, calls the subclass's implementation and writes the marker and
 * the result. Booleans travel as ints, and nullable Parcelables are preceded by a presence flag.
 */
package com.huawei.connection.nearby;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder contract for the nearby-connection service. The Proxy and the Stub must agree on each
 * method's transaction code, its descriptor string and the exact order of the values written.
 * Changing any of these on one side only makes calls read the wrong fields.
 */
public interface INearFieldManager extends IInterface
{
	/**
	 * Transaction 4. Takes the service id and returns the service's boolean, carried as a 1 or 0
	 * int.
	 */
	boolean disableService(String serviceId)
			throws RemoteException;

	/**
	 * Transaction 1, with the same one-string request and boolean reply as disableService.
	 */
	boolean stopListen(String serviceId)
			throws RemoteException;

	/**
	 * Transaction 11. Sends no arguments and returns whatever string the service writes, which may
	 * be null.
	 */
	String getLocalDeviceId()
			throws RemoteException;

	/**
	 * Transaction 10. The int is passed back unchanged, and its meaning is set by the service
	 * implementation.
	 */
	int getStatus()
			throws RemoteException;

	/**
	 * Transaction 9, with no arguments and a string reply.
	 */
	String getVersion()
			throws RemoteException;

	/**
	 * Transaction 3. info and callback may both be null. The Proxy marks a null info with a 0 flag
	 * and sends a null binder for a null callback.
	 */
	boolean startBiBroadcast(String serviceId, ServiceInfo info, NearFieldCallback callback)
			throws RemoteException;

	/**
	 * Transaction 7. The whole request is carried by one nullable SendDataPara, and the int result
	 * is returned unchanged.
	 */
	int sendData(SendDataPara para)
			throws RemoteException;

	/**
	 * Transaction 5. ttlSeconds and data are passed through unchanged, and no range or size check
	 * happens in this layer.
	 */
	int sendPacket(String deviceUID, String serviceId, int ttlSeconds, String data)
			throws RemoteException;

	/**
	 * Transaction 6, with the same arguments, order and int reply as sendPacket.
	 */
	int sendPacketAsync(String deviceUID, String serviceId, int ttlSeconds, String data)
			throws RemoteException;

	/**
	 * Transaction 8. Returns nothing, but the caller still waits for the service to finish,
	 * because the call is synchronous.
	 */
	void setDeviceInfo(String deviceName, int deviceType)
			throws RemoteException;

	/**
	 * Transaction 2. Laid out like startBiBroadcast, but with a ServiceFilter in place of
	 * ServiceInfo.
	 */
	boolean startListen(String serviceId, ServiceFilter filter, NearFieldCallback callback)
			throws RemoteException;

	/**
	 * Transaction 13, one string and no result.
	 */
	void setDeviceId(String deviceId)
			throws RemoteException;
	
	/**
	 * Transaction 12, one string and no result.
	 */
	public void setServiceData(String serviceData) throws RemoteException;
	
	/**
	 * Transaction 14. Across processes the list travels as strings and arrives as a new ArrayList,
	 * so the service never holds the caller's list object.
	 */
	void setIdnNetworkPriority(List<String> tags)
			throws RemoteException;
	
	/**
	 * Transaction 15, no arguments and a string reply.
	 */
	public String getIpAddress() throws RemoteException;
	
	/**
	 * Service-side base. A concrete subclass supplies the interface methods, and onTransact calls
	 * them for each incoming transaction. The nested Proxy and the static asInterface form the
	 * client side.
	 */
	public static abstract class Stub extends Binder implements INearFieldManager
	{
	  public Stub()
	  {
	    // Registers this object under the descriptor so that queryLocalInterface in asInterface
	    // finds it when caller and service share a process.
	    attachInterface(this, "com.huawei.connection.nearby.INearFieldManager");
	  }
	  
	  /**
	   * Client side used when the service lives in another process. Every method blocks until the
	   * service replies, since all transact calls pass flag 0.
	   */
	  private static class Proxy
	    implements INearFieldManager
	  {
	    /**
	     * Binder of the service in the other process. Every method sends its transaction through
	     * it, and it is never replaced.
	     */
	    private IBinder remote;
	    
	    Proxy(IBinder remote)
	    {
	      this.remote = remote;
	    }
	    
	    /**
	     * Returns the wrapped binder, so passing this Proxy into a parcel sends the service's
	     * binder rather than the wrapper.
	     */
	    public IBinder asBinder()
	    {
	      return this.remote;
	    }
	    
	    public boolean disableService(String serviceId)
	      throws RemoteException
	    {
	      boolean bool = false;
	      // Both parcels come from a shared pool. The finally block returns them even when
	      // transact or readException throws, and neither may be touched after recycling.
	      Parcel request = Parcel.obtain();
	      Parcel reply = Parcel.obtain();
	      try
	      {
	        // This must be the first value in every request. The Stub's enforceInterface checks it
	        // before reading anything else.
	        request.writeInterfaceToken("com.huawei.connection.nearby.INearFieldManager");
	        request.writeString(serviceId);
	        // Code 4 must match the disableService case in Stub.onTransact. Codes 1 to 15 are all
	        // taken, so a new method needs a new code on both sides.
	        this.remote.transact(4, request, reply, 0);
	        // Rethrows an exception reported by the service before the result is read. Without it,
	        // a failed call would be read as a result.
	        reply.readException();
	        int i = reply.readInt();
	        // The service sends a boolean as 1 or 0. Any nonzero value is treated as true.
	        if (i != 0) {
	          bool = true;
	        }
	        return bool;
	      }
	      finally
	      {
	        // Recycled in reverse order of obtaining. Each parcel is recycled exactly once.
	        reply.recycle();
	        request.recycle();
	      }
	    }
	    
	    /**
	     * Same shape as disableService, but on transaction 1, which case 1 of onTransact
	     * dispatches to stopListen.
	     */
	    public boolean stopListen(String serviceId)
	      throws RemoteException
	    {
	      boolean bool = false;
	      Parcel request = Parcel.obtain();
	      Parcel reply = Parcel.obtain();
	      try
	      {
	        request.writeInterfaceToken("com.huawei.connection.nearby.INearFieldManager");
	        request.writeString(serviceId);
	        this.remote.transact(1, request, reply, 0);
	        reply.readException();
	        int i = reply.readInt();
	        if (i != 0) {
	          bool = true;
	        }
	        return bool;
	      }
	      finally
	      {
	        reply.recycle();
	        request.recycle();
	      }
	    }
	    
	    /**
	     * Sends only the token. Case 11 reads no arguments and writes the id string, which may be
	     * null.
	     */
	    public String getLocalDeviceId()
	      throws RemoteException
	    {
	      Parcel request = Parcel.obtain();
	      Parcel reply = Parcel.obtain();
	      try
	      {
	        request.writeInterfaceToken("com.huawei.connection.nearby.INearFieldManager");
	        this.remote.transact(11, request, reply, 0);
	        reply.readException();
	        String str = reply.readString();
	        return str;
	      }
	      finally
	      {
	        reply.recycle();
	        request.recycle();
	      }
	    }
	    
	    /**
	     * Transaction 15, answered by case 15 with a string that may be null.
	     */
	    public String getIpAddress() throws RemoteException
	    {
	    	Parcel request = Parcel.obtain();
		     Parcel reply = Parcel.obtain();
		     try
		     {
		       request.writeInterfaceToken("com.huawei.connection.nearby.INearFieldManager");
		       this.remote.transact(15, request, reply, 0);
		       reply.readException();
		       String str = reply.readString();
		       return str;
		     }
		     finally
		     {
		       reply.recycle();
		       request.recycle();
		     }
	    }
	    /**
	     * Returns the service's int without checking or mapping it.
	     */
	    public int getStatus()
	      throws RemoteException
	    {
	      Parcel request = Parcel.obtain();
	      Parcel reply = Parcel.obtain();
	      try
	      {
	        request.writeInterfaceToken("com.huawei.connection.nearby.INearFieldManager");
	        this.remote.transact(10, request, reply, 0);
	        reply.readException();
	        int i = reply.readInt();
	        return i;
	      }
	      finally
	      {
	        reply.recycle();
	        request.recycle();
	      }
	    }
	    
	    /**
	     * Transaction 9. Same layout as getLocalDeviceId: token only, then a string reply.
	     */
	    public String getVersion()
	      throws RemoteException
	    {
	      Parcel request = Parcel.obtain();
	      Parcel reply = Parcel.obtain();
	      try
	      {
	        request.writeInterfaceToken("com.huawei.connection.nearby.INearFieldManager");
	        this.remote.transact(9, request, reply, 0);
	        reply.readException();
	        String str = reply.readString();
	        return str;
	      }
	      finally
	      {
	        reply.recycle();
	        request.recycle();
	      }
	    }
	    
	    /**
	     * Write order is serviceId, presence flag, info's own fields when present, then the
	     * callback binder. Case 3 reads them back in exactly that order.
	     */
	    public boolean startBiBroadcast(String serviceId, ServiceInfo info, NearFieldCallback callback)
	      throws RemoteException
	    {
	      boolean bool = false;
	      Parcel request = Parcel.obtain();
	      Parcel reply = Parcel.obtain();
	      try
	      {
	        request.writeInterfaceToken("com.huawei.connection.nearby.INearFieldManager");
	        request.writeString(serviceId);
	        // Presence flag for a nullable Parcelable. 1 is followed by the object's fields and 0
	        // by nothing. The Stub reads this int before deciding whether to unparcel.
	        if (info != null)
	        {
	          request.writeInt(1);
	          info.writeToParcel(request, 0);
	        }
	        else
	        {
	          request.writeInt(0);
	        }
	        IBinder callbackBinder;
	        // writeStrongBinder accepts null, so discovery and publishing can be requested without
	        // a callback.
	        if (callback != null) {
	          // Only the binder is sent. On the service side, case 3 rebuilds a callback from it
	          // with NearFieldCallback.CallbackStub.asInterface.
	          callbackBinder = callback.asBinder();
	        } else {
	          callbackBinder = null;
	        }
	        request.writeStrongBinder(callbackBinder);
	        this.remote.transact(3, request, reply, 0);
	        reply.readException();
	        int i = reply.readInt();
	        if (i != 0) {
	          bool = true;
	        }
	        return bool;
	      }
	      finally
	      {
	        reply.recycle();
	        request.recycle();
	      }
	    }
	    
	    /**
	     * Unlike startBiBroadcast, the presence flag comes straight after the token with no string
	     * before it, and case 7 reads it first.
	     */
	    public int sendData(SendDataPara para)
	      throws RemoteException
	    {
	      Parcel request = Parcel.obtain();
	      Parcel reply = Parcel.obtain();
	      try
	      {
	        request.writeInterfaceToken("com.huawei.connection.nearby.INearFieldManager");
	        if (para != null)
	        {
	          request.writeInt(1);
	          para.writeToParcel(request, 0);
	        }
	        else
	        {
	          request.writeInt(0);
	        }
	        this.remote.transact(7, request, reply, 0);
	        reply.readException();
	        int i = reply.readInt();
	        return i;
	      }
	      finally
	      {
	        reply.recycle();
	        request.recycle();
	      }
	    }
	    
	    /**
	     * Arguments are written as deviceUID, serviceId, ttlSeconds, data, and case 5 reads them
	     * in that order. A null string is written and read back as null.
	     */
	    public int sendPacket(String deviceUID, String serviceId, int ttlSeconds, String data)
	      throws RemoteException
	    {
	      Parcel request = Parcel.obtain();
	      Parcel reply = Parcel.obtain();
	      try
	      {
	        request.writeInterfaceToken("com.huawei.connection.nearby.INearFieldManager");
	        request.writeString(deviceUID);
	        request.writeString(serviceId);
	        request.writeInt(ttlSeconds);
	        request.writeString(data);
	        this.remote.transact(5, request, reply, 0);
	        reply.readException();
	        int result = reply.readInt();
	        return result;
	      }
	      finally
	      {
	        reply.recycle();
	        request.recycle();
	      }
	    }
	    
	    /**
	     * Differs from sendPacket only in using transaction 6.
	     */
	    public int sendPacketAsync(String deviceUID, String serviceId, int ttlSeconds, String data)
	      throws RemoteException
	    {
	      Parcel request = Parcel.obtain();
	      Parcel reply = Parcel.obtain();
	      try
	      {
	        request.writeInterfaceToken("com.huawei.connection.nearby.INearFieldManager");
	        request.writeString(deviceUID);
	        request.writeString(serviceId);
	        request.writeInt(ttlSeconds);
	        request.writeString(data);
	        // Uses the same synchronous transaction as sendPacket, so this call also waits until
	        // the service returns its int result.
	        this.remote.transact(6, request, reply, 0);
	        reply.readException();
	        int result = reply.readInt();
	        return result;
	      }
	      finally
	      {
	        reply.recycle();
	        request.recycle();
	      }
	    }
	    
	    /**
	     * Writes the name before the type. Case 8 reads a string then an int, so swapping them
	     * would misread both.
	     */
	    public void setDeviceInfo(String deviceName, int deviceType)
	      throws RemoteException
	    {
	      Parcel request = Parcel.obtain();
	      Parcel reply = Parcel.obtain();
	      try
	      {
	        request.writeInterfaceToken("com.huawei.connection.nearby.INearFieldManager");
	        request.writeString(deviceName);
	        request.writeInt(deviceType);
	        this.remote.transact(8, request, reply, 0);
	        reply.readException();
	        // The reply for a void method carries only the exception status, so nothing is read
	        // after readException.
	        return;
	      }
	      finally
	      {
	        reply.recycle();
	        request.recycle();
	      }
	    }
	    
	    /**
	     * Same layout as startBiBroadcast on transaction 2, with a ServiceFilter after the
	     * presence flag. Case 2 reads serviceId, flag, filter and binder in that order.
	     */
	    public boolean startListen(String serviceId, ServiceFilter filter, NearFieldCallback callback)
	      throws RemoteException
	    {
	      boolean bool = false;
	      Parcel request = Parcel.obtain();
	      Parcel reply = Parcel.obtain();
	      try
	      {
	        request.writeInterfaceToken("com.huawei.connection.nearby.INearFieldManager");
	        request.writeString(serviceId);
	        if (filter != null)
	        {
	          request.writeInt(1);
	          filter.writeToParcel(request, 0);
	        }
	        else
	        {
	          request.writeInt(0);
	        }
	        IBinder callbackBinder;
	        if (callback != null) {
	          callbackBinder = callback.asBinder();
	        } else {
	          callbackBinder = null;
	        }
	        request.writeStrongBinder(callbackBinder);
	        this.remote.transact(2, request, reply, 0);
	        reply.readException();
	        int i = reply.readInt();
	        if (i != 0) {
	          bool = true;
	        }
	        return bool;
	      }
	      finally
	      {
	        reply.recycle();
	        request.recycle();
	      }
	    }
	    
	    /**
	     * Transaction 13. A void call, so only readException is needed on the reply.
	     */
	    public void setDeviceId(String deviceId)
	      throws RemoteException
	    {
	      Parcel request = Parcel.obtain();
	      Parcel reply = Parcel.obtain();
	      try
	      {
	        request.writeInterfaceToken("com.huawei.connection.nearby.INearFieldManager");
	        request.writeString(deviceId);
	        this.remote.transact(13, request, reply, 0);
	        reply.readException();
	        return;
	      }
	      finally
	      {
	        reply.recycle();
	        request.recycle();
	      }
	    }
	    
	    /**
	     * Transaction 14. Only the strings are sent, so later changes to tags in this process do
	     * not reach the service.
	     */
	    public void setIdnNetworkPriority(List<String> tags)
	      throws RemoteException
	    {
	      Parcel request = Parcel.obtain();
	      Parcel reply = Parcel.obtain();
	      try
	      {
	        request.writeInterfaceToken("com.huawei.connection.nearby.INearFieldManager");
	        // Paired with createStringArrayList in case 14. Elements are written in list order and
	        // may be null.
	        request.writeStringList(tags);
	        this.remote.transact(14, request, reply, 0);
	        reply.readException();
	        return;
	      }
	      finally
	      {
	        reply.recycle();
	        request.recycle();
	      }
	    }

		/**
		 * Transaction 12, read by case 12 as a single string.
		 */
		@Override
		public void setServiceData(String serviceData)
				throws RemoteException {
			Parcel request = Parcel.obtain();
		     Parcel reply = Parcel.obtain();
		     try
		     {
		       request.writeInterfaceToken("com.huawei.connection.nearby.INearFieldManager");
		       request.writeString(serviceData);
		       this.remote.transact(12, request, reply, 0);
		       reply.readException();
		       return;
		     }
		     finally
		     {
		       reply.recycle();
		       request.recycle();
		     }
		}
	  }
	  
	  /**
	   * Returns null for a null binder. An in-process service comes back as itself, so calls skip
	   * parceling entirely and arguments are passed by reference. A remote binder is wrapped in a
	   * Proxy.
	   */
	  public static INearFieldManager asInterface(IBinder binder)
	  {
	    // A null binder yields null rather than a Proxy whose first call would fail on a null
	    // remote.
	    if (binder == null) {
	      return null;
	    }
	    // Non-null only when the binder is an object in this process that registered this
	    // descriptor, as the Stub constructor does.
	    IInterface localInterface = binder.queryLocalInterface("com.huawei.connection.nearby.INearFieldManager");
	    // The instanceof check keeps an object registered under the same descriptor but of another
	    // type from being cast and failing at the call site.
	    if (localInterface != null && localInterface instanceof INearFieldManager) {
	      return (INearFieldManager)localInterface;
	    }
	    // A new Proxy is built on every call, and nothing is cached here.
	    return new INearFieldManager.Stub.Proxy(binder);
	  }
	  
	  /**
	   * The Stub is its own binder, so writing it into a parcel hands other processes a reference
	   * to this service object.
	   */
	  public IBinder asBinder()
	  {
	    return this;
	  }
	  
	  /**
	   * Each case reads the arguments in the same order the matching Proxy method wrote them. It
	   * then writes the no-exception marker before any result, because the Proxy calls
	   * readException before reading the result. Unknown codes go to Binder's default handling.
	   */
	  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
	    throws RemoteException
	  {
	    switch (code)
	    {
	    default: 
	      // Codes not matched below go to Binder.onTransact, including a code added to the Proxy
	      // but not here.
	      return super.onTransact(code, data, reply, flags);
	    // interface descriptor query
	    case INTERFACE_TRANSACTION: 
	      // Answers a remote query for the interface descriptor. No token check is done for this
	      // code.
	      reply.writeString("com.huawei.connection.nearby.INearFieldManager");
	      return true;
	    case 1: 
	    {
	      // Rejects a request whose interface token differs from this descriptor, so a parcel
	      // meant for another interface is never parsed as these arguments.
	      data.enforceInterface("com.huawei.connection.nearby.INearFieldManager");
	      // The implementation runs before writeNoException, so if it throws, neither the marker
	      // nor the result is written here. True becomes 1 and false becomes 0, which the Proxy
	      // reads back by testing for nonzero.
	      int result = stopListen(data.readString()) ? 1 : 0;
	      reply.writeNoException();
	      reply.writeInt(result);
	      return true;
	    }
	    case 2: 
	    {
	      data.enforceInterface("com.huawei.connection.nearby.INearFieldManager");
	      String serviceId = data.readString();
	      ServiceFilter filter = null;
	      // A zero flag means the caller passed null. In that case no filter bytes follow, and
	      // reading one would consume the callback binder instead.
	      if (data.readInt() != 0) {
	        // Reads exactly the fields ServiceFilter.writeToParcel wrote on the Proxy side,
	        // leaving the parcel positioned at the callback binder.
	        filter = ServiceFilter.CREATOR.createFromParcel(data);
	      }
	      // A null callback binder reaches the implementation as a null callback.
	      int result = startListen(serviceId, filter, NearFieldCallback.CallbackStub.asInterface(data.readStrongBinder())) ? 1 : 0;
	      reply.writeNoException();
	      reply.writeInt(result);
	      return true;
	    }
	    case 3: 
	    {
	      data.enforceInterface("com.huawei.connection.nearby.INearFieldManager");
	      String serviceId = data.readString();
	      ServiceInfo info = null;
	      if (data.readInt() != 0) {
	        // Same presence-flag handling as case 2, here for a ServiceInfo placed before the
	        // callback binder.
	        info = ServiceInfo.CREATOR.createFromParcel(data);
	      }
	      int result = startBiBroadcast(serviceId, info, NearFieldCallback.CallbackStub.asInterface(data.readStrongBinder())) ? 1 : 0;
	      reply.writeNoException();
	      reply.writeInt(result);
	      return true;
	    }
	    case 4: 
	    {
	      data.enforceInterface("com.huawei.connection.nearby.INearFieldManager");
	      // The boolean result is sent as 1 or 0, the encoding the Proxy's disableService decodes.
	      int result = disableService(data.readString()) ? 1 : 0;
	      reply.writeNoException();
	      reply.writeInt(result);
	      return true;
	    }
	    case 5: 
	    {
	      data.enforceInterface("com.huawei.connection.nearby.INearFieldManager");
	      // Java evaluates arguments left to right, so these reads follow the Proxy's write order:
	      // deviceUID, serviceId, ttlSeconds, data. Reordering the parameters here or in the Proxy
	      // breaks the pairing.
	      int result = sendPacket(data.readString(), data.readString(), data.readInt(), data.readString());
	      reply.writeNoException();
	      reply.writeInt(result);
	      return true;
	    }
	    case 6: 
	    {
	      data.enforceInterface("com.huawei.connection.nearby.INearFieldManager");
	      // Reads in the same order as case 5, matching sendPacketAsync's writes.
	      int result = sendPacketAsync(data.readString(), data.readString(), data.readInt(), data.readString());
	      reply.writeNoException();
	      reply.writeInt(result);
	      return true;
	    }
	    case 7: 
	    {
	      data.enforceInterface("com.huawei.connection.nearby.INearFieldManager");
	      SendDataPara para = null;
	      if (data.readInt() != 0) {
	        // No other arguments follow, so once SendDataPara is read the request is fully
	        // consumed.
	        para = SendDataPara.CREATOR.createFromParcel(data);
	      }
	      int result = sendData(para);
	      reply.writeNoException();
	      reply.writeInt(result);
	      return true;
	    }
	    case 8: 
	      data.enforceInterface("com.huawei.connection.nearby.INearFieldManager");
	      // Reads a string then an int, the order the Proxy's setDeviceInfo wrote them, and sends
	      // back nothing but the marker.
	      setDeviceInfo(data.readString(), data.readInt());
	      reply.writeNoException();
	      return true;
	    case 9: 
	    {
	      data.enforceInterface("com.huawei.connection.nearby.INearFieldManager");
	      // There are no arguments to read after the token. The version is fetched before the
	      // marker is written, so a throw from getVersion leaves the reply without either.
	      String version = getVersion();
	      reply.writeNoException();
	      reply.writeString(version);
	      return true;
	    }
	    case 10: 
	    {
	      data.enforceInterface("com.huawei.connection.nearby.INearFieldManager");
	      // The status int goes back unchanged for the Proxy to return.
	      int status = getStatus();
	      reply.writeNoException();
	      reply.writeInt(status);
	      return true;
	    }
	    case 11: 
	    {
	      data.enforceInterface("com.huawei.connection.nearby.INearFieldManager");
	      // Same order as case 9: call, marker, then the string.
	      String deviceId = getLocalDeviceId();
	      reply.writeNoException();
	      reply.writeString(deviceId);
	      return true;
	    }
	    case 12:
	    	data.enforceInterface("com.huawei.connection.nearby.INearFieldManager");
	    	 // One string in and only the marker out, matching the Proxy's setServiceData.
	    	 setServiceData(data.readString());
	    	 reply.writeNoException();
		     return true;
	    case 13: 
	      data.enforceInterface("com.huawei.connection.nearby.INearFieldManager");
	      // Same shape as case 12, for setDeviceId.
	      setDeviceId(data.readString());
	      reply.writeNoException();
	      return true;
	    case 14: 
	      data.enforceInterface("com.huawei.connection.nearby.INearFieldManager");
	      // A null list written by writeStringList comes back as null here rather than an empty
	      // list.
	      setIdnNetworkPriority(data.createStringArrayList());
	      // Void call, so only the marker is written.
	      reply.writeNoException();
	      return true;
	    case 15: 
	    {
	      data.enforceInterface("com.huawei.connection.nearby.INearFieldManager");
	      // The address string, possibly null, follows the marker and is read by the Proxy's
	      // getIpAddress.
	      String address = getIpAddress();
	      reply.writeNoException();
	      reply.writeString(address);
	      return true;
	    }
	    }
	  }
	}
}
