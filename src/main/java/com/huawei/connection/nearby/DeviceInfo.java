/*
 * Holds one discovered device's details as immutable values and carries them between processes as
 * a Parcelable. writeToParcel flattens the six fields, and CREATOR rebuilds an equal object from
 * them, so both must keep the same field order.
 */
package com.huawei.connection.nearby;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device found by near-field discovery, as its discovery answer describes it: id, name, type,
 * service data, and the address and port its sessions are opened on.
 */
public class DeviceInfo implements Parcelable {
    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            // Arguments are read in the order writeToParcel writes them: deviceId, deviceName,
            // deviceType, serviceData, ipAddress, port. A new field must be added at the same
            // position in both places.
            return new DeviceInfo(in.readString(), in.readString(), in.readInt(), in.readString(), in.readString(),
                in.readInt());
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    private final String deviceId;

    private final String deviceName;

    private final int deviceType;

    private final String serviceData;

    private final String ipAddress;

    private final int port;

    public DeviceInfo(String deviceId, String deviceName, int deviceType, String serviceData, String ipAddress,
        int port) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.serviceData = serviceData;
        this.ipAddress = ipAddress;
        this.port = port;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getServiceData() {
        return serviceData;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public int getPort() {
        return port;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, so the CONTENTS_FILE_DESCRIPTOR bit
        // stays clear.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of the strings may be null. readString in CREATOR returns null for them, so null
        // survives the round trip.
        dest.writeString(deviceId);
        dest.writeString(deviceName);
        dest.writeInt(deviceType);
        dest.writeString(serviceData);
        dest.writeString(ipAddress);
        dest.writeInt(port);
    }
}
