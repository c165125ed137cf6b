package com.huawei.castpluskit;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Terminal devices information
 *
 */
public class ProjectionDevice implements Parcelable {
    /**
     * Create device connection Type one to one..
     */
    public static final int TYPE_1_TO_1 = 0;

    /**
     * Create device connection Type one to more..
     */
    public static final int TYPE_1_TO_MANY = 1;

    /**
     * Device type screen player
     */
    public static final int TYPE_SCREEN_PLAYER = 1;

    /**
     * Device type hw tv
     */
    public static final int TYPE_HW_TV = 2;

    /**
     * Device type sound box
     */
    public static final int TYPE_SOUND_BOX = 3;

    /**
     * Device type others
     */
    public static final int TYPE_OTHERS = 0;

    private static final String TAG = "ProjectionDevice";
    private static final int MIN_PORT = 0;
    /**
     * Upper port bound, inclusive: 0xffff is 65535.
     */
    private static final int MAX_PORT = 0xffff;

    /**
     * Connection Type UNSPEC
     */
    public static final int CAPABILITY_UNSPEC = 0;
    /**
     * Connection Type MIRACAST
     */
    public static final int CAPABILITY_MIRACAST = 1;

    /**
     * Connection Type HW MIRROR
     */
    public static final int CAPABILITY_HW_MIRROR = 2;

    /**
     * Connection Type DLNA OVER LAN
     */
    public static final int CAPABILITY_DLNA_OVER_LAN = 4;

    /**
     * Connection Type DLNA OVER P2P
     */
    public static final int CAPABILITY_DLNA_OVER_P2P = 8;

    /**
     * Connection Type CHROMECAST
     */
    public static final int CAPABILITY_CHROMECAST = 16;

    /**
     * Connection Type HISIGHT
     */
    public static final int CAPABILITY_HISIGHT = 32;

    public static final int TYPE_HISIGHT_HICAR = 4;

    public static final int TYPE_HISIGHT_MATEBOOK = 5;

    public static final int TYPE_HISIGHT_PAD = 6;

    public static final int TYPE_HISIGHT_CAST_PLUS = 7;

    public static final int DEVICE_HISIGHT_CAST_LIGHT = 8;

    public static final int DEVICE_HISIGHT_SMART_SCREEN_UNF = 9;

    public static final int TYPE_SUB_PAD_HUAWEI = 0;

    /**
     * Same value as the default of mRemotePort; isValidDevice treats -1 as "port not set".
     */
    public static final int INVALID_PORT = -1;

    /**
     * Field auth mode.
     */
    private int mAuthMode;

    /**
     * Sets the time of the device to be authorized.
     */
    private long mAuthTime;

    /**
     * Field device id.
     */
    private String mDeviceId;

    /**
     * Field device name.
     */
    private String mDeviceName;

    /**
     * Field device type.
     */
    private int mDeviceType;

    /**
     * Field device sub-type.
     */
    private int mDeviceSubtype;

    /**
     * The MIN length of sessionKeys.
     */
    private static final int SESSION_KEY_MIN_LEN = 16;

    /**
     * Field local ip address.
     */
    private String mLocalIpAddress = null;

    /**
     * Field remote ip address.
     */
    private String mRemoteIpAddress = null;

    /**
     * Field socket port: default is -1.
     */
    private int mRemotePort = INVALID_PORT;

    /**
     * Stays null until setSessionKey accepts a key of at least SESSION_KEY_MIN_LEN bytes. It then
     * holds this object's own copy.
     */
    private byte[] mSessionKeys;

    /**
     * Holds TYPE_1_TO_MANY only for HiCar or MateBook device types; every other combination is
     * stored as TYPE_1_TO_1.
     */
    private int mConnectType;

    /**
     * Constructs a ProjectionDevice.
     *
     * @param name device name
     * @param devId device id
     * @param type device type
     */
    public ProjectionDevice(String name, String devId, int type) {
        // CAPABILITY_UNSPEC (0) is not TYPE_1_TO_MANY, so a device built this way always ends up
        // TYPE_1_TO_1 with subtype 0.
        this(name, devId, type, 0, CAPABILITY_UNSPEC);
    }

