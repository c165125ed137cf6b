/*
 * The enum's wire form is the constant's name string, written by writeToParcel and read back by
 * CREATOR through valueOf. Sender and receiver must therefore declare the same names, while the
 * order of the constants does not matter on the wire.
 */
package com.huawei.castpluskit.castrender;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Why the player status changed: asked for by the user or the source, the media ended, or an
 * error. Parcelled by name, as CastMediaType is.
 */
public enum CastStatusChangeReason implements Parcelable {
    USER_REQUEST, MEDIA_END, PLAY_ERROR;

    public static final Parcelable.Creator<CastStatusChangeReason> CREATOR = new Parcelable.Creator<CastStatusChangeReason>() {
        @Override
        public CastStatusChangeReason createFromParcel(Parcel in) {
            // valueOf throws IllegalArgumentException for a name not declared here.
            return CastStatusChangeReason.valueOf(in.readString());
        }

        @Override
        public CastStatusChangeReason[] newArray(int size) {
            return new CastStatusChangeReason[size];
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
