/*
 * Carries seventeen calls across an Android Binder link between a caller and an object that
 * implements them, usually in another process. A caller turns an IBinder into this interface
 * through Stub.asInterface, which returns either the local object or a Proxy. The Proxy writes the
 * interface token and the arguments into a Parcel and sends them with a transaction code.
 * Stub.onTransact reads them back in the same order, calls the matching abstract method and writes
 * the result. Both sides must agree on the descriptor, the codes, and the order and null markers
 * of every value they write.
 */
package com.huawei.castpluskit.castrender;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * Every method declares RemoteException because a call through a Proxy can fail in transport. A
 * call on a local Stub subclass runs as a plain Java call.
 */
public interface ICastPicCallback extends IInterface {

    /**
     * This is the one method with no return value. Its transaction replies only with the exception
     * status, which the Proxy reads and rethrows.
     */
    public abstract void deInit() throws RemoteException;

    public abstract CastMediaInfo getCurrPlayItem() throws RemoteException;

    public abstract List<CastMediaInfo> getCurrPlayList() throws RemoteException;

    public abstract CastPlayerStatus getCurrentPlayerStatus() throws RemoteException;

    public abstract int getPlayerBrightness() throws RemoteException;

    public abstract CastRepeatMode getRepeatMode() throws RemoteException;

    public abstract CastStatusCode next() throws RemoteException;

    public abstract CastStatusCode pause() throws RemoteException;

    /**
     * Either argument may be null. The parameter object travels behind a presence int, while the
     * list travels as a typed list that can encode null on its own.
     */
    public abstract CastStatusCode play(CastPlayParam castPlayParam, List<CastMediaInfo> list) throws RemoteException;

    public abstract CastStatusCode playBackground() throws RemoteException;

    /**
     * The index is passed through unchanged in both directions. Any range check against the
     * current list is left to the implementing object.
     */
    public abstract CastStatusCode playMediaItem(int index) throws RemoteException;

    public abstract CastStatusCode previous() throws RemoteException;

    public abstract CastStatusCode resume() throws RemoteException;

    public abstract CastStatusCode sendCustomMessage(String message) throws RemoteException;

    public abstract CastStatusCode setPlayerBrightness(int brightness) throws RemoteException;

    public abstract CastStatusCode setRepeatMode(CastRepeatMode castRepeatMode) throws RemoteException;

    public abstract CastStatusCode stop() throws RemoteException;


    /**
     * Receiving side of the contract. A concrete subclass supplies the abstract methods, and the
     * Binder framework calls onTransact for each incoming transaction. No Stub method parcels
     * anything when the caller is in the same process.
     */
    public static abstract class Stub extends Binder implements ICastPicCallback {
        /**
         * The same string serves as the key for attachInterface and queryLocalInterface, as the
         * token the Proxy writes first, and as the value enforceInterface checks. Changing it on
         * one side only makes every call fail the token check.
         */
        private static final String DESCRIPTOR = "com.huawei.castpluskit.castrender.ICastPicCallback";

        /**
         * The codes do not follow declaration order; for example play is 2 while
         * getCurrentPlayerStatus is 17. Stub and Proxy must use identical values, or a call is
         * dispatched to a different method and its Parcel is read with the wrong layout.
         */
        static final int TRANSACTION_deInit = 1;

        static final int TRANSACTION_getCurrPlayItem = 13;

        static final int TRANSACTION_getCurrPlayList = 14;

        static final int TRANSACTION_getCurrentPlayerStatus = 17;

        static final int TRANSACTION_getPlayerBrightness = 16;

        static final int TRANSACTION_getRepeatMode = 15;

        static final int TRANSACTION_next = 7;

        static final int TRANSACTION_pause = 5;

        static final int TRANSACTION_play = 2;

        static final int TRANSACTION_playBackground = 11;

        static final int TRANSACTION_playMediaItem = 8;

        static final int TRANSACTION_previous = 6;

        static final int TRANSACTION_resume = 4;

        static final int TRANSACTION_sendCustomMessage = 12;

        static final int TRANSACTION_setPlayerBrightness = 10;

        static final int TRANSACTION_setRepeatMode = 9;

        static final int TRANSACTION_stop = 3;

