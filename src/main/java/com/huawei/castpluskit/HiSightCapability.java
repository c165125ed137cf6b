/*
 * Holds the screen and video-stream settings for a cast sink, plus extra media-format entries kept
 * in four maps split by value type, and carries them across Binder as a Parcelable. A caller
 * builds it with the four sizes, adjusts it through the setters, then sends it with writeToParcel.
 * On the receiving side CREATOR rebuilds it through the private Parcel constructor. That
 * constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.huawei.castpluskit;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class HiSightCapability implements Parcelable {
    private static final int DEFAULT_LENGTH = 16;

    /**
     * Works out to 5 * 1024 * 1024 = 5,242,880. It stays in effect until setVideoBitrate or a
     * parceled value replaces it.
     */
    private static final int DEFAULT_VIDEO_BITRATE = 5 * 1024 * 1024;

    private static final int DEFAULT_VIDEO_FPS = 30;

    /**
     * Android finds this static field by the name CREATOR to rebuild instances. createFromParcel
     * delegates to the private Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<HiSightCapability> CREATOR = new Parcelable.Creator() {
        public HiSightCapability createFromParcel(Parcel source) {
            return new HiSightCapability(source);
        }

        public HiSightCapability[] newArray(int size) {
            return new HiSightCapability[size];
        }
    };

    private int mDisplayDpi;

    /**
     * Objects built by the public constructor start with remote control on. A parceled copy takes
     * this flag from the last int in the parcel instead.
     */
    private boolean mIsSupportRemoteCtrl = true;

    private int mMaxVideoBitrate;

    private int mMediaCodecConfigureFlag;

    /**
     * The four maps start empty rather than null. Keeping them split by value type lets each one
     * be parceled as its own map.
     */
    private HashMap<String, Float> mMediaFormatFloatMap = new HashMap<String, Float>();

    private HashMap<String, Integer> mMediaFormatIntegerMap = new HashMap<String, Integer>();

    private HashMap<String, Long> mMediaFormatLongMap = new HashMap<String, Long>();

    private HashMap<String, String> mMediaFormatStringMap = new HashMap<String, String>();

    private int mMinVideoBitrate;

    private int mScreenHeight;

    private int mScreenWidth;

    private int mVideoBitrate = DEFAULT_VIDEO_BITRATE;

    private int mVideoCodecType = 1;

    private int mVideoFps = DEFAULT_VIDEO_FPS;

    private int mVideoGop;

    private int mVideoHeight;

    private int mVideoWidth;

    /**
     * Sets only the four sizes. Fps is 30, bitrate 5,242,880, codec type 1 and remote control
     * true; every other number is 0 and all maps are empty.
     */
    public HiSightCapability(int screenWidth, int screenHeight, int videoWidth, int videoHeight) {
        this.mScreenWidth = screenWidth;
        this.mScreenHeight = screenHeight;
        this.mVideoWidth = videoWidth;
        this.mVideoHeight = videoHeight;
    }

    /**
     * Reads twelve ints, then four maps, then the remote-control int. Reordering either this
     * method or writeToParcel without the other shifts every later field, so values land in the
     * wrong members.
     */
    private HiSightCapability(Parcel in) {
        this.mScreenWidth = in.readInt();
        this.mScreenHeight = in.readInt();
        this.mVideoWidth = in.readInt();
        this.mVideoHeight = in.readInt();
        this.mVideoCodecType = in.readInt();
        this.mVideoFps = in.readInt();
        this.mVideoGop = in.readInt();
        this.mDisplayDpi = in.readInt();
        this.mVideoBitrate = in.readInt();
        this.mMinVideoBitrate = in.readInt();
        this.mMaxVideoBitrate = in.readInt();
        this.mMediaCodecConfigureFlag = in.readInt();
        // Same order as writeToParcel: integer, long, float, string
        this.mMediaFormatIntegerMap = in.readHashMap(HashMap.class.getClassLoader());
        this.mMediaFormatLongMap = in.readHashMap(HashMap.class.getClassLoader());
        this.mMediaFormatFloatMap = in.readHashMap(HashMap.class.getClassLoader());
        this.mMediaFormatStringMap = in.readHashMap(HashMap.class.getClassLoader());
        // Only an exact 1 gives true; 0 or any other value gives false. This matches the 1/0
        // encoding in writeToParcel.
        boolean isSupportRemoteCtrl = true;
        if (in.readInt() != 1)
            isSupportRemoteCtrl = false;
        this.mIsSupportRemoteCtrl = isSupportRemoteCtrl;
    }

    /**
     * Returns 0 because no special contents such as file descriptors are flagged.
     */
    public int describeContents() {
        return 0;
    }

    public int getDisplayDpi() {
        return this.mDisplayDpi;
    }

    public boolean getIsSupportRemoteCtrl() {
        return this.mIsSupportRemoteCtrl;
    }

    public int getMaxVideoBitrate() {
        return this.mMaxVideoBitrate;
    }

    public int getMediaCodecConfigureFlag() {
        return this.mMediaCodecConfigureFlag;
    }

    /**
     * The map getters return the live map, not a copy. Puts made through them change what the next
     * writeToParcel sends.
     */
    public HashMap<String, Float> getMediaFormatFloatMap() {
        return this.mMediaFormatFloatMap;
    }

    public HashMap<String, Integer> getMediaFormatIntegerMap() {
        return this.mMediaFormatIntegerMap;
    }

    public HashMap<String, Long> getMediaFormatLongMap() {
        return this.mMediaFormatLongMap;
    }

    public HashMap<String, String> getMediaFormatStringMap() {
        return this.mMediaFormatStringMap;
    }

    public int getMinVideoBitrate() {
        return this.mMinVideoBitrate;
    }

    public int getScreenHeight() {
        return this.mScreenHeight;
    }

    public int getScreenWidth() {
        return this.mScreenWidth;
    }

    public int getVideoBitrate() {
        return this.mVideoBitrate;
    }

    public int getVideoCodecType() {
        return this.mVideoCodecType;
    }

    public int getVideoFps() {
        return this.mVideoFps;
    }

    public int getVideoGop() {
        return this.mVideoGop;
    }

    public int getVideoHeight() {
        return this.mVideoHeight;
    }

    public int getVideoWidth() {
        return this.mVideoWidth;
    }

    public void setDisplayDpi(int displayDpi) {
        this.mDisplayDpi = displayDpi;
    }

    public void setIsSupportRemoteCtrl(boolean isSupportRemoteCtrl) {
        this.mIsSupportRemoteCtrl = isSupportRemoteCtrl;
    }

    public void setMaxVideoBitrate(int maxVideoBitrate) {
        this.mMaxVideoBitrate = maxVideoBitrate;
    }

    public void setMediaCodecConfigureFlag(int mediaCodecConfigureFlag) {
        this.mMediaCodecConfigureFlag = mediaCodecConfigureFlag;
    }

    /**
     * A null key is dropped without notice. A repeated key replaces the earlier value.
     */
    public void setMediaFormatFloat(String key, float value) {
        if (key != null)
            this.mMediaFormatFloatMap.put(key, Float.valueOf(value));
    }

    public void setMediaFormatInteger(String key, int value) {
        if (key != null)
            this.mMediaFormatIntegerMap.put(key, Integer.valueOf(value));
    }

    public void setMediaFormatLong(String key, long value) {
        if (key != null)
            this.mMediaFormatLongMap.put(key, Long.valueOf(value));
    }

    /**
     * The string value is also checked for null because, unlike the numeric setters, it is not a
     * primitive. So this setter never stores a null key or value.
     */
    public void setMediaFormatString(String key, String value) {
        if (key != null && value != null)
            this.mMediaFormatStringMap.put(key, value);
    }

    public void setMinVideoBitrate(int minVideoBitrate) {
        this.mMinVideoBitrate = minVideoBitrate;
    }

    public void setScreenHeight(int screenHeight) {
        this.mScreenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.mScreenWidth = screenWidth;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.mVideoBitrate = videoBitrate;
    }

    public void setVideoCodecType(int videoCodecType) {
        this.mVideoCodecType = videoCodecType;
    }

    public void setVideoFps(int videoFps) {
        this.mVideoFps = videoFps;
    }

    public void setVideoGop(int videoGop) {
        this.mVideoGop = videoGop;
    }

    public void setVideoHeight(int videoHeight) {
        this.mVideoHeight = videoHeight;
    }

    public void setVideoWidth(int videoWidth) {
        this.mVideoWidth = videoWidth;
    }

    /**
     * Builds three lines joined by System.lineSeparator(). With a 1920 by 1080 screen the first
     * line reads "HiSightCapability: screenWidth = 1920,screenHeight = 1080". The configure flag
     * and the four maps are left out.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder(16);
        stringBuilder = new StringBuilder();
        stringBuilder.append("HiSightCapability: screenWidth = ");
        stringBuilder.append(this.mScreenWidth);
        stringBuilder.append(",screenHeight = ");
        stringBuilder.append(this.mScreenHeight);
        stringBuilder.append(System.lineSeparator());
        stringBuilder.append("videoWidth = ");
        stringBuilder.append(this.mVideoWidth);
        stringBuilder.append(",videoHeight = ");
        stringBuilder.append(this.mVideoHeight);
        stringBuilder.append(System.lineSeparator());
        stringBuilder.append("videoCodecType = ");
        stringBuilder.append(this.mVideoCodecType);
        stringBuilder.append(",fps = ");
        stringBuilder.append(this.mVideoFps);
        stringBuilder.append(",gop = ");
        stringBuilder.append(this.mVideoGop);
        stringBuilder.append(",dpi = ");
        stringBuilder.append(this.mDisplayDpi);
        stringBuilder.append(",bitrate = ");
        stringBuilder.append(this.mVideoBitrate);
        stringBuilder.append(",minBitrate = ");
        stringBuilder.append(this.mMinVideoBitrate);
        stringBuilder.append(",maxBitrate = ");
        stringBuilder.append(this.mMaxVideoBitrate);
        stringBuilder.append(",mIsSupportRemoteCtrl = ");
        stringBuilder.append(this.mIsSupportRemoteCtrl);
        return stringBuilder.toString();
    }

    /**
     * Writes twelve ints, the integer, long, float and string maps, then the boolean as 1 or 0.
     * The parcel constructor relies on this exact order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mScreenWidth);
        dest.writeInt(this.mScreenHeight);
        dest.writeInt(this.mVideoWidth);
        dest.writeInt(this.mVideoHeight);
        dest.writeInt(this.mVideoCodecType);
        dest.writeInt(this.mVideoFps);
        dest.writeInt(this.mVideoGop);
        dest.writeInt(this.mDisplayDpi);
        dest.writeInt(this.mVideoBitrate);
        dest.writeInt(this.mMinVideoBitrate);
        dest.writeInt(this.mMaxVideoBitrate);
        dest.writeInt(this.mMediaCodecConfigureFlag);
        dest.writeMap(this.mMediaFormatIntegerMap);
        dest.writeMap(this.mMediaFormatLongMap);
        dest.writeMap(this.mMediaFormatFloatMap);
        dest.writeMap(this.mMediaFormatStringMap);
        dest.writeInt(this.mIsSupportRemoteCtrl ? 1 : 0);
    }
}