    /**
     * Constructs a ProjectionDevice.
     *
     * @param name device name
     * @param devId device id
     * @param type device type
     * @param subType device subType
     * @param connectType device connectType one or more
     */
    public ProjectionDevice(String name, String devId, int type, int subType, int connectType) {
        this.mDeviceName = name;
        this.mDeviceId = devId;
        this.mDeviceType = type;
        this.mDeviceSubtype = subType;
        // One-to-many is kept only when both conditions hold. For example, connectType 1 with type
        // TYPE_HW_TV (2) is stored as TYPE_1_TO_1.
        if (connectType == TYPE_1_TO_MANY && (type == TYPE_HISIGHT_HICAR || type == TYPE_HISIGHT_MATEBOOK)) {
            this.mConnectType = connectType;
        } else {
            this.mConnectType = TYPE_1_TO_1;
        }
    }

    /**
     * Checks whether an IP address is legal.
     *
     * @param address an IP address
     *
     * @return true if the IP address is legal otherwise false
     */
    private static boolean isIpLegal(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        String regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(address);
        // The ^ and $ anchors make find() require the whole string to match, not a substring.
        return m.find();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        // Devices are equal only when obj's name and id are non-null and equal to this one's. If
        // obj has a null name or id, the result is false, even if this object's field is also
        // null.
        if (obj instanceof ProjectionDevice) {
            ProjectionDevice device = (ProjectionDevice) obj;
            if (null != device.mDeviceName && device.mDeviceName.equals(this.mDeviceName)) {
                if (null != device.mDeviceId && device.mDeviceId.equals(this.mDeviceId)) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Gets auth mode.
     *
     * @return the auth mode
     */
    public int getAuthMode() {
        return mAuthMode;
    }

    /**
     * Gets auth time.
     *
     * @return mAuthTime auth timestamp
     */
    public long getAuthTime() {
        return mAuthTime;
    }

    /**
     * Gets connect type.
     *
     * @return mConnectType.
     */
    public int getConnectType() {
        return mConnectType;
    }

    /**
     * Gets remote device id.
     *
     * @return remote device id
     */
    public String getDeviceId() {
        return mDeviceId;
    }

    /**
     * Gets remote device name.
     *
     * @return remote device name
     */
    public String getDeviceName() {
        return mDeviceName;
    }

    /**
     * Gets remote device sub-type.
     *
     * @return remote device sub-type
     */
    public int getDeviceSubtype() {
        return mDeviceSubtype;
    }

    /**
     * Gets remote device type.
     *
     * @return remote device type
     */
    public int getDeviceType() {
        return this.mDeviceType;
    }

    /**
     * Gets local IP address.
     *
     * @return local IP address
     */
    public String getLocalIpAddress() {
        return mLocalIpAddress;
    }

    /**
     * Gets remote IP address.
     *
     * @return remote IP address
     */
    public String getRemoteIpAddress() {
        return mRemoteIpAddress;
    }

    /**
     * Gets session key.
     *
     * @return sessionKeys
     */
    public byte[] getSessionKey() {
        // Returns the stored array itself, so changes by the caller alter this device's key.
        return this.mSessionKeys;
    }

    /**
     * Gets remote socket port.
     *
     * @return prot [0-0xffff]
     */
    public int getSocketPort() {
        return mRemotePort;
    }

    @Override
    public int hashCode() {
        // Only the id is hashed, which stays consistent with equals because equal devices share an
        // id. The id must be non-null here, or a NullPointerException is thrown.
        return mDeviceId.hashCode();
    }

    /**
     * is valid device or not.
     *
     * @return true If a valid device otherwise false.
     */
    public boolean isValidDevice() {
        // True only after both addresses and the port have been accepted by their setters. A fresh
        // device has null addresses and port -1, so it is never valid.
        return (isIpLegal(mLocalIpAddress) && isIpLegal(mRemoteIpAddress) && mRemotePort != INVALID_PORT);
    }

    /**
     * Sets auth mode.
     *
     * @param mode mode
     */
    public void setAuthMode(int mode) {
        this.mAuthMode = mode;
    }

    /**
     * Sets auth time.
     *
     * @param authTime auth timestamp
     */
    public void setAuthTime(long authTime) {
        this.mAuthTime = authTime;
    }

    /**
     * Sets local IP address.
     *
     * @param address IP address
     *
     * @return true if successful otherwise false
     */
    public boolean setLocalIpAddress(String address) {
        boolean result = false;
        if (isIpLegal(address)) {
            this.mLocalIpAddress = address;
            result = true;
        }
        return result;
    }

    /**
     * Sets remote device id for transmission..
     *
     * @param remoteId remote Id
     *
     * @return true if successful otherwise false
     */
    public boolean setRemoteDeviceId(String remoteId) {
        boolean result = false;
        // An empty id is refused and the previous id kept. A null id throws NullPointerException.
        if (!remoteId.isEmpty()) {
            this.mDeviceId = remoteId;
            result = true;
        }
        return result;
    }

    /**
     * Sets remote IP address.
     *
     * @param address IP address
     *
     * @return true if successful otherwise false
     */
    public boolean setRemoteIpAddress(String address) {
        boolean result = false;
        if (isIpLegal(address)) {
            this.mRemoteIpAddress = address;
            result = true;
        }
        return result;
    }

    /**
     * Sets remote device name
     *
     * @param remoteName remote Name
     *
     * @return true if successful otherwise false
     */
    public boolean setRemoteName(String remoteName) {
        boolean result = false;
        // An empty name is refused and the previous name kept. A null name throws
        // NullPointerException.
        if (!remoteName.isEmpty()) {
            this.mDeviceName = remoteName;
            result = true;
        }
        return result;
    }

    /**
     * Sets sessionKey
     *
     * @param sessionKeys session keys
     *
     * @return true if successful otherwise false
     */
    public boolean setSessionKey(byte[] sessionKeys) {
        // Null or shorter than 16 bytes is refused, and any earlier key stays in place.
        if (sessionKeys == null || sessionKeys.length < SESSION_KEY_MIN_LEN) {
            return false;
        }
        // Stores a copy, so later changes to the caller's array do not reach this device.
        this.mSessionKeys = new byte[sessionKeys.length];
        System.arraycopy(sessionKeys, 0, this.mSessionKeys, 0, this.mSessionKeys.length);
        return true;
    }

    /**
     * Sets socket port.
     *
     * @param port port(0-65535)
     *
     * @return true if successful otherwise false
     */
    public boolean setSocketPort(int port) {
        boolean result = false;
        // The lower bound is exclusive, so the accepted range is 1 to 65535. A refused port leaves
        // the earlier value, -1 by default.
        if (port > MIN_PORT && port <= MAX_PORT) {
            this.mRemotePort = port;
            result = true;
        }
        return result;
    }

    @Override
    public String toString() {
        // Prints only name and type; id, addresses, port and key are left out.
        return "ProjectionDevice[ name: " + mDeviceName + ", deviceType:" + mDeviceType + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout. createFromParcel must read the same fields in the
        // same order, and a field added here must be added there too.
        dest.writeString(mDeviceName);
        dest.writeString(mDeviceId);
        dest.writeInt(mDeviceType);
        dest.writeInt(mDeviceSubtype);
        dest.writeInt(mConnectType);
        dest.writeString(mLocalIpAddress);
        dest.writeString(mRemoteIpAddress);
        dest.writeInt(mRemotePort);
        dest.writeByteArray(mSessionKeys);
        dest.writeInt(mAuthMode);
        dest.writeLong(mAuthTime);
    }

    /**
     * Defining static field - CREATOR
     * A type of object of class Parcelable.Creator <T> is publicly accessed from the P object.
     * Note: the name of this static field cannot be wrong, otherwise it will prompt "Parcelable protocol call CREATOR failed"
     */
    public static final Creator<ProjectionDevice> CREATOR = new Creator<ProjectionDevice>() {
        @Override
        public ProjectionDevice createFromParcel(Parcel parcel) {
            // Reads data from p in order,
            String name = parcel.readString();
            String deviceId = parcel.readString();
            int deviceType = parcel.readInt();
            int deviceSubtype = parcel.readInt();
            int connectType = parcel.readInt();
            String localIpAddr = parcel.readString();
            String remoteIpAddr = parcel.readString();
            int remotePort = parcel.readInt();
            // Returns null when a null array was written.
            byte[] sessionKeys = parcel.createByteArray();
            int authMode = parcel.readInt();
            long authTime = parcel.readLong();
            // The constructor reapplies the connect-type rule, so a parceled one-to-many value for
            // another device type comes back as TYPE_1_TO_1.
            ProjectionDevice device =
                new ProjectionDevice(name, deviceId, deviceType, deviceSubtype, connectType);
            // The setters revalidate the read values and their results are ignored. An illegal or
            // null address stays null, port -1 stays -1, and a null or short key leaves the key
            // null. Auth mode and auth time are taken as read.
            device.setLocalIpAddress(localIpAddr);
            device.setRemoteIpAddress(remoteIpAddr);
            device.setSocketPort(remotePort);
            device.setSessionKey(sessionKeys);
            device.setAuthMode(authMode);
            device.setAuthTime(authTime);

            return device;
        }

        @Override
        public ProjectionDevice[] newArray(int size) {
            // Creates a new ProjectionDevice array
            return new ProjectionDevice[size];
        }
    };
}
