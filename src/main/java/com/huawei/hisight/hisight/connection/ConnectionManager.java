/*
 * Runs the receiving side of a near-field pairing handshake as a process-wide singleton. Bytes
 * from onReceiveData are parsed as a JSON envelope of version, operType and data, then routed to
 * handshake handling, to HiChainAuthControl as pass-through auth data, or to consult handling,
 * which reads the socket port. Replies are built as the same kind of envelope, wrapped in a
 * SendDataPara and posted to a background handler thread. Per-connection state (device id, device
 * state, negotiated auth mode, trigger type, pin, retry counters) is shared by all methods. init
 * must run first, because getAuthMode reads mAuthInfo and the header code reads mContext.
 */
package com.huawei.hisight.hisight.connection;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Parcelable;
import android.os.Process;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.castpluskit.AuthInfo;
import com.huawei.castpluskit.ProjectionDevice;
import com.huawei.connection.nearby.NearFieldManager;
import com.huawei.connection.nearby.SendDataPara;
import com.huawei.hisight.core.HiSightLog;
import com.huawei.hisight.core.HiSightUtils;
import com.huawei.hisight.hisight.crypto.AesCipherUtil;
import com.huawei.hisight.hisight.crypto.AlgorithmUtil;
import com.huawei.hisight.security.HiChainAuthControl;
import com.huawei.hisight.security.PinCodeProducer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connection management
 */
public class ConnectionManager {
    private static final String TAG = "HiSight-ConnectionManager";

    /**
     * Set as moduleName on every SendDataPara built by buildSendData.
     */
    private static final String MODULE_NAME = "CastPlusDiscoveryModule";

    /**
     * Written into every outgoing envelope; the version of incoming envelopes is only logged,
     * never checked.
     */
    private static final String VERSION = "1.0";

    /**
     * Operation types of the envelope: 1 goes to handleHandshakeData, 2 is forwarded to
     * HiChainAuthControl, and 3 goes to handleConsultData.
     */
    private static final int HANDSHAKE_INFO = 1;

    private static final int HANDSHAKE_DATA = 2;

    private static final int CONSULT_DATA = 3;

    private static final String VERSION_OPER_TYPE = "operType";

    private static final String VERSION_VERSION = "version";

    private static final String VERSION_DATA = "data";

    private static final String KEY_DEVICE_NAME = "deviceName";

    private static final String KEY_DEVICE_IP = "deviceIp";

    private static final String KEY_AUTH_MODE = "authMode";

    private static final String KEY_IS_GENERiC_TRUSTED = "isGenericTrusted";

    private static final String KEY_IS_PWD_TRUSTED = "isPwdTrusted";

    private static final String KEY_IS_CONFIRMED = "isConfirmed";

    private static final String KEY_SALT = "salt";

    private static final String KEY_TRIGGER_TYPE = "triggerType";

    private static final String KEY_PRODUCT_NAME = "productName";

    private static final String KEY_PORT = "port";

    private static final String KEY_HANDSHAKE_RESULT = "handshakeResult";

    private static final String KEY_CONSULT_RESULT = "consultResult";

    private static final String KEY_DEVICE_ID = "deviceId";

    private static final String KEY_STATE = "state";

    /**
     * Compared with the "state" field in handleStateChange; any other value, including the -1 used
     * when the field is absent, takes the disconnection path.
     */
    private static final int STATE_CONNECTED = 0;

    /**
     * Mode-1 failures are counted in mRetryCount, so the third consecutive failure reports result
     * 10 instead of 1.
     */
    private static final int MAX_RETRY_NUMBER = 3;

    /**
     * Mode-2 failures are counted per device in mRetryRecord; from the fifth failure on,
     * handshakes from that device get result 11 until 60 000 ms have passed since the latest
     * failure.
     */
    private static final int MAX_PWD_RETRY_NUMBER = 5;

    private static final int MAX_PWD_RETRY_TIME = 60_000;

    private static ConnectionManager sInstance;

    /**
     * Created lazily once under the class lock and then reused for every port conversion in
     * handleConsultData.
     */
    private static Cipher sCipher;

    /**
     * Bound to the background looper, so queued sends run off the caller's thread and in posting
     * order.
     */
    private ConnectionHandler mHandler;

    private ConnectionListener mConnectionListener;

