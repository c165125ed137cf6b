/*
 * Describes one media item to cast and moves it across a Parcel as nineteen values in a fixed
 * order. It holds text metadata, URLs, sizes and times. writeToParcel writes the fields, and
 * CREATOR reads them back through the setters onto an instance built by the private constructor.
 * Because of that, the non-negative checks in setDuration, setStartPosition and setMediaSize also
 * apply to parceled data. The media type travels as its enum name, and toString gives a multi-line
 * dump that shows only whether each URL is set and masks the custom data.
 */
package com.huawei.castpluskit.castrender;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Instances are mutable: every setter writes in place, and only the three numeric setters for
 * duration, start position and size check their input.
 */
public class CastMediaInfo implements Parcelable {
    public static final Creator<CastMediaInfo> CREATOR = new Creator<CastMediaInfo>() {
        @Override
        public CastMediaInfo createFromParcel(Parcel in) {

            // Starts from the private constructor's defaults, so any value a setter rejects leaves
            // that default in place.
            CastMediaInfo info = new CastMediaInfo();
            // appName is read first even though neither constructor sets it; a null that was
            // written is read back as null.
            info.setAppName(in.readString());
            info.setAppIconUrl(in.readString());
            info.setTitle(in.readString());
            // valueOf needs the exact constant name that writeToParcel wrote; any other string
            // throws.
            info.setMediaType(CastMediaType.valueOf(in.readString()));
            info.setUrl(in.readString());
            info.setMimeType(in.readString());
            info.setFileCreateDate(in.readString());
            info.setAlbumName(in.readString());
            info.setIconUrl(in.readString());
            // A written duration of -1, the default, fails the setDuration check and is logged as
            // an error, and the -1 from the constructor stays.
            info.setDuration(in.readInt());
            info.setStartPosition(in.readInt());
            info.setArtist(in.readString());
            info.setMediaSize(in.readLong());
            info.setDefaultVideoWidth(in.readInt());
            info.setDefaultVideoHeight(in.readInt());
            // The subtitle URL, type and language are read as plain strings; nothing compares the
            // type with the examples listed at its getter.
            info.setSubtitleUrl(in.readString());
            info.setSubtitleType(in.readString());
            info.setDefaultLanguage(in.readString());
            info.setCustomData(in.readString());
            return info;
        }

        @Override
        public CastMediaInfo[] newArray(int size) {
            return new CastMediaInfo[size];
        }
    };
    private static final String TAG = "Cast-R-CastMediaInfo";
    private String mAlbumName;
    private String mAppIconUrl;
    private String mAppName = null;
    private String mArtist;
    private String mCustomData;
    private String mDefaultLanguage;
    /**
     * -1 marks an unset dimension, and both constructors start width and height there.
     */
    private int mDefaultVideoHeight;
    private int mDefaultVideoWidth;
    /**
     * unit: ms
     */
    private int mDuration;
    private String mFileCreateDate;
    private String mIconUrl;

    /**
     * unit: Byte
     */
    private long mMediaSize;
    private CastMediaType mMediaType;
    private String mMimeType;

    /**
     * unit: ms
     */
    private int mStartPosition;
    private String mSubtitleType;
    private String mSubtitleUrl;
    private String mTitle;
    private String mUrl;

    /**
     * Used only by CREATOR, which then fills every field from the Parcel.
     */
    private CastMediaInfo() {
        mAppIconUrl = null;
        mTitle = null;
        mMediaType = CastMediaType.OTHERS;
        mUrl = null;
        mMimeType = null;
        mFileCreateDate = null;
        mAlbumName = null;
        mIconUrl = null;
        // -1 is the only negative duration an instance can hold, because setDuration rejects
        // negative values.
        mDuration = -1;
        mStartPosition = 0;
        mArtist = null;
        // Media size starts at 0 bytes, a value setMediaSize also accepts.
        mMediaSize = 0;
        mDefaultVideoWidth = -1;
        mDefaultVideoHeight = -1;
        mSubtitleUrl = null;
        mSubtitleType = null;
        mDefaultLanguage = null;
        mCustomData = null;
    }