        public Stub() {
            // Registering this object under the descriptor is what lets queryLocalInterface find
            // it, so asInterface can skip the Proxy for a caller in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. It returns the object itself when the binder lives in
         * this process and already implements the interface, and otherwise wraps the binder in a
         * new Proxy. For example, a binder received from another process has no local interface,
         * so each call on the result is marshalled through transact.
         */
        public static ICastPicCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // The instanceof test covers a local interface registered under this descriptor that
            // is not of this type. That case also falls back to a Proxy instead of a failing cast.
            if (localInterface == null || !(localInterface instanceof ICastPicCallback)) {
                return new Proxy(binder);
            }
            return (ICastPicCallback) localInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            // A Stub is its own Binder, so the object handed out to other processes is this
            // instance.
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION: reply with the interface descriptor
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_deInit /* 1 */:
                    // Reads the token the Proxy placed at the start of the Parcel and throws
                    // SecurityException if it does not match. The token must therefore be consumed
                    // before any argument.
                    data.enforceInterface(DESCRIPTOR);
                    deInit();
                    // The status header must precede the result because the Proxy calls
                    // readException before reading anything else. An exception thrown by the
                    // implementation is not caught here and so skips this line.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_play /* 2 */:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the presence int first, then the parameter only if that int is
                    // non-zero, then the typed list. This is the same order play in the Proxy
                    // uses, so swapping these reads would misparse the list as the parameter.
                    CastStatusCode play = play(data.readInt() != 0 ? CastPlayParam.CREATOR.createFromParcel(data) : null, data.createTypedArrayList(CastMediaInfo.CREATOR));
                    reply.writeNoException();
                    if (play != null) {
                        // 1 is the non-null marker the proxy tests with readInt() != 0.
                        reply.writeInt(1);
                        // The return-value flag tells the written object it is being sent as a
                        // call result rather than as an argument. Any side effects of that flag
                        // depend on the object's own writeToParcel.
                        play.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_stop /* 3 */:
                    data.enforceInterface(DESCRIPTOR);
                    // Like most result-returning cases, this one writes a presence int ahead of
                    // the object. A null return becomes a single 0, which the Proxy turns back
                    // into null.
                    CastStatusCode stop = stop();
                    reply.writeNoException();
                    if (stop != null) {
                        reply.writeInt(1);
                        stop.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_resume /* 4 */:
                    data.enforceInterface(DESCRIPTOR);
                    CastStatusCode resume = resume();
                    reply.writeNoException();
                    if (resume != null) {
                        reply.writeInt(1);
                        resume.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_pause /* 5 */:
                    data.enforceInterface(DESCRIPTOR);
                    // The value returned by the implementation is sent as is. A null status code
                    // reaches the caller as null, not as an error.
                    CastStatusCode pause = pause();
                    reply.writeNoException();
                    if (pause != null) {
                        reply.writeInt(1);
                        pause.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_previous /* 6 */:
                    data.enforceInterface(DESCRIPTOR);
                    CastStatusCode previous = previous();
                    reply.writeNoException();
                    if (previous != null) {
                        reply.writeInt(1);
                        previous.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_next /* 7 */:
                    data.enforceInterface(DESCRIPTOR);
                    // Carries no arguments, so after the token check the call is made directly.
                    // The reply layout matches the other status-code cases.
                    CastStatusCode next = next();
                    reply.writeNoException();
                    if (next != null) {
                        reply.writeInt(1);
                        next.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_playMediaItem /* 8 */:
                    data.enforceInterface(DESCRIPTOR);
                    // The index is the only value after the token and is forwarded without any
                    // bounds check.
                    CastStatusCode playMediaItem = playMediaItem(data.readInt());
                    reply.writeNoException();
                    if (playMediaItem != null) {
                        reply.writeInt(1);
                        playMediaItem.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_setRepeatMode /* 9 */:
                    data.enforceInterface(DESCRIPTOR);
                    // Mirrors the marker written by setRepeatMode in the Proxy. A 0 marker passes
                    // null to the implementation instead of reading a CastRepeatMode.
                    CastStatusCode repeatMode = setRepeatMode(data.readInt() != 0 ? CastRepeatMode.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    if (repeatMode != null) {
                        reply.writeInt(1);
                        repeatMode.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_setPlayerBrightness /* 10 */:
                    data.enforceInterface(DESCRIPTOR);
                    // Forwards the raw int brightness. This layer applies no scale or limits.
                    CastStatusCode playerBrightness = setPlayerBrightness(data.readInt());
                    reply.writeNoException();
                    if (playerBrightness != null) {
                        reply.writeInt(1);
                        playerBrightness.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_playBackground /* 11 */:
                    data.enforceInterface(DESCRIPTOR);
                    // Takes no arguments; only the token is read before the implementation is
                    // called.
                    CastStatusCode playBackground = playBackground();
                    reply.writeNoException();
                    if (playBackground != null) {
                        reply.writeInt(1);
                        playBackground.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_sendCustomMessage /* 12 */:
                    data.enforceInterface(DESCRIPTOR);
                    // readString returns null when the sender wrote a null string, so the
                    // implementation can receive null here.
                    CastStatusCode sendCustomMessage = sendCustomMessage(data.readString());
                    reply.writeNoException();
                    if (sendCustomMessage != null) {
                        reply.writeInt(1);
                        sendCustomMessage.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_getCurrPlayItem /* 13 */:
                    data.enforceInterface(DESCRIPTOR);
                    // Unlike the cases before it, this one sends a CastMediaInfo instead of a
                    // status code. It still uses the same presence int before the object.
                    CastMediaInfo currPlayItem = getCurrPlayItem();
                    reply.writeNoException();
                    if (currPlayItem != null) {
                        reply.writeInt(1);
                        currPlayItem.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_getCurrPlayList /* 14 */:
                    data.enforceInterface(DESCRIPTOR);
                    List<CastMediaInfo> currPlayList = getCurrPlayList();
                    reply.writeNoException();
                    // No presence int is written for the list. writeTypedList records a null list
                    // by itself, so a null return reaches the Proxy as null and an empty list
                    // arrives empty.
                    reply.writeTypedList(currPlayList);
                    return true;
                case TRANSACTION_getRepeatMode /* 15 */:
                    data.enforceInterface(DESCRIPTOR);
                    // The repeat mode is written with the same presence int and return-value flag
                    // as the status-code results.
                    CastRepeatMode currentRepeatMode = getRepeatMode();
                    reply.writeNoException();
                    if (currentRepeatMode != null) {
                        reply.writeInt(1);
                        currentRepeatMode.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_getPlayerBrightness /* 16 */:
                    data.enforceInterface(DESCRIPTOR);
                    int brightness = getPlayerBrightness();
                    reply.writeNoException();
                    // A primitive int cannot be null, so it is written directly with no marker.
                    // The Proxy reads it with a single readInt.
                    reply.writeInt(brightness);
                    return true;
                case TRANSACTION_getCurrentPlayerStatus /* 17 */:
                    data.enforceInterface(DESCRIPTOR);
                    // The player status object is returned behind a presence int, like the other
                    // nullable results.
                    CastPlayerStatus currentPlayerStatus = getCurrentPlayerStatus();
                    reply.writeNoException();
                    if (currentPlayerStatus != null) {
                        reply.writeInt(1);
                        currentPlayerStatus.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                default:
                    // Codes not listed here go to Binder's own handling, which covers the
                    // framework's standard codes and reports false for unknown ones.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Calling side used when the binder belongs to another process. Each method obtains two
         * Parcels, writes the token and arguments, and makes a blocking transact call. It then
         * rethrows any remote exception, decodes the result, and recycles both Parcels in finally.
         */
        private static class Proxy implements ICastPicCallback {
            /**
             * The binder of the remote Stub, set once in the constructor. Every call is sent
             * through it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * This accessor is not part of the interface; it returns the descriptor that each
             * method writes as its token.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override // com.huawei.castpluskit.castrender.ICastPicCallback
            public CastStatusCode play(CastPlayParam castPlayParam, List<CastMediaInfo> list) throws RemoteException {
                CastStatusCode castStatusCode;
                // Parcels come from a shared pool, so each one obtained here must be recycled
                // exactly once, which the finally block ensures.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must be written first because the Stub's enforceInterface reads it
                    // before any argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (castPlayParam != null) {
                        // Writes 1 as the non-null marker before the parameter, so the Stub knows
                        // whether to read an object.
                        data.writeInt(1);
                        castPlayParam.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The list follows the parameter and carries its own null or length header.
                    // The Stub reads it with createTypedArrayList.
                    data.writeTypedList(list);
                    // Flags of 0 make a two-way call that blocks until the Stub has written its
                    // reply, so reply is filled once transact returns.
                    this.mRemote.transact(Stub.TRANSACTION_play, data, reply, 0);
                    // Rethrows any exception the Stub reported in the status header. It must run
                    // before the result is read, because the header sits in front of it.
                    reply.readException();
                    // A 0 marker means the implementation returned null, and no object follows in
                    // the reply.
                    if (reply.readInt() != 0) {
                        castStatusCode = CastStatusCode.CREATOR.createFromParcel(reply);
                    } else {
                        castStatusCode = null;
                    }
                    return castStatusCode;
                } finally {
                    // Runs on both success and failure, including when transact or readException
                    // throws. Neither Parcel may be touched after it.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.huawei.castpluskit.castrender.ICastPicCallback
            public void deInit() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // With no result to decode, the reply is used only to carry a possible
                    // exception back to the caller.
                    this.mRemote.transact(Stub.TRANSACTION_deInit, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.huawei.castpluskit.castrender.ICastPicCallback
            public CastStatusCode stop() throws RemoteException {
                CastStatusCode castStatusCode;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sends only the token, then decodes the status code behind its presence int.
                    this.mRemote.transact(Stub.TRANSACTION_stop, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        castStatusCode = CastStatusCode.CREATOR.createFromParcel(reply);
                    } else {
                        castStatusCode = null;
                    }
                    return castStatusCode;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.huawei.castpluskit.castrender.ICastPicCallback
            public CastStatusCode resume() throws RemoteException {
                CastStatusCode castStatusCode;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same layout as stop, differing only in the transaction code, which selects a
                    // different case in the Stub.
                    this.mRemote.transact(Stub.TRANSACTION_resume, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        castStatusCode = CastStatusCode.CREATOR.createFromParcel(reply);
                    } else {
                        castStatusCode = null;
                    }
                    return castStatusCode;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.huawei.castpluskit.castrender.ICastPicCallback
            public CastStatusCode pause() throws RemoteException {
                CastStatusCode castStatusCode;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the code for pause. Sending another method's code here would run that
                    // method on the remote side.
                    this.mRemote.transact(Stub.TRANSACTION_pause, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        castStatusCode = CastStatusCode.CREATOR.createFromParcel(reply);
                    } else {
                        castStatusCode = null;
                    }
                    return castStatusCode;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.huawei.castpluskit.castrender.ICastPicCallback
            public CastStatusCode previous() throws RemoteException {
                CastStatusCode castStatusCode;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null result from the remote implementation comes back as null here, not as
                    // an exception.
                    this.mRemote.transact(Stub.TRANSACTION_previous, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        castStatusCode = CastStatusCode.CREATOR.createFromParcel(reply);
                    } else {
                        castStatusCode = null;
                    }
                    return castStatusCode;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.huawei.castpluskit.castrender.ICastPicCallback
            public CastStatusCode next() throws RemoteException {
                CastStatusCode castStatusCode;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sends only the token; the Stub reads no arguments for this code.
                    this.mRemote.transact(Stub.TRANSACTION_next, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        castStatusCode = CastStatusCode.CREATOR.createFromParcel(reply);
                    } else {
                        castStatusCode = null;
                    }
                    return castStatusCode;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.huawei.castpluskit.castrender.ICastPicCallback
            public CastStatusCode playMediaItem(int index) throws RemoteException {
                CastStatusCode castStatusCode;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The index is written right after the token, where the Stub's single readInt
                    // expects it.
                    data.writeInt(index);
                    this.mRemote.transact(Stub.TRANSACTION_playMediaItem, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        castStatusCode = CastStatusCode.CREATOR.createFromParcel(reply);
                    } else {
                        castStatusCode = null;
                    }
                    return castStatusCode;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.huawei.castpluskit.castrender.ICastPicCallback
            public CastStatusCode setRepeatMode(CastRepeatMode castRepeatMode) throws RemoteException {
                CastStatusCode castStatusCode;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (castRepeatMode != null) {
                        // Uses the same 1 or 0 marker scheme as play, so the Stub's readInt check
                        // decides whether a CastRepeatMode follows.
                        data.writeInt(1);
                        castRepeatMode.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_setRepeatMode, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        castStatusCode = CastStatusCode.CREATOR.createFromParcel(reply);
                    } else {
                        castStatusCode = null;
                    }
                    return castStatusCode;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.huawei.castpluskit.castrender.ICastPicCallback
            public CastStatusCode setPlayerBrightness(int brightness) throws RemoteException {
                CastStatusCode castStatusCode;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Written as a plain int with no marker, because a primitive cannot be null.
                    data.writeInt(brightness);
                    this.mRemote.transact(Stub.TRANSACTION_setPlayerBrightness, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        castStatusCode = CastStatusCode.CREATOR.createFromParcel(reply);
                    } else {
                        castStatusCode = null;
                    }
                    return castStatusCode;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.huawei.castpluskit.castrender.ICastPicCallback
            public CastStatusCode playBackground() throws RemoteException {
                CastStatusCode castStatusCode;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_playBackground, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        castStatusCode = CastStatusCode.CREATOR.createFromParcel(reply);
                    } else {
                        castStatusCode = null;
                    }
                    return castStatusCode;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.huawei.castpluskit.castrender.ICastPicCallback
            public CastStatusCode sendCustomMessage(String message) throws RemoteException {
                CastStatusCode castStatusCode;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeString can encode null, so a null message reaches the Stub as null.
                    data.writeString(message);
                    this.mRemote.transact(Stub.TRANSACTION_sendCustomMessage, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        castStatusCode = CastStatusCode.CREATOR.createFromParcel(reply);
                    } else {
                        castStatusCode = null;
                    }
                    return castStatusCode;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.huawei.castpluskit.castrender.ICastPicCallback
            public CastMediaInfo getCurrPlayItem() throws RemoteException {
                CastMediaInfo castMediaInfo;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Returns a CastMediaInfo rather than a status code, but decodes it the same
                    // way through a presence int.
                    this.mRemote.transact(Stub.TRANSACTION_getCurrPlayItem, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        castMediaInfo = CastMediaInfo.CREATOR.createFromParcel(reply);
                    } else {
                        castMediaInfo = null;
                    }
                    return castMediaInfo;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.huawei.castpluskit.castrender.ICastPicCallback
            public List<CastMediaInfo> getCurrPlayList() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_getCurrPlayList, data, reply, 0);
                    reply.readException();
                    // Returns null if the Stub wrote a null list and an empty list if it wrote an
                    // empty one. No separate marker is read first.
                    return reply.createTypedArrayList(CastMediaInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.huawei.castpluskit.castrender.ICastPicCallback
            public CastRepeatMode getRepeatMode() throws RemoteException {
                CastRepeatMode castRepeatMode;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_getRepeatMode, data, reply, 0);
                    // A remote exception is thrown from here before the repeat-mode marker is
                    // read.
                    reply.readException();
                    if (reply.readInt() != 0) {
                        castRepeatMode = CastRepeatMode.CREATOR.createFromParcel(reply);
                    } else {
                        castRepeatMode = null;
                    }
                    return castRepeatMode;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.huawei.castpluskit.castrender.ICastPicCallback
            public int getPlayerBrightness() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_getPlayerBrightness, data, reply, 0);
                    reply.readException();
                    // The int is the whole result after the status header, so there is no marker
                    // and no null case.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.huawei.castpluskit.castrender.ICastPicCallback
            public CastPlayerStatus getCurrentPlayerStatus() throws RemoteException {
                CastPlayerStatus castPlayerStatus;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_getCurrentPlayerStatus, data, reply, 0);
                    // Any exception raised by the remote getCurrentPlayerStatus is rethrown here.
                    // It reaches the caller before the finally block recycles both Parcels.
                    reply.readException();
                    // A non-zero marker means a CastPlayerStatus follows and is rebuilt through
                    // its CREATOR. Otherwise the method returns null.
                    if (reply.readInt() != 0) {
                        castPlayerStatus = CastPlayerStatus.CREATOR.createFromParcel(reply);
                    } else {
                        castPlayerStatus = null;
                    }
                    return castPlayerStatus;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
