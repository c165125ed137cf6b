package com.huawei.castpluskit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Remote Control Event
 */
public abstract class RemoteCtrlEvent implements Parcelable {

    /**
     * Each subclass writes its token as the first int. RemoteCtrlEvent.CREATOR switches on it, so
     * values must stay distinct and match on both sides.
     */
    protected static final int REMOTE_CTRL_PARCEL_TOKEN_MOTION_EVENT = 1;

    protected static final int REMOTE_CTRL_PARCEL_TOKEN_KEY_EVENT = 2;

    protected static final int REMOTE_CTRL_PARCEL_TOKEN_VIRTUAL_KEY_EVENT = 3;

    protected static final int REMOTE_CTRL_PARCEL_TOKEN_INPUT_METHOD_EVENT = 4;

    protected static final int REMOTE_CTRL_PARCEL_TOKEN_WHEEL_EVENT = 5;

    @SuppressWarnings("unused")
    public RemoteCtrlEvent() {
    }

    @SuppressWarnings("unused")
    protected RemoteCtrlEvent(Parcel src) {
    }

    /**
     * Indicates whether the object contains a special type.
     *
     * @return {@code Parcelable.CONTENTS_FILE_DESCRIPTOR} or 0
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the time when the event occurred.
     *
     * @return the timestamp
     */
    public abstract long getEventTime();

    /**
     * get the generic input event from local event
     *
     * @return get the accessible event type
     */
    @SuppressWarnings("unused")
    public abstract boolean isGenricInputEvent();

    /**
     * Add the parcelable data in the given parcelable.
     *
     * @param dest The Parcel in which the object should be written
     * @param flags Additional flags about how the object should be written. May be 0
     */
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Creates the concrete event chosen by the leading token in the parcel.
     */
    public static final Creator<RemoteCtrlEvent> CREATOR = new Creator<RemoteCtrlEvent>() {
        @Override
        public RemoteCtrlEvent createFromParcel(Parcel source) {
            RemoteCtrlEvent res = null;
            // The token is consumed here, and each createFromParcelBody reads only the body that
            // follows it.
            int token = source.readInt();
            switch (token) {
                case REMOTE_CTRL_PARCEL_TOKEN_MOTION_EVENT:
                    res = RemoteCtrlMotionEvent.createFromParcelBody(source);
                    break;
                case REMOTE_CTRL_PARCEL_TOKEN_KEY_EVENT:
                    res = RemoteCtrlKeyEvent.createFromParcelBody(source);
                    break;
                case REMOTE_CTRL_PARCEL_TOKEN_VIRTUAL_KEY_EVENT:
                    res = RemoteCtrlVirtualKeyEvent.createFromParcelBody(source);
                    break;
                case REMOTE_CTRL_PARCEL_TOKEN_WHEEL_EVENT:
                    res = RemoteCtrlWheelEvent.createFromParcelBody(source);
                    break;
                case REMOTE_CTRL_PARCEL_TOKEN_INPUT_METHOD_EVENT:
                    res = RemoteCtrlInputMethodEvent.createFromParcelBody(source);
                    break;
                // An unknown token yields null, and the rest of the parcel is left unread.
                default:
                    break;
            }
            return res;
        }

        @Override
        public RemoteCtrlEvent[] newArray(int size) {
            return new RemoteCtrlEvent[size];
        }
    };
}