    /**
     * Constructor
     *
     * @param mediaType cast content would be video, audio, or picture
     * @param url       url address of cast content
     */
    public CastMediaInfo(CastMediaType mediaType, String url) {
        // Resets every field except mAppName to the same defaults as the private constructor
        // before applying the two arguments.
        mAppIconUrl = null;
        mTitle = null;
        mMediaType = CastMediaType.OTHERS;
        mUrl = null;
        mMimeType = null;
        mFileCreateDate = null;
        mAlbumName = null;
        mIconUrl = null;
        mDuration = -1;
        mStartPosition = 0;
        mArtist = null;
        mMediaSize = 0;
        mDefaultVideoWidth = -1;
        mDefaultVideoHeight = -1;
        mSubtitleUrl = null;
        mSubtitleType = null;
        mDefaultLanguage = null;
        mCustomData = null;
        // A null mediaType is stored as given, and toString and writeToParcel then call name() on
        // it, which throws.
        this.mMediaType = mediaType;
        this.mUrl = url;
    }

    /**
     * Keeps URL values out of toString output by reporting only "null" or "not null".
     */
    private String getUrlDesc(String url) {
        if (null == url) {
            return "null";
        } else {
            return "not null";
        }
    }

    /**
     * Private, so outside this class the media type is fixed by the public constructor.
     */
    private void setMediaType(CastMediaType type) {
        this.mMediaType = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public String getAlbumName() {
        return mAlbumName;
    }

    @Nullable
    public String getAppIconUrl() {
        return mAppIconUrl;
    }

    @Nullable
    public String getAppName() {
        return mAppName;
    }

    @Nullable
    public String getArtist() {
        return mArtist;
    }

    /**
     * Returns null until setCustomData or a Parcel supplies a value.
     */
    public String getCustomData() {
        return mCustomData;
    }

    /**
     * for subtitle
     */
    @Nullable
    public String getDefaultLanguage() {
        return mDefaultLanguage;
    }

    /**
     * unit: ms
     */
    public int getDuration() {
        return mDuration;
    }

    @Nullable
    public String getFileCreateDate() {
        return mFileCreateDate;
    }

    @Nullable
    public String getIconUrl() {
        return mIconUrl;
    }

    /**
     * unit: Byte
     */
    public long getMediaSize() {
        return mMediaSize;
    }

    /**
     * Never null for instances built by CREATOR, since valueOf returns a constant or throws.
     */
    @NonNull
    public CastMediaType getMediaType() {
        return mMediaType;
    }

    @Nullable
    public String getMimeType() {
        return mMimeType;
    }

    /**
     * unit: ms
     */
    public int getStartPosition() {
        return mStartPosition;
    }

    /**
     * for subtitle, example: "text/vtt", "text/x-ssa", or "smi"
     */
    @Nullable
    public String getSubtitleType() {
        return mSubtitleType;
    }

    /**
     * url address of subtitle file, the subtitle file types like: .srt .vtt .ass .ssa .smi
     */
    @Nullable
    public String getSubtitleUrl() {
        return mSubtitleUrl;
    }

    @Nullable
    public String getTitle() {
        return mTitle;
    }

    @Nullable
    public String getUrl() {
        return mUrl;
    }

    public void setAlbumName(String albumName) {
        mAlbumName = albumName;
    }

    public void setAppIconUrl(String appIconUrl) {
        mAppIconUrl = appIconUrl;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public void setArtist(String artist) {
        mArtist = artist;
    }

    public void setCustomData(String customData) {
        mCustomData = customData;
    }

    /**
     * for subtitle
     */
    public void setDefaultLanguage(String defaultLanguage) {
        mDefaultLanguage = defaultLanguage;
    }

    public int getDefaultVideoHeight() {
        return mDefaultVideoHeight;
    }

    /**
     * vertical pixel resolution
     */
    public void setDefaultVideoHeight(int height) {
        mDefaultVideoHeight = height;
    }

    public int getDefaultVideoWidth() {
        return mDefaultVideoWidth;
    }

    /**
     * horizontal pixel resolution
     */
    public void setDefaultVideoWidth(int width) {
        mDefaultVideoWidth = width;
    }

    /**
     * unit: ms
     */
    public void setDuration(int duration) {
        // Zero is accepted, while a negative value is logged and ignored, so setDuration(-5) after
        // setDuration(3000) leaves 3000.
        if (duration >= 0) {
            mDuration = duration;
        } else {
            Log.e(TAG, "ERROR : setDuration in, but duration is " + duration + ", illegal!");
        }
    }

    public void setFileCreateDate(String fileCreateDate) {
        mFileCreateDate = fileCreateDate;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    /**
     * unit: Byte
     */
    public void setMediaSize(long mediaSize) {
        // Follows the same rule as setDuration: 0 is kept, and a negative size is logged while the
        // previous size stays.
        if (mediaSize >= 0) {
            mMediaSize = mediaSize;
        } else {
            Log.e(TAG, "ERROR : setFileCreateDate in, but MediaSize is " + mediaSize + ", illegal!");
        }
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    /**
     * unit: ms
     */
    public void setStartPosition(int startPosition) {
        // Negative positions are logged and dropped; 0, the default, is allowed.
        if (startPosition >= 0) {
            mStartPosition = startPosition;
        } else {
            Log.e(TAG, "ERROR : setStartPosition in, but startPosition is " + startPosition + ", illegal!");
        }
    }

    /**
     * for subtitle, example: "text/vtt", "text/x-ssa", or "smi"
     */
    public void setSubtitleType(String subtitleType) {
        mSubtitleType = subtitleType;
    }

    /**
     * url address of subtitle file, the subtitle file types like: .srt .vtt .ass .ssa .smi
     */
    public void setSubtitleUrl(String subtitleUrl) {
        mSubtitleUrl = subtitleUrl;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @NonNull
    @Override
    public String toString() {
        // Every line ends with System.lineSeparator() and the dump also opens with one, so the
        // text begins with an empty line.
        final StringBuilder string = new StringBuilder();
        string.append(System.lineSeparator()).append("CastMediaInfo is {").append(System.lineSeparator());
        string.append("    AppName is ").append(mAppName).append(System.lineSeparator());
        string.append("    AppIconUrl is ").append(getUrlDesc(mAppIconUrl)).append(System.lineSeparator());
        string.append("    Title is ").append(mTitle).append(System.lineSeparator());
        string.append("    MediaType is ").append(mMediaType.name()).append(System.lineSeparator());
        string.append("    Url is ").append(getUrlDesc(mUrl)).append(System.lineSeparator());
        string.append("    MimeType is ").append(mMimeType).append(System.lineSeparator());
        string.append("    FileCreateDate is ").append(mFileCreateDate).append(System.lineSeparator());
        string.append("    AlbumName is ").append(mAlbumName).append(System.lineSeparator());
        string.append("    IconUrl is ").append(getUrlDesc(mIconUrl)).append(System.lineSeparator());
        string.append("    Duration is ").append(mDuration).append(System.lineSeparator());
        string.append("    StartPosition is ").append(mStartPosition).append(System.lineSeparator());
        string.append("    Artist is ").append(mArtist).append(System.lineSeparator());
        string.append("    MediaSize is ").append(mMediaSize).append(System.lineSeparator());
        string.append("    DefaultVideoWidth is ").append(mDefaultVideoWidth).append(System.lineSeparator());
        string.append("    DefaultVideoHeight is ").append(mDefaultVideoHeight).append(System.lineSeparator());
        string.append("    SubtitleUrl is ").append(getUrlDesc(mSubtitleUrl)).append(System.lineSeparator());
        string.append("    SubtitleType is ").append(mSubtitleType).append(System.lineSeparator());
        string.append("    DefaultLanguage is ").append(mDefaultLanguage).append(System.lineSeparator());
        // Custom data is always shown masked, whether it holds text or is null.
        string.append("    CustomData is ***").append(System.lineSeparator());
        string.append("}.").append(System.lineSeparator());
        return string.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with CREATOR; adding, removing or reordering a write without
        // the matching read shifts every later value.
        dest.writeString(mAppName);
        dest.writeString(mAppIconUrl);
        dest.writeString(mTitle);
        // Written as the enum name rather than getValue(), and CREATOR turns it back with valueOf.
        dest.writeString(mMediaType.name());
        dest.writeString(mUrl);
        dest.writeString(mMimeType);
        dest.writeString(mFileCreateDate);
        dest.writeString(mAlbumName);
        dest.writeString(mIconUrl);
        dest.writeInt(mDuration);
        dest.writeInt(mStartPosition);
        dest.writeString(mArtist);
        dest.writeLong(mMediaSize);
        dest.writeInt(mDefaultVideoWidth);
        dest.writeInt(mDefaultVideoHeight);
        dest.writeString(mSubtitleUrl);
        dest.writeString(mSubtitleType);
        dest.writeString(mDefaultLanguage);
        // Custom data is parceled in full even though toString hides it.
        dest.writeString(mCustomData);
    }
}
