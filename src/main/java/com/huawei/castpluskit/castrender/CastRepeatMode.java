/*
 * The enum's wire form is the constant's name string, written by writeToParcel and read back by
 * CREATOR through valueOf. Sender and receiver must therefore declare the same names, while the
 * order of the constants does not matter on the wire.
 */
package com.huawei.castpluskit.castrender;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How the play list goes on after an item ends: in order to the end, the current item again, the
 * whole list again, or shuffled. Parcelled by name, as CastMediaType is.
 */
public enum CastRepeatMode implements Parcelable {
    PLAY_IN_ORDER, REPEAT_CURRENT, REPEAT_LIST, SHUFFLE;

    public static final Parcelable.Creator<CastRepeatMode> CREATOR = new Parcelable.Creator<CastRepeatMode>() {
        @Override
        public CastRepeatMode createFromParcel(Parcel in) {
            // valueOf throws IllegalArgumentException for a name not declared here.
            return CastRepeatMode.valueOf(in.readString());
        }

        @Override
        public CastRepeatMode[] newArray(int size) {
            return new CastRepeatMode[size];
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
