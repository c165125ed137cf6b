package com.huawei.castpluskit;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.KeyEvent;

/**
 * Remote Control KeyEvent
 */
public class RemoteCtrlKeyEvent extends RemoteCtrlEvent implements Parcelable {

    private KeyEvent keyEvent;

    private RemoteCtrlKeyEvent(Parcel src) {
        // Reads the parceled KeyEvent using its class loader; null comes back if null was written.
        keyEvent = src.readParcelable(KeyEvent.class.getClassLoader());
    }

    /**
     * a remote constructor of RemoteCtrlKeyEvent
     *
     * @param keyEvt key event
     */
    @SuppressWarnings("unused")
    public RemoteCtrlKeyEvent(KeyEvent keyEvt) {
        this.keyEvent = keyEvt;
    }

    @Override
    public boolean isGenricInputEvent() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns keyEvent object in key event.
     *
     * @return the key event object
     */
    @SuppressWarnings("unused")
    public KeyEvent getKeyEvent() {
        return keyEvent;
    }

    /**
     * Returns the action time in key event.
     *
     * @return the time of key event
     */
    @Override
    public long getEventTime() {
        // Requires a non-null key event, or a NullPointerException is thrown.
        return keyEvent.getEventTime();
    }


    /**
     * Modify key event.
     *
     * @param newKey new event
     */
    public void setKeyEvent(KeyEvent newKey) {
        this.keyEvent = newKey;
    }

    /**
     * Add the parcelable data in the given parcelable.
     *
     * @param dest The Parcel in which the object should be written
     * @param flags Additional flags about how the object should be written. May be 0
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The token must come first so RemoteCtrlEvent.CREATOR can dispatch to
        // createFromParcelBody.
        dest.writeInt(REMOTE_CTRL_PARCEL_TOKEN_KEY_EVENT);
        dest.writeParcelable(keyEvent, 0);
    }

    /**
     * createFromParcelBody
     * @param in  - in
     */
    public static RemoteCtrlKeyEvent createFromParcelBody(Parcel in) {
        // Expects the parcel positioned just after the token.
        return new RemoteCtrlKeyEvent(in);
    }

    /**
     * Creates key events from a parcel, skipping the leading token.
     */
    public static final Creator<RemoteCtrlKeyEvent> CREATOR = new Creator<RemoteCtrlKeyEvent>() {
        public RemoteCtrlKeyEvent createFromParcel(Parcel in) {
            // Discards the token without checking it.
            in.readInt();
            return new RemoteCtrlKeyEvent(in);
        }

        public RemoteCtrlKeyEvent[] newArray(int size) {
            return new RemoteCtrlKeyEvent[size];
        }
    };
}
