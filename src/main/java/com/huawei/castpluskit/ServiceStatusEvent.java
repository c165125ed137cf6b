/*
 * An Event that adds a free-form details string to the id held by Event, and parcels that string
 * after whatever Event writes.
 */
package com.huawei.castpluskit;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceStatusEvent extends Event implements Parcelable {
    public static final Creator<ServiceStatusEvent> CREATOR = new Creator<ServiceStatusEvent>() {
        @Override
        public ServiceStatusEvent createFromParcel(Parcel source) {
            return new ServiceStatusEvent(source);
        }

        @Override
        public ServiceStatusEvent[] newArray(int size) {
            return new ServiceStatusEvent[size];
        }
    };
    private String mDetails;

    /**
     * Takes the id from the caller and reads only the details string, so the Parcel must already
     * be positioned at that string.
     */
    protected ServiceStatusEvent(int id, Parcel in) {
        super(id);

        mDetails = in.readString();
    }

    public ServiceStatusEvent(int id, String details) {
        super(id);

        mDetails = details;
    }

    /**
     * super(in) must run first because writeToParcel writes the Event body before the details.
     */
    protected ServiceStatusEvent(Parcel in) {
        super(in);

        mDetails = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDetails() {
        return mDetails;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);

        out.writeString(mDetails);
    }
}
