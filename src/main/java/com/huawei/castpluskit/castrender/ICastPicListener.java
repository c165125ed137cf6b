/*
 * Carries cast playback events between processes over Binder, as one callback interface with a
 * receiving Stub and a sending Proxy. A caller gets a handle from Stub.asInterface and calls one
 * of the six callbacks. In another process, the Proxy writes the interface token and arguments
 * into a Parcel and sends them with that method's transaction code. Stub.onTransact reads them
 * back in the same order, runs the subclass's implementation, and writes its boolean result into
 * the reply. Nullable Parcelable arguments travel behind a 1/0 presence int, so both sides must
 * agree on the descriptor, the codes and the exact field order.
 */
package com.huawei.castpluskit.castrender;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Each callback returns the implementation's boolean to the caller. Across processes, a transport
 * failure or an exception written by the remote side surfaces as an exception from the Proxy call.
 */
public interface ICastPicListener extends IInterface {

    /**
     * Provides callback methods to push the current playback status.
     *
     * 播放状态更新的回调接口
     *
     * @param playerStatus current player status
     * @param reason the change reason
     * @return TRUE:Succeed to push the event to the remote device
     */
    public boolean onPlayerStatusChanged(CastPlayerStatus playerStatus,
                                         CastStatusChangeReason reason) throws RemoteException;

    /**
     * Player error callback interface.
     *
     * 播放错误的回调接口
     *
     * @param err the error code.
     * @param msg the error message
     * @return TRUE:Succeed to push the event to the remote device
     */
    public boolean onPlayerError(CastStatusCode err, String msg) throws RemoteException;

    /**
     * Media play item changed callback interface.
     *
     * 媒体播放列表item改变时的回调接口
     *
     * @param mediaInfo current playing media info
     * @param isOrder   Whether to play in sequence
     * @param index     position for current item in media list
     * @return TRUE:Succeed to push the event to the remote device
     */
    public boolean onMediaItemChanged(CastMediaInfo mediaInfo,
                                      boolean isOrder, int index) throws RemoteException;

    /**
     * Notified when the brightness changed.
     *
     * 播放亮度发生变化
     *
     * @param brightness current brightness
     * @return TRUE:Succeed to push the event to the remote device
     */
    public boolean onPlayerBrightnessChanged(int brightness) throws RemoteException;

    /**
     * Repeat mode changed callback interface.
     *
     * 循环播放模式数值改变
     * @param mode current repeat mode
     * @return  TRUE:Succeed to push the event to the remote device
     */
    public boolean onRepeatModeChanged(CastRepeatMode mode) throws RemoteException;

    /**
     * Custom protocol message receiving callback.
     *
     * 自定义协议消息回调接口
     *
     * @param message the custom message
     * @return TRUE:Succeed to push the event to the remote device
     */
    public boolean onSendCustomMessage(String message) throws RemoteException;

    /**
     * Receiving side: a subclass supplies the six callback bodies, and handing its asBinder() to
     * another process lets that process call them through a Proxy.
     */
    abstract class Stub extends Binder implements ICastPicListener {

        /**
         * Serves as the interface token written by every Proxy call and checked by every Stub
         * case, and as the key for queryLocalInterface, so both ends must use the identical
         * string.
         */
        private static final String DESCRIPTOR = "com.huawei.castpluskit.castrender.ICastPicListener";

        /**
         * Codes are consecutive from FIRST_CALL_TRANSACTION, so onMediaItemChanged is
         * FIRST_CALL_TRANSACTION + 2. Reordering or inserting entries would make a peer built with
         * the old numbering run the wrong callback.
         */
        static final int TRANSACTION_onPlayerStatusChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onPlayerError = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onMediaItemChanged = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onPlayerBrightnessChanged = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onRepeatModeChanged = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onSendCustomMessage = (IBinder.FIRST_CALL_TRANSACTION + 5);

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface, called by
            // asInterface in the same process, finds it.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ICastPicListener asInterface(IBinder value) {
            // A null binder yields a null listener rather than a Proxy around nothing.
            if (value == null) {
                return null;
            }
            IInterface iInterface = value.queryLocalInterface(DESCRIPTOR);
            // In the same process the Stub itself is returned, and calls run directly without any
            // Parcel marshalling.
            if (iInterface != null && iInterface instanceof ICastPicListener) {
                return ((ICastPicListener) iInterface);
            }
            // Otherwise the binder belongs to another process, and every call is marshalled
            // through a new Proxy.
            return new Proxy(value);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            // Holds the callback's result only briefly. What onTransact finally returns tells
            // Binder whether the code was handled, not whether the event was pushed.
            boolean result = false;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers a descriptor query from the other side with this interface's name.
                    reply.writeString(DESCRIPTOR);
                    result = true;
                    break;
                case TRANSACTION_onPlayerStatusChanged:
                    // Rejects a Parcel whose leading token is not DESCRIPTOR, so a caller of a
                    // different interface cannot drive these callbacks.
                    data.enforceInterface(DESCRIPTOR);
                    CastPlayerStatus playerStatus = null;
                    // A nonzero presence int means a CastPlayerStatus follows. With 0, nothing is
                    // read and the implementation receives null.
                    if (0 != data.readInt()) {
                        playerStatus = CastPlayerStatus.CREATOR.createFromParcel(data);
                    }

                    CastStatusChangeReason reason = null;
                    // The second presence int is read only after any status body, matching the
                    // order in which the Proxy writes status then reason.
                    if (0 != data.readInt()) {
                        reason = CastStatusChangeReason.CREATOR.createFromParcel(data);
                    }

