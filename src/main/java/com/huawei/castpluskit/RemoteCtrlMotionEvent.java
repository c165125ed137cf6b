package com.huawei.castpluskit;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;

/**
 * Remote Control MotionEvent
 */
public class RemoteCtrlMotionEvent extends RemoteCtrlEvent implements Parcelable {

    private MotionEvent motionEvent;

    private RemoteCtrlMotionEvent(Parcel src) {
        // Reads the parceled MotionEvent using its class loader; null comes back if null was
        // written.
        motionEvent= src.readParcelable(MotionEvent.class.getClassLoader());
    }

    /**
     * a remote constructor of RemoteCtrlMotionEvent
     *
     * @param event motion event
     */
    @SuppressWarnings("unused")
    public RemoteCtrlMotionEvent(MotionEvent event) {
        motionEvent=event;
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
     * Returns motionEvent object in motion event.
     *
     * @return the motion event object
     */
    @SuppressWarnings("unused")
    public MotionEvent getMotionEvent() {
        return motionEvent;
    }

    /**
     * Returns the action time in motion event.
     *
     * @return the time of motion event
     */
    @Override
    public long getEventTime() {
        // Requires a non-null motion event, or a NullPointerException is thrown.
        return motionEvent.getEventTime();
    }

    /**
     * Modify motion event.
     *
     * @param newKey new event
     */
    public void setMotionEvent(MotionEvent newKey) {
        this.motionEvent= newKey;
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
        dest.writeInt(REMOTE_CTRL_PARCEL_TOKEN_MOTION_EVENT);
        dest.writeParcelable(motionEvent, 0);
    }

    /**
     * createFromParcelBody
     * @param in  - in
     */
    public static RemoteCtrlMotionEvent createFromParcelBody(Parcel in) {
        // Expects the parcel positioned just after the token.
        return new RemoteCtrlMotionEvent(in);
    }

    public static final Creator<RemoteCtrlMotionEvent> CREATOR = new Creator<RemoteCtrlMotionEvent>() {
        public RemoteCtrlMotionEvent createFromParcel(Parcel in) {
            // Discards the token without checking it.
            in.readInt();
            return new RemoteCtrlMotionEvent(in);
        }

        public RemoteCtrlMotionEvent[] newArray(int size) {
            return new RemoteCtrlMotionEvent[size];
        }
    };
}
