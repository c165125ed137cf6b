/*
 * Holds an auth mode, an optional code and a changed flag, and flattens them to a Parcel so
 * IPlayerSink.setAuthMode can carry them across processes. CREATOR and the Parcel constructor
 * rebuild the same values on the receiving side.
 */
package com.huawei.castpluskit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a source must authenticate to this sink: mode 1 uses a pin shown on the sink, mode 2 a
 * password (the auth code). isAuthCodeChanged tells the sink to forget devices trusted under the
 * old password.
 */
public class AuthInfo implements Parcelable {
    public static final Creator<AuthInfo> CREATOR = new Creator<AuthInfo>() {
        @Override
        public AuthInfo createFromParcel(Parcel in) {
            return new AuthInfo(in);
        }

        @Override
        public AuthInfo[] newArray(int size) {
            return new AuthInfo[size];
        }
    };
    private int mAuthMode;
    private String mAuthCode;
    private boolean mIsAuthCodeChanged;

    /**
     * Only the mode is set here. The code stays null and the changed flag false until the setters
     * run, and a null code still parcels as a null string.
     */
    public AuthInfo(int authMode) {
        mAuthMode = authMode;
    }

    /**
     * Reads in the same order writeToParcel writes: mode, code, changed flag.
     */
    protected AuthInfo(Parcel in) {
        mAuthMode = in.readInt();
        mAuthCode = in.readString();
        mIsAuthCodeChanged = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mAuthMode);
        dest.writeString(mAuthCode);
        // The boolean goes as an int, and the reader takes any non-zero value as true, so both 1
        // and 5 read back as true.
        dest.writeInt(mIsAuthCodeChanged ? 1 : 0);
    }

    public int getAuthMode() {
        return mAuthMode;
    }

    public String getAuthCode() {
        return mAuthCode;
    }

    public void setAuthCode(String authCode) {
        mAuthCode = authCode;
    }

    public boolean getIsAuthCodeChanged() {
        return mIsAuthCodeChanged;
    }

    public void setIsAuthCodeChanged(boolean isAuthCodeChanged) {
        mIsAuthCodeChanged = isAuthCodeChanged;
    }
}
