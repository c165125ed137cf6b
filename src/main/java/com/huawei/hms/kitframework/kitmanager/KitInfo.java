/*
 * Carries a kit's name, package and version across a Parcel; CREATOR and the Parcel constructor
 * rebuild exactly what writeToParcel wrote.
 */
package com.huawei.hms.kitframework.kitmanager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable description of one kit the kit manager hosts: its name, package and version. Field
 * order on the wire is fixed by writeToParcel and the Parcel constructor.
 */
public class KitInfo implements Parcelable {
    private String kitName;

    private String packageName;

    private int version;

    /**
     * Android looks this field up by name to unparcel KitInfo, and newArray sizes arrays of it.
     */
    public static final Creator<KitInfo> CREATOR = new Creator<KitInfo>() {
        public KitInfo createFromParcel(Parcel source) {
            return new KitInfo(source);
        }

        public KitInfo[] newArray(int size) {
            return new KitInfo[size];
        }
    };

    protected KitInfo(Parcel in) {
        // Reads must match the order in writeToParcel exactly: string, string, int.
        kitName = in.readString();
        packageName = in.readString();
        version = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(kitName);
        dest.writeString(packageName);
        dest.writeInt(version);
    }
}
