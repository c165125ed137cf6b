/*
 * Lists the kinds of cast content and pairs each with a fixed code from 1 to 5 that differs from
 * its ordinal. A constant is parceled as its name string.
 */
package com.huawei.castpluskit.castrender;

import android.os.Parcel;
import android.os.Parcelable;

public enum CastMediaType implements Parcelable {
    AUDIO(1), VIDEO(2), PICTURE(3), SUBTITLE(4), OTHERS(5);

    public static final Creator<CastMediaType> CREATOR = new Creator<CastMediaType>() {
        @Override
        public CastMediaType createFromParcel(Parcel in) {
            // Reverses writeToParcel by name; a string that names no constant makes valueOf throw.
            return CastMediaType.valueOf(in.readString());
        }

        @Override
        public CastMediaType[] newArray(int size) {
            return new CastMediaType[size];
        }
    };

    private final int value;

    CastMediaType(int val) {
        value = val;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Get the integer value of this CastMediaType
     *
     * @return integer value of this CastMediaType
     */
    public int getValue() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
