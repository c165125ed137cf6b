/*
 * Bundles a device, a pin string, a quality value and the video width, height and rotation into
 * one Parcelable. IEventListener.onDisplayEvent brings it to the app and
 * IPlayerSink.setDisplayInfo sends it out. Every field is parceled on each trip, whether it was
 * set or not.
 */
package com.huawei.castpluskit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Details sent with a display event: the device, the pin code (or type string) and network quality
 * of a device event, or the video size and rotation of a display change. The app also passes one to
 * setDisplayInfo to tell the source its resolution.
 */
public class DisplayInfo implements Parcelable {
    public static final Creator<DisplayInfo> CREATOR = new Creator<DisplayInfo>() {
        @Override
        public DisplayInfo createFromParcel(Parcel in) {
            return new DisplayInfo(in);
        }

        @Override
        public DisplayInfo[] newArray(int size) {
            return new DisplayInfo[size];
        }
    };
    private ProjectionDevice mProjectionDevice;
    private String mPinCode;
    private int mNetworkQuality;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mDeviceRotation;

    /**
     * Leaves the device and pin null and the four ints 0. A sender that fills only the video size
     * therefore still parcels a null device and a null pin.
     */
    public DisplayInfo() {
    }

    /**
     * Reads in the same order writeToParcel writes.
     */
    protected DisplayInfo(Parcel in) {
        // readParcelable returns null when the writer passed a null device, so getProjectionDevice
        // may return null on the receiving side.
        mProjectionDevice = in.readParcelable(ProjectionDevice.class.getClassLoader());
        mPinCode = in.readString();
        mNetworkQuality = in.readInt();
        mVideoWidth = in.readInt();
        mVideoHeight = in.readInt();
        mDeviceRotation = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records the device's class name, which is why the reader passes a
        // class loader that can find ProjectionDevice.
        dest.writeParcelable(mProjectionDevice, flags);
        dest.writeString(mPinCode);
        dest.writeInt(mNetworkQuality);
        dest.writeInt(mVideoWidth);
        dest.writeInt(mVideoHeight);
        dest.writeInt(mDeviceRotation);
    }

    public ProjectionDevice getProjectionDevice() {
        return mProjectionDevice;
    }

    public void setProjectionDevice(ProjectionDevice projectionDevice) {
        mProjectionDevice = projectionDevice;
    }

    public String getPinCode() {
        return mPinCode;
    }

    public void setPinCode(String pinCode) {
        mPinCode = pinCode;
    }

    public int getNetworkQuality() {
        return mNetworkQuality;
    }

    public void setNetworkQuality(int networkQuality) {
        mNetworkQuality = networkQuality;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        mVideoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        mVideoHeight = videoHeight;
    }

    public int getDeviceRotation() {
        return mDeviceRotation;
    }

    public void setDeviceRotation(int deviceRotation) {
        mDeviceRotation = deviceRotation;
    }
}
