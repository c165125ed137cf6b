/*
 * The enum's wire form is the constant's name string, written by writeToParcel and read back by
 * CREATOR through valueOf. A receiver that lacks one of these names throws on reading it.
 */
package com.huawei.castpluskit.castrender;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of a cast-render call, or the error a listener is told of. Parcelled by name, as
 * CastMediaType is.
 */
public enum CastStatusCode implements Parcelable {
    SUCCESS, FAILURE;

    public static final Parcelable.Creator<CastStatusCode> CREATOR = new Parcelable.Creator<CastStatusCode>() {
        @Override
        public CastStatusCode createFromParcel(Parcel in) {
            // valueOf throws IllegalArgumentException for a name not declared here.
            return CastStatusCode.valueOf(in.readString());
        }

        @Override
        public CastStatusCode[] newArray(int size) {
            return new CastStatusCode[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The name written here is what createFromParcel hands to valueOf.
        dest.writeString(name());
    }
}
