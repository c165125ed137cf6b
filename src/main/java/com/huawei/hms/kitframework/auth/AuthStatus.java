/*
 * Carries four integer status codes and two strings between processes as a Parcelable. The parcel
 * constructor and writeToParcel handle the same six fields in the same order, so a change to one
 * must be made in the other.
 */
package com.huawei.hms.kitframework.auth;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthStatus implements Parcelable {
    private int deviceStatus;

    private int kitStatus;

    private String kitName;

    private String statusMessage;

    private int systemStatus;

    private int authPolicy;

    public static final Creator<AuthStatus> CREATOR = new Creator<AuthStatus>() {
        public AuthStatus createFromParcel(Parcel source) {
            return new AuthStatus(source);
        }


        public AuthStatus[] newArray(int size) {
            return new AuthStatus[size];
        }
    };

    /**
     * Passes null to the parcel constructor, which returns at once, so the ints stay 0 and both
     * strings stay null.
     */
    public AuthStatus() {
        this(null);
    }

    protected AuthStatus(Parcel in) {
        if (in == null) {
            return;
        }

        // The order here (deviceStatus, systemStatus, kitStatus, authPolicy, kitName,
        // statusMessage) must match writeToParcel exactly, or values land in the wrong fields.
        deviceStatus = in.readInt();
        systemStatus = in.readInt();
        kitStatus = in.readInt();
        authPolicy = in.readInt();
        kitName = in.readString();
        statusMessage = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null destination writes nothing and does not throw.
        if (dest == null) {
            return;
        }

        dest.writeInt(deviceStatus);
        dest.writeInt(systemStatus);
        dest.writeInt(kitStatus);
        dest.writeInt(authPolicy);
        dest.writeString(kitName);
        dest.writeString(statusMessage);
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("{")
                  .append(kitName)
                  .append(": deviceStatus='")
                  .append(deviceStatus)
                  .append(", kitStatus='")
                  .append(kitStatus)
                  .append(", systemStatus='")
                  .append(systemStatus)
                  .append(", authPolicy='")
                  .append(authPolicy)
                  .append("}");
        return strBuilder.toString();
    }
}
