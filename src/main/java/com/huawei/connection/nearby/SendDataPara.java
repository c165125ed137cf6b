/*
 * A parcelable carrier for one outgoing message. writeToParcel writes deviceId, type, data, len
 * and moduleName in that order. CREATOR reads the values in that same order into an instance made
 * with the implicit no-argument constructor, so both lists must change together.
 */
package com.huawei.connection.nearby;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One message for a peer's session: deviceId names the session (the id its state report carried),
 * the first len bytes of data are sent, type and moduleName say what and from which module.
 */
public class SendDataPara implements Parcelable {
    public static final Creator<SendDataPara> CREATOR = new Creator<SendDataPara>() {
        @Override
        public SendDataPara createFromParcel(Parcel in) {
            SendDataPara para = new SendDataPara();
            para.deviceId = in.readString();
            para.type = in.readInt();
            // A null array written by writeByteArray comes back null, so data can be null after
            // the trip.
            para.data = in.createByteArray();
            para.len = in.readInt();
            para.moduleName = in.readString();
            return para;
        }

        @Override
        public SendDataPara[] newArray(int size) {
            return new SendDataPara[size];
        }
    };

    public String deviceId;

    public int type;

    public byte[] data;

    /**
     * len is carried separately from data and is not set or checked against data.length here.
     */
    public int len;

    public String moduleName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeInt(type);
        dest.writeByteArray(data);
        dest.writeInt(len);
        dest.writeString(moduleName);
    }
}
