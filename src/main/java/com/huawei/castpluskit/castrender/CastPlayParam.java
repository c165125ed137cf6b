package com.huawei.castpluskit.castrender;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Playback options for a cast session. The parcel holds repeat mode, start index, brightness, play
 * speed and custom data, in that order.
 */
public class CastPlayParam implements Parcelable {
    public static final Creator<CastPlayParam> CREATOR = new Creator<CastPlayParam>() {
        @Override
        public CastPlayParam createFromParcel(Parcel in) {
            CastPlayParam info = new CastPlayParam();
            // Repeat mode travels as its enum name. valueOf throws IllegalArgumentException for an
            // unknown name.
            info.setRepeatMode(CastRepeatMode.valueOf(in.readString()));
            info.setStartIndex(in.readInt());
            info.setBrightness(in.readInt());
            info.setPlaySpeed(in.readFloat());
            info.setCustomData(in.readString());
            return info;
        }

        @Override
        public CastPlayParam[] newArray(int size) {
            return new CastPlayParam[size];
        }
    };
    private static final String TAG = "Cast-R-CastPlayParam";
    /**
     * How player brightness will be, ranges from 0-10, -1 means no change, 0 means dark ... 10 means bright
     */
    private int mBrightness;
    private String mCustomData;
    /**
     * ranges from 0-(playlist count-1), the play will stop if this count been refetched. -1 means no limit.
     */
    private int mEndIndex;
    /**
     * default is 1.0
     */
    private float mPlaySpeed;

    /**
     * default is "PLAY_IN_ORDER"
     */
    private CastRepeatMode mRepeatMode = CastRepeatMode.PLAY_IN_ORDER;

    /**
     * ranges from 0-(playlist count-1), the play will begin from this count fetch. default 0
     */
    private int mStartIndex = 0;

    /**
     * Defaults: end index -1 (no limit), brightness -1 (no change), speed 1.0, start index 0 and
     * repeat mode PLAY_IN_ORDER.
     */
    public CastPlayParam() {
        mEndIndex = -1;
        mBrightness = -1;
        mPlaySpeed = 1.0f;
        mCustomData = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * How player brightness will be, ranges from 0-10, -1 means no change, 0 means dark ... 10 means bright
     */
    public int getBrightness() {
        return mBrightness;
    }

    public String getCustomData() {
        return mCustomData;
    }

    /**
     * ranges from 0-(playlist count-1), the play will stop if this count been refetched. -1 means no limit.
     */
    public int getEndIndex() {
        return mEndIndex;
    }

    /**
     * default is 1.0, 1.0 means normal speed
     */
    public float getPlaySpeed() {
        return mPlaySpeed;
    }

    /**
     * default is "PLAY_IN_ORDER"
     */
    public CastRepeatMode getRepeatMode() {
        return mRepeatMode;
    }

    /**
     * ranges from 0-(playlist count-1), the play will begin from this counter fetch. default 0
     */
    public int getStartIndex() {
        return mStartIndex;
    }

    /**
     * @param brightness How player brightness will be, ranges from 0-10, -1 means no change, 0 means dark ... 10 means
     *                   bright
     */
    public void setBrightness(int brightness) {
        // No range check is done here; a value such as 15 is stored and parcelled as given.
        mBrightness = brightness;
    }

    public void setCustomData(String customData) {
        mCustomData = customData;
    }

    /**
     * ranges from 0-(playlist count-1), the play will stop if this count been refetched. -1 means no limit.
     */
    public void setEndIndex(int endIndex) {
        mEndIndex = endIndex;
    }

    public void setPlaySpeed(float playSpeed) {
        mPlaySpeed = playSpeed;
    }

    /**
     * file play mode that determines auto play of the next fetch
     */
    public void setRepeatMode(CastRepeatMode repeatMode) {
        mRepeatMode = repeatMode;
    }

    /**
     * ranges from 0-(playlist count-1), the play will begin from this counter fetch. default 0
     */
    public void setStartIndex(int startIndex) {
        // Stored as given; no check against the playlist size is done here.
        mStartIndex = startIndex;
    }

    @NonNull
    @Override
    public String toString() {
        final StringBuilder string = new StringBuilder();
        string.append(System.lineSeparator()).append("CastPlayInfo is {").append(System.lineSeparator());
        string.append("    RepeatMode is ").append(mRepeatMode.name()).append(System.lineSeparator());
        string.append("    StartIndex is ").append(mStartIndex).append(System.lineSeparator());
        string.append("    Brightness is ").append(mBrightness).append(System.lineSeparator());
        string.append("    PlaySpeed is ").append(mPlaySpeed).append(System.lineSeparator());
        // Custom data is masked, never printed.
        string.append("    CustomData is ***").append(System.lineSeparator());
        string.append("}.").append(System.lineSeparator());

        return string.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match CREATOR.
        dest.writeString(mRepeatMode.name());
        dest.writeInt(mStartIndex);
        dest.writeInt(mBrightness);
        dest.writeFloat(mPlaySpeed);
        dest.writeString(mCustomData);
    }
}