                    result = onPlayerStatusChanged(playerStatus, reason);
                    // The reply layout is an exception header, then the result as 1 or 0, which is
                    // what Proxy reads with readException and readInt.
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    // Marks the transaction as handled, whatever the callback returned. The
                    // callback's own answer is already in the reply.
                    result = true;
                    break;
                case TRANSACTION_onPlayerError:
                    data.enforceInterface(DESCRIPTOR);
                    CastStatusCode castStatusCode = null;
                    if (0 != data.readInt()) {
                        castStatusCode = CastStatusCode.CREATOR.createFromParcel(data);
                    }

                    // The message follows the optional status code and may come back null if the
                    // sender wrote null.
                    String msg = data.readString();
                    result = onPlayerError(castStatusCode, msg);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    result = true;
                    break;
                case TRANSACTION_onMediaItemChanged:
                    data.enforceInterface(DESCRIPTOR);
                    CastMediaInfo mediaInfo = null;
                    if (0 != data.readInt()) {
                        mediaInfo = CastMediaInfo.CREATOR.createFromParcel(data);
                    }

                    // The order read here is presence flag, media info, order flag, index. Any
                    // nonzero value counts as true, and the index is passed on as-is with no
                    // bounds check.
                    boolean isOrdered = 0 != data.readInt();
                    int index = data.readInt();
                    result = onMediaItemChanged(mediaInfo, isOrdered, index);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    result = true;
                    break;
                case TRANSACTION_onPlayerBrightnessChanged:
                    data.enforceInterface(DESCRIPTOR);
                    // The brightness arrives as a raw int, with no range check on this side.
                    int newBrightness = data.readInt();
                    result = onPlayerBrightnessChanged(newBrightness);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    result = true;
                    break;
                case TRANSACTION_onRepeatModeChanged:
                    data.enforceInterface(DESCRIPTOR);
                    CastRepeatMode repeatMode = null;
                    if (0 != data.readInt()) {
                        repeatMode = CastRepeatMode.CREATOR.createFromParcel(data);
                    }

                    result = onRepeatModeChanged(repeatMode);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    result = true;
                    break;
                case TRANSACTION_onSendCustomMessage:
                    data.enforceInterface(DESCRIPTOR);
                    // The string is handed to the implementation without parsing or validation.
                    String jsonMsg = data.readString();
                    result = onSendCustomMessage(jsonMsg);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    result = true;
                    break;
                default:
                    // Codes outside this set, such as those from a peer with a different
                    // numbering, are left to Binder's default handling.
                    result = super.onTransact(code, data, reply, flag);
                    break;
            }
            return result;
        }

        /**
         * Sending side: each method obtains request and reply Parcels, writes the token and
         * arguments in the order the matching Stub case reads them, and makes a blocking transact
         * (flags 0). It then rethrows any remote exception, decodes the int result, and recycles
         * both Parcels in finally, so pooled Parcels return even when transact throws.
         */
        private static class Proxy implements ICastPicListener {
            /**
             * The other process's binder. Every callback on this Proxy is a transaction on it.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Not part of ICastPicListener. It returns the same token the Stub checks.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean onPlayerStatusChanged(CastPlayerStatus playerStatus,
                                                 CastStatusChangeReason reason) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null status is sent as a lone 0, which the Stub turns back into null.
                    if (null != playerStatus) {
                        data.writeInt(1);
                        playerStatus.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (null != reason) {
                        data.writeInt(1);
                        reason.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Blocks the calling thread until the remote implementation finishes and
                    // replies.
                    remote.transact(TRANSACTION_onPlayerStatusChanged, data, reply,
                            0);
                    // If the remote side reported an exception instead of writeNoException, it is
                    // rethrown here before the result is read.
                    reply.readException();
                    // Any nonzero reply int is read as true, mirroring the Stub's 1/0 encoding.
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean onPlayerError(CastStatusCode errCode, String errMsg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Produces the same wire format as the other presence flags: 1 then the status
                    // code, or a lone 0 when errCode is null.
                    boolean hasErrCode = true;
                    if (null != errCode) {
                        data.writeInt(hasErrCode ? 1 : 0);
                        errCode.writeToParcel(data, 0);
                    } else {
                        hasErrCode = false;
                        data.writeInt(hasErrCode ? 1 : 0);
                    }

                    // Written after the optional status code, and null is allowed here.
                    data.writeString(errMsg);
                    remote.transact(TRANSACTION_onPlayerError, data, reply,
                            0);
                    reply.readException();
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean onMediaItemChanged(CastMediaInfo mediaInfo,
                                              boolean isOrdered, int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (null != mediaInfo) {
                        data.writeInt(1);
                        mediaInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // The boolean travels as 1 or 0 and is followed by the index, matching the
                    // Stub's read order.
                    data.writeInt(isOrdered ? 1 : 0);
                    data.writeInt(index);
                    remote.transact(TRANSACTION_onMediaItemChanged, data, reply,
                            0);
                    reply.readException();
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean onPlayerBrightnessChanged(int brightness) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sent unchanged, and any int value is allowed.
                    data.writeInt(brightness);
                    remote.transact(TRANSACTION_onPlayerBrightnessChanged, data, reply,
                            0);
                    reply.readException();
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean onRepeatModeChanged(CastRepeatMode repeatMode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null repeat mode is sent as a lone 0 and arrives at the implementation as
                    // null.
                    if (null != repeatMode) {
                        data.writeInt(1);
                        repeatMode.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    remote.transact(TRANSACTION_onRepeatModeChanged, data, reply,
                            0);
                    reply.readException();
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean onSendCustomMessage(String jsonMsg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The message is written as a plain string, with no parsing on either side of
                    // the transaction.
                    data.writeString(jsonMsg);
                    remote.transact(TRANSACTION_onSendCustomMessage, data, reply,
                            0);
                    reply.readException();
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
