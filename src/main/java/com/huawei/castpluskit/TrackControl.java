/*
 * A Parcelable request naming a target device and a bit mask of media tracks, written and read as
 * the device id followed by the flag.
 */
package com.huawei.castpluskit;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackControl implements Parcelable {
    /**
     * Each of these is a single-bit mask; TRACK_ALL is 0xFF, so it includes both 0x1 and 0x2.
     */
    public static final int TRACK_VIDEO = 0x1;
    public static final int TRACK_AUDIO_MAIN = 0x2;
    public static final int TRACK_ALL = 0xFF;
    public static final Creator<TrackControl> CREATOR = new Creator<TrackControl>() {
        @Override
        public TrackControl createFromParcel(Parcel in) {
            return new TrackControl(in);
        }

        @Override
        public TrackControl[] newArray(int size) {
            return new TrackControl[size];
        }
    };
    private String mTargetDeviceId;
    /**
     * Stays TRACK_ALL when the one-argument constructor is used.
     */
    private int mTrackFlag = TRACK_ALL;

    protected TrackControl(Parcel in) {
        mTargetDeviceId = in.readString();
        mTrackFlag = in.readInt();
    }

    public TrackControl(String targetDeviceId) {
        mTargetDeviceId = targetDeviceId;
    }

    /**
     * The flag is stored without any check against the defined masks.
     */
    public TrackControl(String targetDeviceId, int trackFlag) {
        mTargetDeviceId = targetDeviceId;
        mTrackFlag = trackFlag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTargetDeviceId);
        dest.writeInt(mTrackFlag);
    }

    public String getTargetDeviceId() {
        return mTargetDeviceId;
    }

    public int getTrackFlag() {
        return mTrackFlag;
    }

    /**
     * Any int is accepted here as well, so a caller can narrow or widen the mask after
     * construction.
     */
    public void setTrackFlag(int trackFlag) {
        mTrackFlag = trackFlag;
    }
}
