package com.huawei.castpluskit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Remote Control Virtual Event
 */
public class RemoteCtrlVirtualKeyEvent extends RemoteCtrlEvent implements Parcelable {

    /**
     * ACTION VALUE : RETURN.
     */
    public static final int ACTION_BACK = 0;

    /**
     * ACTION VALUE : HOME.
     */
    public static final int ACTION_HOME = 1;

    /**
     * ACTION VALUE : RECENT APP.
     */
    public static final int ACTION_RECENT_APP = 2;

    /**
     * ACTION VALUE : QUICK SETTING.
     */
    public static final int ACTION_QUICK_SETTING = 3;

    /**
     * Expected to be one of the ACTION_* values; nothing here checks the range.
     */
    private int mAction;
    // coordinate for remote touch event
    private double mCoordinateX;
    private double mCoordinateY;

    /**
     * Reads the body in the order writeToParcel writes it, after the token has already been
     * consumed.
     */
    private RemoteCtrlVirtualKeyEvent(Parcel src) {
        mAction = src.readInt();
        mCoordinateX = src.readDouble();
        mCoordinateY = src.readDouble();
    }

    /**
     * a remote constructor of RemoteCtrlVirtualKeyEvent
     *
     * @param action virtual actions
     */
    public RemoteCtrlVirtualKeyEvent(int action) {
        mAction = action;
        // Without coordinates both default to 0.0.
        mCoordinateX = 0f;
        mCoordinateY = 0f;
    }

    /**
     * a remote constructor of RemoteCtrlVirtualKeyEvent
     *
     * @param action virtual actions
     * @param coordX coordinate X
     * @param coordY coordinate Y
     */
    public RemoteCtrlVirtualKeyEvent(int action, double coordX, double coordY) {
        mAction = action;
        mCoordinateX = coordX;
        mCoordinateY = coordY;
    }

    @Override
    public boolean isGenricInputEvent() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the virtual key value.
     *
     * @return the virtual key value
     */
    public int getAction() {
        return mAction;
    }

    @Override
    public long getEventTime() {
        // The time is taken at each call, not stored when the event is made.
        return System.currentTimeMillis();
    }

    /**
     * Returns the X coordinate.
     *
     * @return the X coordinate
     */
    public double getX() {
        return mCoordinateX;
    }

    /**
     * Returns the Y coordinate.
     *
     * @return the Y coordinate
     */
    public double getY() {
        return mCoordinateY;
    }

    /**
     * Modify the virtual key value.
     *
     * @param virtualAction the virtual action
     */
    public void setActon(int virtualAction) {
        // Any int is accepted; no check against the ACTION_* values.
        mAction = virtualAction;
    }

    /**
     * Modify the X coordinate.
     *
     * @param coordX X coordinate
     */
    public void setX(int coordX) {
        // The parameter is an int, so this setter stores whole values only. Fractional coordinates
        // can be set only through the constructor.
        mCoordinateX = coordX;
    }

    /**
     * Modify the Y coordinate.
     *
     * @param coordY Y coordinate
     */
    public void setY(int coordY) {
        // The parameter is an int, so this setter stores whole values only, for example 12 becomes
        // 12.0.
        mCoordinateY = coordY;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The token must come first so RemoteCtrlEvent.CREATOR can dispatch to
        // createFromParcelBody.
        dest.writeInt(REMOTE_CTRL_PARCEL_TOKEN_VIRTUAL_KEY_EVENT);
        dest.writeInt(mAction);
        dest.writeDouble(mCoordinateX);
        dest.writeDouble(mCoordinateY);
    }

    /**
     * createFromParcelBody
     * @param in  - in
     */
    public static RemoteCtrlVirtualKeyEvent createFromParcelBody(Parcel in) {
        // Expects the parcel positioned just after the token.
        return new RemoteCtrlVirtualKeyEvent(in);
    }

    public static final Creator<RemoteCtrlVirtualKeyEvent> CREATOR =
        new Creator<RemoteCtrlVirtualKeyEvent>() {
            public RemoteCtrlVirtualKeyEvent createFromParcel(Parcel in) {
                // Discards the token without checking it.
                in.readInt();
                return new RemoteCtrlVirtualKeyEvent(in);
            }

            public RemoteCtrlVirtualKeyEvent[] newArray(int size) {
                return new RemoteCtrlVirtualKeyEvent[size];
            }
        };
}
