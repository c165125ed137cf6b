/*
 * Wraps one int choice for IPlayerSink.setConnectRequestChooseResult; the whole parcel body is
 * that int, written by writeToParcel and read straight back in CREATOR.
 */
package com.huawei.castpluskit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's answer to a connect request: 0 refuse, 1 accept once, 2 accept and trust the device.
 */
public class ConnectRequestChoice implements Parcelable {
    public static final Creator<ConnectRequestChoice> CREATOR = new Creator<ConnectRequestChoice>() {
        @Override
        public ConnectRequestChoice createFromParcel(Parcel in) {
            // There is no Parcel constructor: the single int is read here and handed to the public
            // constructor, so a new field needs this line and writeToParcel changed together.
            return new ConnectRequestChoice(in.readInt());
        }

        @Override
        public ConnectRequestChoice[] newArray(int size) {
            return new ConnectRequestChoice[size];
        }
    };
    private int mChoice;

    public ConnectRequestChoice(int choice) {
        mChoice = choice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mChoice);
    }

    public int getChoice() {
        return mChoice;
    }
}
