/*
 * An immutable carrier for one service name: writeToParcel writes that single string and CREATOR
 * reads it back into a new instance.
 */
package com.huawei.connection.nearby;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A service a module publishes with startBiBroadcast: peers find it, and open sessions to it,
 * under this name.
 */
public class ServiceInfo implements Parcelable {
    public static final Creator<ServiceInfo> CREATOR = new Creator<ServiceInfo>() {
        @Override
        public ServiceInfo createFromParcel(Parcel in) {
            // A null name written by writeString comes back as null.
            return new ServiceInfo(in.readString());
        }

        @Override
        public ServiceInfo[] newArray(int size) {
            return new ServiceInfo[size];
        }
    };

    private final String serviceName;

    public ServiceInfo(String serviceName) {
        this.serviceName = serviceName;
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
        dest.writeString(serviceName);
    }
}
