/*
 * Carries the sink's advertised details through IPlayerSink.setDiscoverable. The setters fill a
 * mutable bean, writeToParcel flattens the eight fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. equals and hashCode compare every field,
 * including the port priority list element by element.
 */
package com.huawei.castpluskit;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The app's description of this sink, advertised to sources while discoverable. Two infos with the
 * same values are equal, so setting an unchanged info does not restart advertising.
 */
public class DeviceInfo implements Parcelable {
    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };
    private String mDeviceName;
    private int mDeviceType;
    private String mDeviceId;
    private int mCapability;
    private String mAuthData;
    private int mTriggerType;
    private String mProductId;
    /**
     * Kept as an ArrayList because the Parcel constructor builds it with createStringArrayList. A
     * null list round-trips as null, which equals treats as different from an empty list.
     */
    private ArrayList<String> mNetworkPortPriority;

    /**
     * Every string and the list start null and every int starts at 0, and all of these parcel
     * without error.
     */
    public DeviceInfo() {
    }

    /**
     * Reads in the same order writeToParcel writes.
     */
    protected DeviceInfo(Parcel in) {
        mDeviceName = in.readString();
        mDeviceType = in.readInt();
        mDeviceId = in.readString();
        mCapability = in.readInt();
        mAuthData = in.readString();
        mTriggerType = in.readInt();
        mProductId = in.readString();
        mNetworkPortPriority = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDeviceName);
        dest.writeInt(mDeviceType);
        dest.writeString(mDeviceId);
        dest.writeInt(mCapability);
        dest.writeString(mAuthData);
        dest.writeInt(mTriggerType);
        dest.writeString(mProductId);
        // Written last, so the reader's createStringArrayList is the final read. An empty list
        // arrives as an empty list and a null one as null.
        dest.writeStringList(mNetworkPortPriority);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Also rejects null, because null is never an instance; a subclass of DeviceInfo passes
        // this check.
        if (!(obj instanceof DeviceInfo)) {
            return false;
        }
        DeviceInfo other = (DeviceInfo) obj;
        // The ints are compared first as a cheap early exit. Objects.equals treats two nulls as
        // equal, so two freshly constructed infos are equal.
        return mDeviceType == other.mDeviceType && mCapability == other.mCapability
            && mTriggerType == other.mTriggerType && Objects.equals(mDeviceName, other.mDeviceName)
            && Objects.equals(mDeviceId, other.mDeviceId) && Objects.equals(mAuthData, other.mAuthData)
            && Objects.equals(mProductId, other.mProductId)
            && Objects.equals(mNetworkPortPriority, other.mNetworkPortPriority);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal infos hash alike. Every
        // field is mutable, so changing one after the info is stored in a hash set or used as a
        // map key leaves it under its old hash.
        return Objects.hash(mDeviceName, mDeviceType, mDeviceId, mCapability, mAuthData, mTriggerType, mProductId,
            mNetworkPortPriority);
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(int deviceType) {
        mDeviceType = deviceType;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public int getCapability() {
        return mCapability;
    }

    public void setCapability(int capability) {
        mCapability = capability;
    }

    public String getAuthData() {
        return mAuthData;
    }

    public void setAuthData(String authData) {
        mAuthData = authData;
    }

    public int getTriggerType() {
        return mTriggerType;
    }

    public void setTriggerType(int triggerType) {
        mTriggerType = triggerType;
    }

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    /**
     * Returns the held list itself, not a copy, so adding to it changes this info's equality and
     * what it parcels next.
     */
    public ArrayList<String> getNetworkPortPriority() {
        return mNetworkPortPriority;
    }

    public void setNetworkPortPriority(ArrayList<String> networkPortPriority) {
        mNetworkPortPriority = networkPortPriority;
    }
}
