/*
 * Turns an Android scroll MotionEvent into a wheel record and carries it across a Parcel. The
 * record holds the axis type, direction, whole-step distance, timestamp and pointer position. The
 * MotionEvent constructor classifies the event. writeToParcel emits a leading wheel token and then
 * the six fields, and CREATOR discards that token before createFromParcelBody reads the fields
 * back in the same order. Setters let a caller change every field except the event time after
 * construction.
 */
package com.huawei.castpluskit;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.MotionEvent;

public class RemoteCtrlWheelEvent extends RemoteCtrlEvent implements Parcelable {
    public static final Creator<RemoteCtrlWheelEvent> CREATOR = new Creator<RemoteCtrlWheelEvent>() {
        @Override
        public RemoteCtrlWheelEvent createFromParcel(Parcel in) {
            // Skips the token that writeToParcel puts ahead of the fields, so the Parcel
            // constructor starts reading at wheelType.
            in.readInt();
            return RemoteCtrlWheelEvent.createFromParcelBody(in);
        }

        @Override
        public RemoteCtrlWheelEvent[] newArray(int size) {
            return new RemoteCtrlWheelEvent[size];
        }
    };
    private static final int REMOTECTRL_WHEEL_MINUS_ONE = -1;
    private static final int REMOTECTRL_WHEEL_ONE = 1;
    private static final int REMOTECTRL_WHEEL_ZERO = 0;
    public static final int REMOTECTRL_WHEEL_DIRECTIOIN_DOWN_RIGHT = 0;
    public static final int REMOTECTRL_WHEEL_DIRECTIOIN_UP_LEFT = 1;
    public static final int REMOTECTRL_WHEEL_TYPE_UNKNOWN = 0;
    public static final int REMOTECTRL_WHEEL_TYPE_VERTICAL = 1;
    public static final int REMOTECTRL_WHEEL_TYPE_HORIZONTAL = 2;
    private int wheelType;
    private int wheelDirection;
    private long eventTime;
    private int wheelDistance;
    private double coordinateX;
    private double coordinateY;

    /**
     * Reads the fields in exactly the order writeToParcel writes them after its token, so the
     * token must already be consumed, as CREATOR does.
     */
    protected RemoteCtrlWheelEvent(Parcel in) {
        this.wheelType = in.readInt();
        this.wheelDirection = in.readInt();
        this.eventTime = in.readLong();
        this.wheelDistance = in.readInt();
        this.coordinateX = in.readDouble();
        this.coordinateY = in.readDouble();
    }

    /**
     * Only the event time, the position and the two scroll axes are read from the MotionEvent, and
     * the scroll amounts are treated as whole steps.
     */
    public RemoteCtrlWheelEvent(MotionEvent event) {
        // Any action but ACTION_SCROLL leaves the type unknown and every other field at its
        // default of 0.
        if (event.getAction() != MotionEvent.ACTION_SCROLL) {
            this.wheelType = REMOTECTRL_WHEEL_TYPE_UNKNOWN;
            Log.e("RemoteCtrlWheelEvent", "not wheel event");
            return;
        }
        this.eventTime = event.getEventTime();
        this.coordinateX = event.getX();
        this.coordinateY = event.getY();
        // Rounding makes a value like 0.4 count as no movement, while -1.6 becomes -2.
        int wheelVertical = Math.round(event.getAxisValue(MotionEvent.AXIS_VSCROLL));
        int wheelHorizontal = Math.round(event.getAxisValue(MotionEvent.AXIS_HSCROLL));
        int distance;
        // Only one axis may move: the vertical branch runs only when the rounded horizontal value
        // is 0.
        if (wheelVertical != 0 && wheelHorizontal == 0) {
            this.wheelType = REMOTECTRL_WHEEL_TYPE_VERTICAL;
            // Negative values map to DOWN_RIGHT and positive values to UP_LEFT; for example, an
            // AXIS_VSCROLL of -2.7 rounds to -3, giving VERTICAL, DOWN_RIGHT and a distance of 3.
            if (wheelVertical < 0) {
                this.wheelDirection = REMOTECTRL_WHEEL_DIRECTIOIN_DOWN_RIGHT;
            } else {
                this.wheelDirection = REMOTECTRL_WHEEL_DIRECTIOIN_UP_LEFT;
            }

            distance = Math.abs(wheelVertical);
        } else {
            // Reached when both rounded axes are 0 or both are non-zero; either case leaves the
            // type unknown with direction and distance at 0, though time and coordinates are
            // already set.
            if (wheelVertical != 0 || wheelHorizontal == 0) {
                this.wheelType = REMOTECTRL_WHEEL_TYPE_UNKNOWN;
                Log.e("RemoteCtrlWheelEvent", "distance is zero");
                return;
            }

            this.wheelType = REMOTECTRL_WHEEL_TYPE_HORIZONTAL;
            if (wheelHorizontal < 0) {
                this.wheelDirection = REMOTECTRL_WHEEL_DIRECTIOIN_DOWN_RIGHT;
            } else {
                this.wheelDirection = REMOTECTRL_WHEEL_DIRECTIOIN_UP_LEFT;
            }

            distance = Math.abs(wheelHorizontal);
        }

        this.wheelDistance = distance;
    }

    /**
     * Expects the Parcel to be positioned just past the wheel token, where CREATOR leaves it.
     */
    public static RemoteCtrlWheelEvent createFromParcelBody(Parcel in) {
        return new RemoteCtrlWheelEvent(in);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The token comes before the body and CREATOR discards it; the six writes after it must
        // stay in the Parcel constructor's read order.
        dest.writeInt(REMOTE_CTRL_PARCEL_TOKEN_WHEEL_EVENT);
        dest.writeInt(this.wheelType);
        dest.writeInt(this.wheelDirection);
        dest.writeLong(this.eventTime);
        dest.writeInt(this.wheelDistance);
        dest.writeDouble(this.coordinateX);
        dest.writeDouble(this.coordinateY);
    }

    public boolean isGenricInputEvent() {
        return true;
    }

    public void setWheelType(int wheelType) {
        this.wheelType = wheelType;
    }

    public void setWheelDirection(int wheelDirection) {
        this.wheelDirection = wheelDirection;
    }

    public void setWheelDistance(int wheelDistance) {
        this.wheelDistance = wheelDistance;
    }

    public void setCoordinateX(double coordinateX) {
        this.coordinateX = coordinateX;
    }

    public void setCoordinateY(double coordinateY) {
        this.coordinateY = coordinateY;
    }

    public int getWheelType() {
        return this.wheelType;
    }

    public int getWheelDirection() {
        return this.wheelDirection;
    }

    public long getEventTime() {
        return this.eventTime;
    }

    public int getWheelDistance() {
        return this.wheelDistance;
    }

    public double getCoordinateX() {
        return this.coordinateX;
    }

    public double getCoordinateY() {
        return this.coordinateY;
    }
}