    /**
     * Weak, so getApplicationInfo and getSecurityDir return null once the context has been
     * collected.
     */
    private WeakReference<Context> mContext;

    /**
     * Replaced on each handshake; later filled with the session key, auth mode and socket port,
     * and passed to the listener on every result.
     */
    private ProjectionDevice mDevice;

    /**
     * init and disconnectDevice set 3, and checkConnection sets 4; while it is 4, setAuthInfo is
     * refused unless connected, and a handshake from a different device id is rejected.
     */
    private int mDeviceState;

    // device id of the current connection
    private String mDeviceId;

    /**
     * Configured auth mode and code; init sets AuthInfo(1), and getAuthMode falls back to it.
     */
    private AuthInfo mAuthInfo;

    /**
     * Set only by result 0; while true, checkDisconnection leaves the current device alone.
     */
    private boolean mConnected;

    private int mRetryCount = 0;

    // key: device id; pair.first: retry count; pair.second: retry time
    private HashMap<String, Pair<Integer, Long>> mRetryRecord = new HashMap<>();

    /**
     * Input, with a fresh salt, to the pin for trigger type 1; an empty value means no pin is made
     * on that path.
     */
    private String mSinkInfo;

    private String mProductId = null;

    /**
     * Empty after setSinkInfo rejects an id; setAuthInfo then stores the info but does not touch
     * HiChain.
     */
    private String mSinkId = "";

    private int mTriggerType;

    /**
     * Trigger type agreed with the source: the shared value when both sides sent the same type in
     * 1..3, otherwise 0.
     */
    private int mBothTriggerType;

    /**
     * 0 means not yet negotiated, and getAuthMode then falls back to mAuthInfo.
     */
    private int mAuthMode;

    /**
     * Result of initDeviceList, reported in the next consult message and then reset.
     */
    private boolean mIsVirginSink = false;

    private String mSalt;

    private String mPinCode;

    /**
     * Read by saveSessionKey: true stores the device in the device list, false deletes the peer
     * from the HiChain trust list instead.
     */
    private boolean mNeedSaveUser;

    private ConnectionManager() {
        HiSightLog.debug(TAG, "start ConnectionManager");
        HandlerThread connectionManagerHandlerThread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
        connectionManagerHandlerThread.start();
        mHandler = new ConnectionHandler(connectionManagerHandlerThread.getLooper());
    }

    /**
     * Lazy creation under the class lock, so concurrent first calls still share one instance and
     * one handler thread.
     */
    public static ConnectionManager getInstance() {
        synchronized (ConnectionManager.class) {
            if (sInstance == null) {
                sInstance = new ConnectionManager();
            }
            return sInstance;
        }
    }

    /**
     * The payload goes under "RESPONSE_DATA", the same key sendResponseData reads back.
     */
    private void sendMessage(Parcelable sendData) {
        Message message = mHandler.obtainMessage(ConnectionHandler.MSG_SEND_RESPONSE);
        message.getData().putParcelable("RESPONSE_DATA", sendData);
        message.sendToTarget();
    }

    /**
     * notify the device of the consult result
     *
     * @param deviceId device id
     * @param consultResult consult result
     */
    private void notifyConsultResult(String deviceId, int consultResult) {
        JSONObject responseData = new JSONObject();
        try {
            responseData.put(KEY_CONSULT_RESULT, consultResult);
            responseData.put("isVirginSink", mIsVirginSink);
            sendMessage(buildSendData(deviceId, buildResponse(CONSULT_DATA, responseData.toString())));
            mIsVirginSink = false;
        } catch (JSONException e) {
            HiSightLog.error(TAG, "notifyConsultResult failed, construct json response failed");
        }
    }

