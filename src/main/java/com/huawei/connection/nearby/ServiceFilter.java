/*
 * An immutable filter that crosses binder as two strings: writeToParcel writes deviceId first and
 * then serviceName, and CREATOR hands them to the constructor in that order.
 */
package com.huawei.connection.nearby;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a listening module accepts: the service name a peer must ask for in discovery and in its
 * session, and optionally the one peer device id allowed (null accepts any device).
 */
public class ServiceFilter implements Parcelable {
    public static final Creator<ServiceFilter> CREATOR = new Creator<ServiceFilter>() {
        @Override
        public ServiceFilter createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString fills deviceId and
            // the second fills serviceName, matching writeToParcel.
            return new ServiceFilter(in.readString(), in.readString());
        }

        @Override
        public ServiceFilter[] newArray(int size) {
            return new ServiceFilter[size];
        }
    };

    /**
     * This can be null, and writeString and readString carry null through the parcel as null.
     */
    private final String deviceId;

    private final String serviceName;

    public ServiceFilter(String deviceId, String serviceName) {
        this.deviceId = deviceId;
        this.serviceName = serviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(serviceName);
    }
}
