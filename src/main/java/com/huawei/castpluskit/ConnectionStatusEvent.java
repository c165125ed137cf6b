/*
 * Pairs an event id with the device it concerns. Event.CREATOR reads the id and passes the rest of
 * the parcel to the Parcel constructor here, which reads the device that writeToParcel appended.
 */
package com.huawei.castpluskit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Connection state change (4003..4006) of a projection device. On the wire the Event fields come
 * first, then the device (null allowed).
 */
public class ConnectionStatusEvent extends Event implements Parcelable {
    private ProjectionDevice mProjectionDevice;

    public ConnectionStatusEvent(int state, ProjectionDevice device) {
        super(state);

        mProjectionDevice = device;
    }

    /**
     * Only the device comes from the parcel; the id was already read by Event.CREATOR.
     */
    protected ConnectionStatusEvent(int id, Parcel in) {
        super(id);

        mProjectionDevice = in.readParcelable(ProjectionDevice.class.getClassLoader());
    }

    public ProjectionDevice getProjectionDevice() {
        return mProjectionDevice;
    }

    @Override
    public String toString() {
        return "ConnectionStatusEvent[ id: " + getEventId() + ", device: " + mProjectionDevice + "]";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The id must go first, because Event.CREATOR reads it before choosing this class; writing
        // the device first would make the receiver read device bytes as the id.
        super.writeToParcel(out, flags);

        out.writeParcelable(mProjectionDevice, flags);
    }
}