    /**
     * Returns false only for unparsable input or a JSON failure, which makes onReceiveData run
     * checkDisconnection. The device is built from the handshake before any check, and the
     * previous one is kept so a rejection can restore it. Auth time comes from "currentTime" when
     * present and otherwise from the local clock.
     */
    private boolean handleHandshakeData(String deviceId, String data) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            HiSightLog.error(TAG, "handleHandshakeData failed, invalid data");
            return false;
        }
        ProjectionDevice tempDevice = mDevice;
        mDevice = new ProjectionDevice(jsonObject.optString(KEY_DEVICE_NAME), convertDeviceId(deviceId), 7);
        long authTime = jsonObject.optLong("currentTime", System.currentTimeMillis());
        mDevice.setAuthTime(authTime);
        mDevice.setRemoteIpAddress(jsonObject.optString(KEY_DEVICE_IP));
        mDevice.setLocalIpAddress(NearFieldManager.getInstance().getIpAddress());
        JSONObject sendData = getHandshakeHeader();
        try {
            // another device is already connecting
            if (mDeviceState == 4 && !deviceId.equals(mDeviceId)) {
                sendData.put(KEY_HANDSHAKE_RESULT, mDeviceState);
                notifyResult(4);
                mDevice = tempDevice;
                sendMessage(buildSendData(deviceId, buildResponse(HANDSHAKE_INFO, sendData.toString())));
                return true;
            }
            // During a mode-2 lockout, checkRetryLimit has already reported result 11, and no
            // handshake reply is sent.
            if (checkRetryLimit()) {
                return true;
            }
            notifyResult(5);
            sendData.put(KEY_HANDSHAKE_RESULT, 5);
            // Matching trigger types force mode 1. For example, local 1 and remote 1 give mode 1
            // and agreed type 1, while local 2 and remote 3 give agreed type 0 and keep the
            // configured mode.
            mAuthMode = getAuthMode();
            if (jsonObject.optInt(KEY_TRIGGER_TYPE) != mTriggerType || (mTriggerType != 2 &&
                mTriggerType != 1 &&
                mTriggerType != 3)) {
                mBothTriggerType = 0;
            } else {
                mAuthMode = 1;
                mBothTriggerType = mTriggerType;
            }
            // When both sides use trigger 2, the peer is not kept: saveSessionKey will delete the
            // trust entry instead of adding the device.
            if (mBothTriggerType == 2) {
                mNeedSaveUser = false;
            }
            sendData.put(KEY_TRIGGER_TYPE, mBothTriggerType);
            // The HiChain instance is switched to the final mode before the reply announces it, so
            // later HANDSHAKE_DATA uses the same mode.
            HiChainAuthControl.getInstance().updateHiChainInstance(getAuthMode());
            sendData.put(KEY_AUTH_MODE, getAuthMode());
            return handleHandshakeByAuthMode(deviceId, jsonObject, sendData);
        } catch (JSONException e) {
            HiSightLog.error(TAG, "handleHandshakeData failed, construct json response failed");
            return false;
        }
    }

    /**
     * Sends the handshake reply first and then decides whether a pin is needed. Trust needs both
     * the source's flag and a local trust entry for the current connection's UDID or SN. A true
     * return means the handshake was handled, even when authentication still has to follow.
     */
    private boolean handleHandshakeByAuthMode(String deviceId, JSONObject jsonObject, JSONObject sendData) {
        try {
            switch (getAuthMode()) {
                case 1:
                    boolean isSourceTrusted = jsonObject.optBoolean(KEY_IS_GENERiC_TRUSTED);
                    boolean isBothTrusted = isSourceTrusted &&
                        HiChainAuthControl.getInstance().isTrustPeer(convertDeviceId(mDeviceId));
                    HiSightLog.debug(TAG, "handleHandshakeByAuthMode, authMode:" + getAuthMode() + ", isSourceTrusted:" +
                        isSourceTrusted + ", isBothTrusted:" + isBothTrusted + "" + isBothTrusted + ", bothTriggerType: " +
                        mBothTriggerType);
                    sendData.put(KEY_IS_GENERiC_TRUSTED, isBothTrusted);
                    sendData.put(KEY_IS_CONFIRMED, isBothTrusted);
                    sendMessage(buildSendData(deviceId, buildResponse(HANDSHAKE_INFO, sendData.toString())));
                    // When both sides trust each other, no pin is shown and the stored pin code is
                    // cleared.
                    if (isBothTrusted) {
                        HiChainAuthControl.getInstance().clearPinCode();
                        return true;
                    }
                    String salt = PinCodeProducer.produceAuthCode();
                    // For trigger 1 the pin is derived from sink info and a fresh salt. The salt
                    // is sent later by sendPinConfirmationResponse, which clears it, so the pin is
                    // made before the listener is told. With empty sink info, mPinCode keeps its
                    // earlier value.
                    if (mBothTriggerType == 1 && !TextUtils.isEmpty(mSinkInfo)) {
                        mSalt = salt;
                        mPinCode = PinCodeProducer.generatePin(mSinkInfo, mSalt);
                        notifyResult(6);
                    } else if (mBothTriggerType == 0
                        || mBothTriggerType == 3) {
                        mPinCode = salt;
                        notifyResult(7);
                    }
                    return true;
                // Password mode: no pin is produced here; HANDSHAKE_DATA later uses the auth code
                // from mAuthInfo, and result 8 tells the listener authentication is needed.
                case 2:
                    boolean isPwdTrusted = jsonObject.optBoolean(KEY_IS_PWD_TRUSTED);
                    isBothTrusted = isPwdTrusted &&
                        HiChainAuthControl.getInstance().isTrustPeer(
                            convertDeviceId(mDeviceId));
                    HiSightLog.debug(TAG, "handleHandshakeByAuthMode, authMode:" + getAuthMode() +
                        ", isSourceTrusted:" + isPwdTrusted + ", isBothTrusted:" + isBothTrusted);
                    sendData.put(KEY_IS_PWD_TRUSTED, isBothTrusted);
                    sendMessage(buildSendData(deviceId, buildResponse(HANDSHAKE_INFO, sendData.toString())));
                    if (isBothTrusted) {
                        HiChainAuthControl.getInstance().clearPinCode();
                        return true;
                    } else {
                        notifyResult(8);
                        return true;
                    }
                // A false return leads onReceiveData to checkDisconnection for this device.
                default:
                    HiSightLog.warn(TAG, "handleHandshakeByAuthMode, unhandled authMode:" + getAuthMode());
                    return false;
            }
        } catch (JSONException e) {
            HiSightLog.error(TAG, "handleHandshakeData failed, construct json response failed");
            return false;
        }
    }

    /**
     * The data argument is embedded as a string field, not as a nested object. On a JSON failure
     * the partly filled envelope is still returned, so the result is never null.
     */
    private byte[] buildResponse(int operType, String data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(VERSION_VERSION, VERSION);
            jsonObject.put(VERSION_OPER_TYPE, operType);
            jsonObject.put(VERSION_DATA, data);
        } catch (JSONException e) {
            HiSightLog.error(TAG, "buildResponse failed, json response form failed");
        }
        HiSightLog.debug(TAG, "buildResponse, operType: " + operType);
        return jsonObject.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static Cipher getCipher(int mode) {
        synchronized (ConnectionManager.class) {
            if (sCipher == null) {
                sCipher = AesCipherUtil.getCipherInstance(mode);
            }
            return sCipher;
        }
    }

    /**
     * Returns null both for null input and for bytes that are not a JSON object; callers treat
     * null as invalid data.
     */
    private JSONObject convertJsonObject(byte[] data) {
        if (data != null) {
            String dataConv = new String(data, StandardCharsets.UTF_8);
            try {
                return new JSONObject(dataConv);
            } catch (JSONException e) {
                HiSightLog.error(TAG, "convertJsonObject, construct jsonData failed");
            }
        } else {
            HiSightLog.error(TAG, "convertJsonObject, data is null");
        }
        return null;
    }

    /**
     * A missing or non-numeric operType reads as 0 and falls to the default branch, which returns
     * false. For HANDSHAKE_DATA the secret given to HiChain is the configured auth code in mode 2
     * and mPinCode otherwise.
     */
    private boolean handleReceiveData(String deviceId, byte[] data) {
        JSONObject jsonObject = convertJsonObject(data);
        if (jsonObject == null) {
            HiSightLog.error(TAG, "handleReceiveData failed, invalid data");
            return false;
        }
        int operType = jsonObject.optInt(VERSION_OPER_TYPE);
        HiSightLog.debug(TAG, "handleReceiveData, version: " + jsonObject.optString(VERSION_VERSION) +
            ", operType: " +  operType);
        String dataItem = jsonObject.optString(VERSION_DATA);
        switch (operType) {
            case HANDSHAKE_INFO:
                return handleHandshakeData(deviceId, dataItem);
            case HANDSHAKE_DATA:
                byte[] subData = dataItem.getBytes(StandardCharsets.UTF_8);
                HiChainAuthControl.getInstance().updateHiChainInstance(getAuthMode());
                HiChainAuthControl.getInstance().receiveData(subData, mSinkId, convertDeviceId(mDeviceId),
                    getAuthMode() == 2 ? mAuthInfo.getAuthCode() : mPinCode);
                return true;
            case CONSULT_DATA:
                return handleConsultData(dataItem);
            default:
                HiSightLog.error(TAG, "handleReceiveData failed, unhandled operType:" + operType);
                return false;
        }
    }

    /**
     * Sent with type 1; len is taken from the array, so data must not be null, which buildResponse
     * guarantees.
     */
    private SendDataPara buildSendData(String deviceId, byte[] data) {
        SendDataPara para = new SendDataPara();
        para.deviceId = deviceId;
        para.type = 1;
        para.data = data;
        para.len = data.length;
        para.moduleName = MODULE_NAME;
        return para;
    }

    /**
     * Runs the side effects for a result and then, if a listener is set, calls it with mDevice;
     * the pin code is non-null only for results 7 and 13. Result 9 goes through disconnectDevice,
     * so the listener sees the state after the reset. Result 0 clears the retry record (mode 2) or
     * the counter (mode 1) and marks the connection as established.
     */
    private void notifyResult(int result) {
        HiSightLog.debug(TAG, "notifyResult, result: " + result);
        String pinCode = null;
        switch (result) {
            case 0:
                if (getAuthMode() == 2) {
                    mRetryRecord.remove(mDeviceId);
                } else {
                    mRetryCount = 0;
                }
                mConnected = true;
                notifyConsultResult(mDeviceId, result);
                break;

            case 1:
            case 2:
                notifyConsultResult(mDeviceId, result);
                break;

            // results that hand the pin code to the listener
            case 7:
            case 13:
                pinCode = mPinCode;
                break;

            case 9:
                disconnectDevice(convertDeviceId(mDeviceId));
                break;

            case 10:
            case 11:
                notifyConsultResult(mDeviceId, result);
                break;

            default:
                break;
        }
        if (mConnectionListener != null) {
            mConnectionListener.onConnectionStateChanged(result, mDevice, pinCode);
        }
    }

    /**
     * Only accepted from state 3, so a second connection during a busy one is ignored. It resets
     * the per-connection fields and records the raw id that later handshakes and replies use.
     */
    private void checkConnection(String deviceId) {
        if (mDeviceState != 3) {
            HiSightLog.warn(TAG, "checkConnection, device is busy");
            return;
        }
        HiSightLog.debug(TAG, "checkConnection, set device to busy");
        mDeviceState = 4;
        mConnected = false;
        mRetryCount = 0;
        mAuthMode = 0;
        mDeviceId = deviceId;
        mNeedSaveUser = true;
    }

    /**
     * Empty ids are ignored. A different id only gets consult result 9 sent to that device. An
     * established connection is kept. Otherwise result 9 disconnects the current device.
     */
    private void checkDisconnection(String deviceId) {
        if (TextUtils.isEmpty(mDeviceId) || TextUtils.isEmpty(deviceId)) {
            HiSightLog.error(TAG, "checkDisconnection, jsonObject is null");
            return;
        }
        if (!mDeviceId.equals(deviceId)) {
            notifyConsultResult(deviceId, 9);
            return;
        }
        if (mConnected) {
            HiSightLog.warn(TAG, "checkDisconnection, it is already connected");
            return;
        }
        HiSightLog.debug(TAG, "checkDisconnection, disconnect device");
        notifyResult(9);
    }

    /**
     * org.json drops a key put with a null value, so productId is left out until setSinkInfo sets
     * one. Without context or metadata only the product fields are sent; castpluskitVersionName
     * defaults to an empty string.
     */
    private JSONObject getHandshakeHeader() {
        JSONObject handshakeHeader = new JSONObject();
        try {
            handshakeHeader.put(KEY_PRODUCT_NAME, Build.PRODUCT);
            handshakeHeader.put("productId", mProductId);
            ApplicationInfo appInfo = getApplicationInfo();
            if (appInfo != null) {
                handshakeHeader.put("packageName", appInfo.packageName);
                Bundle metaData = appInfo.metaData;
                if (metaData != null) {
                    String versionName = metaData.getString("castpluskitVersionName", "");
                    handshakeHeader.put("castpluskitVersionName", versionName);
                    HiSightLog.debug(TAG, "version: " + versionName);
                }
            }
        } catch (JSONException e) {
            HiSightLog.warn(TAG, "getHandshakeHeader failed, build header error");
        }
        return handshakeHeader;
    }

    /**
     * ISO-8859-1 maps each char to one byte, so the transported string yields its raw byte values
     * for cipherData with the current device's session key. This requires saveSessionKey to have
     * run on mDevice. An empty result is rejected; otherwise the bytes become the socket port and
     * result 0 is reported.
     */
    private boolean handleConsultData(String data) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            HiSightLog.error(TAG, "handleConsultData failed, invalid data");
            return false;
        }
        String message = jsonObject.optString(KEY_PORT);
        byte[] port = AlgorithmUtil.cipherData(1,
            message.getBytes(StandardCharsets.ISO_8859_1), mDevice.getSessionKey(), getCipher(1));
        if (port.length == 0) {
            HiSightLog.error(TAG, "port is invalid");
            return false;
        }
        mDevice.setSocketPort(HiSightUtils.bytesToInt(port));
        notifyResult(0);
        return true;
    }

    /**
     * Device ids are JSON strings: UDID is preferred, then SN, and "" when neither exists or the
     * input is empty or not JSON. For example, {"SN":"a1"} gives "a1".
     */
    private String convertDeviceId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return "";
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(deviceId);
        } catch (JSONException e) {
            HiSightLog.error(TAG, "convertString, construct formatDeviceId failed");
            return "";
        }
        String udid = jsonObject.optString("UDID");
        if (TextUtils.isEmpty(udid)) {
            udid = jsonObject.optString("SN");
            if (TextUtils.isEmpty(udid)) {
                return "";
            }
        }
        return udid;
    }

    /**
     * Repeats the handshake reply as confirmed, untrusted, mode 1. The salt is sent once and
     * cleared, so a repeated confirmation does not resend it.
     */
    private boolean sendPinConfirmationResponse() {
        JSONObject sendData = getHandshakeHeader();
        try {
            if (!TextUtils.isEmpty(mSalt)) {
                sendData.put(KEY_SALT, mSalt);
                mSalt = null;
            }
            sendData.put(KEY_TRIGGER_TYPE, mBothTriggerType);
            sendData.put(KEY_HANDSHAKE_RESULT, 5);
            sendData.put(KEY_AUTH_MODE, 1);
            sendData.put(KEY_IS_GENERiC_TRUSTED, false);
            sendData.put(KEY_IS_CONFIRMED, true);
            sendMessage(buildSendData(mDeviceId, buildResponse(HANDSHAKE_INFO, sendData.toString())));
            return true;
        } catch (JSONException e) {
            HiSightLog.error(TAG, "sendPinConfirmationResponse failed, json response form failed");
            return false;
        }
    }

    /**
     * Only mode 2 is limited. With a record of (5, t), a handshake at t+30 s is blocked with
     * result 11. At t+61 s the record is removed and counting starts again. A record of (3, t)
     * inside the window lets the handshake through and is kept.
     */
    private boolean checkRetryLimit() {
        if (getAuthMode() != 2) {
            return false;
        }
        Pair<Integer, Long> retryInfo = mRetryRecord.get(mDeviceId);
        if (retryInfo == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (retryInfo.first >= MAX_PWD_RETRY_NUMBER && now <= retryInfo.second + MAX_PWD_RETRY_TIME) {
            HiSightLog.warn(TAG, "handleHandshakeData, retry too frequently");
            notifyResult(11);
            return true;
        }
        if (now > retryInfo.second + MAX_PWD_RETRY_TIME) {
            mRetryRecord.remove(mDeviceId);
        }
        return false;
    }

    /**
     * Returns null when the context is gone, the package manager is missing, or the package lookup
     * fails; the caller then omits package fields.
     */
    private ApplicationInfo getApplicationInfo() {
        Context context = mContext.get();
        if (context == null) {
            HiSightLog.error(TAG, "getApplicationInfo failed, context is null");
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = null;
            if (packageManager != null) {
                appInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            }
            return appInfo;
        } catch (PackageManager.NameNotFoundException e) {
            HiSightLog.error(TAG, "getApplicationInfo failed, no such application");
            return null;
        }
    }

    /**
     * Null arguments are only logged, and they are still stored. Each call returns to state 3 and
     * replaces any configured auth info with the default AuthInfo(1).
     */
    public final void init(Context context, ConnectionListener connectionListener) {
        if (context == null || connectionListener == null) {
            HiSightLog.error(TAG, "context or connectionListener is null");
        }
        mConnectionListener = connectionListener;
        mDeviceState = 3;
        mNeedSaveUser = true;
        mAuthMode = 0;
        mContext = new WeakReference<>(context);
        mAuthInfo = new AuthInfo(1);
    }

    /**
     * Parses state changes sent by upper-layer services
     *
     * @param para upper-layer parameters
     */
    public void handleStateChange(String para) {
        if (TextUtils.isEmpty(para)) {
            HiSightLog.error(TAG, "handleStateChange, para is null");
            return;
        }

        JSONObject jsonPara;
        try {
            jsonPara = new JSONObject(para);
        } catch (JSONException e) {
            HiSightLog.error(TAG, "handleStateChange, construct jsonPara failed");
            return;
        }
        String deviceId = jsonPara.optString(KEY_DEVICE_ID);
        int state = jsonPara.optInt(KEY_STATE, -1);
        if (state == STATE_CONNECTED) {
            getInstance().checkConnection(deviceId);
        } else {
            getInstance().checkDisconnection(deviceId);
        }
    }

    /**
     * Sets sink information
     *
     * @param sinkId sink id
     * @param sinkInfo sink information used to generate the pin
     * @param triggerType authentication trigger mode
     * @param productId product ID
     */
    public void setSinkInfo(String sinkId, String sinkInfo, int triggerType, String productId) {
        if (TextUtils.isEmpty(sinkId) || sinkId.length() > 64) {
            HiSightLog.error(TAG, "mSinkId is empty or too long");
            mSinkId = "";
            return;
        }
        mProductId = productId;
        mSinkId = sinkId;
        mSinkInfo = sinkInfo;
        mTriggerType = triggerType;
        if (mTriggerType == 2) {
            mPinCode = PinCodeProducer.produceAuthCode();
            notifyResult(13);
        }
        mIsVirginSink = DeviceListManager.getInstance().initDeviceList();
        setAuthInfo(mAuthInfo);
    }

    /**
     * handle the received network data
     *
     * @param deviceId source device id
     * @param data received data
     */
    public void onReceiveData(String deviceId, byte[] data) {
        if (handleReceiveData(deviceId, data)) {
            return;
        }
        HiSightLog.error(TAG, "handleReceiveData failed");
        checkDisconnection(deviceId);
    }

    /**
     * Handles the user's pin confirmation choice
     *
     * @param choice user choice
     * @return result
     */
    public boolean notifyPinConfirmationChoice(int choice) {
        switch (choice) {
            case 2:
                mNeedSaveUser = true;
                return sendPinConfirmationResponse();
            case 1:
                mNeedSaveUser = false;
                return sendPinConfirmationResponse();
            case 0:
                notifyResult(9);
                return true;
            default:
                HiSightLog.warn(TAG, "notifyPinConfirmationChoice, unknown choice:" + choice);
                notifyResult(9);
                return true;
        }
    }

    /**
     * send response data
     *
     * @param resultData data type to be sent
     * @return result
     */
    boolean sendResponseData(Bundle resultData) {
        HiSightLog.debug(TAG, "sendResponseData");
        if (resultData == null) {
            HiSightLog.warn(TAG, "response data is null!");
            return false;
        }
        SendDataPara sendData = resultData.getParcelable("RESPONSE_DATA");
        return NearFieldManager.getInstance().sendData(sendData) == 0;
    }

    /**
     * Sets the authentication information
     *
     * @param authInfo authentication mode information
     * @return whether the authentication information was accepted
     */
    public boolean setAuthInfo(AuthInfo authInfo) {
        String errorMessage;
        if (authInfo == null) {
            errorMessage = "authInfo is null";
        } else if (mDeviceState != 4 || mConnected) {
            int authMode = authInfo.getAuthMode();
            if (!(authMode == 1 ||
                (authMode == 2 && !TextUtils.isEmpty(authInfo.getAuthCode())))) {
                errorMessage = "setAuthInfo failed, unknown authMode: " + authMode + " or auth code is empty";
            } else {
                mAuthInfo = authInfo;
                if (TextUtils.isEmpty(mSinkId)) {
                    HiSightLog.warn(TAG, "mSinkId is empty");
                    return true;
                }
                HiSightLog.debug(TAG, "setAuthInfo, authMode: " + authMode);
                HiChainAuthControl.getInstance().updateHiChainInstance(authMode);
                if (authMode == 2 && authInfo.getIsAuthCodeChanged() &&
                    !DeviceListManager.getInstance().removeDeviceList(authMode)) {
                    HiSightLog.warn(TAG, "remove device list failed");
                }
                return true;
            }
        } else {
            errorMessage = "modify mode is not allowed in the connecting state";
        }
        HiSightLog.error(TAG, errorMessage);
        return false;
    }

    /**
     * Saves the session key to the current device
     *
     * @param sessionKey session key
     * @return result
     */
    public boolean saveSessionKey(byte[] sessionKey) {
        if (sessionKey == null) {
            return false;
        }
        mDevice.setSessionKey(sessionKey);
        mDevice.setAuthMode(getAuthMode());
        if (!mNeedSaveUser) {
            HiSightLog.debug(TAG, "notifyResult, no need to save the user");
            return HiChainAuthControl.getInstance().deleteTrustPeer(
                convertDeviceId(mDeviceId));
        }
        return DeviceListManager.getInstance().addDevice(mDevice);
    }

    /**
     * return authentication mode
     *
     * @return authentication mode information
     */
    public int getAuthMode() {
        if (mAuthMode == 1 || mAuthMode == 2) {
            return mAuthMode;
        }
        return mAuthInfo.getAuthMode();
    }

    /**
     * Transparently transmits data.
     *
     * @param passthroughData transparently transmitted data
     */
    public void sendPassthroughData(String passthroughData) {
        if (passthroughData == null) {
            HiSightLog.error(TAG, "passthroughData is null");
            notifyResult(9);
            return;
        }
        sendMessage(buildSendData(mDeviceId, buildResponse(HANDSHAKE_DATA, passthroughData)));
    }

    public String getSinkId() {
        return mSinkId;
    }

    /**
     * The argument is compared with the UDID or SN form of the current id, not the raw JSON. Under
     * trigger 2, a new code is made before the reset. mDeviceId and the retry records are kept, so
     * password lockouts survive a disconnect.
     */
    public void disconnectDevice(String deviceId) {
        if (deviceId == null || !deviceId.equals(convertDeviceId(mDeviceId))) {
            HiSightLog.warn(TAG, "deviceId is null or not current connected device");
            return;
        }
        HiSightLog.debug(TAG, "disconnectDevice");
        if (mTriggerType == 2) {
            mPinCode = PinCodeProducer.produceAuthCode();
            notifyResult(13);
        }
        notifyConsultResult(mDeviceId, 9);
        mDeviceState = 3;
        mConnected = false;
        mRetryCount = 0;
        mAuthMode = 0;
        mNeedSaveUser = true;
    }

    /**
     * In mode 2, each failure increments the per-device count and moves its timestamp to now, so
     * the 60 s window runs from the latest failure; the fifth failure gives 11, earlier ones 2. In
     * mode 1, the first two failures give 1 and the third gives 10; checkConnection resets that
     * counter.
     */
    public void reportAuthFail() {
        int authMode = getAuthMode();
        switch (authMode) {
            case 2:
                int retryCount = 0;
                Pair<Integer, Long> retryInfo = mRetryRecord.get(mDeviceId);
                if (retryInfo != null) {
                    retryCount = retryInfo.first;
                }
                retryCount++;
                HiSightLog.debug(TAG, "pwd retry count: " + retryCount);
                mRetryRecord.put(mDeviceId, new Pair<>(retryCount, System.currentTimeMillis()));
                if (retryCount < MAX_PWD_RETRY_NUMBER) {
                    notifyResult(2);
                } else {
                    notifyResult(11);
                }
                break;
            case 1:
                mRetryCount++;
                if (mRetryCount < MAX_RETRY_NUMBER) {
                    notifyResult(1);
                } else {
                    notifyResult(10);
                }
                break;
            default:
                HiSightLog.error(TAG, "reportAuthFail failed, unknown authMode:" + authMode);
        }
    }

    /**
     * Context.getDir creates the private directory when it is missing; returns null once the
     * context is gone.
     */
    public File getSecurityDir() {
        Context context = mContext.get();
        return context == null ? null : context.getDir("security", Context.MODE_PRIVATE);
    }
}
