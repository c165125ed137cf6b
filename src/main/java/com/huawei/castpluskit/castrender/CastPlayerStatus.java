/*
 * The enum's wire form is the constant's name string, not its ordinal. Reordering or adding
 * constants therefore leaves existing parcels readable, while renaming a constant makes
 * createFromParcel throw on older data.
 */
package com.huawei.castpluskit.castrender;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * State of the render player, as reported to the listener and by getCurrentPlayerStatus. Parcelled
 * by name, as CastMediaType is.
 */
public enum CastPlayerStatus implements Parcelable {
    IDLE, BUFFERING, PLAYING, PAUSED, STOPPED;

    public static final Parcelable.Creator<CastPlayerStatus> CREATOR = new Parcelable.Creator<CastPlayerStatus>() {
        @Override
        public CastPlayerStatus createFromParcel(Parcel in) {
            // valueOf throws IllegalArgumentException for a name not declared here.
            return CastPlayerStatus.valueOf(in.readString());
        }

        @Override
        public CastPlayerStatus[] newArray(int size) {
            return new CastPlayerStatus[size];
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
