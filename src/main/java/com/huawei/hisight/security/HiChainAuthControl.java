package com.huawei.hisight.security;

import android.text.TextUtils;

import com.huawei.hisight.core.HiSightLog;
import com.huawei.hisight.hisight.connection.ConnectionManager;

import java.security.SecureRandom;
import java.util.List;

/**
 * Public interface wrapper used to control instance of Hichain authentication
 */
public class HiChainAuthControl {
    private static final String TAG = "Hisight-HiChainAuthControl";
    private static final int DELETE_SUCCESS_CODE = 0;
    private static final int TRUST_CODE = 1;
    private static final String NATIVE_LIB = "ConnectAuthNative";
    private static final int AUTH_UNKNOWN = -1;

    private static HiChainAuthControl sInstance;

    /**
     * Auth mode of the current HiChain instance, AUTH_UNKNOWN when none is set up
     */
    private int mCurrentAuthMode = AUTH_UNKNOWN;

    /**
     * record whether HiChain instance has been initialized
     */
    private boolean hasInitializedHiChainInstance;

    /**
     * The native library is loaded once, because the constructor runs only from the synchronized
     * getInstance.
     */
    private HiChainAuthControl() {
        HiSightLog.debug(TAG, "start HiChainAuthControl");
        System.loadLibrary(NATIVE_LIB);
        hasInitializedHiChainInstance = false;
    }

    /**
     * Auth mode 2 maps to "pwd". Every other value, including AUTH_UNKNOWN, maps to "generic".
     */
    private String authModeToServiceType(int authMode) {
        return (authMode == 2) ? "pwd" : "generic";
    }

    /**
     * Get instance of HiChainAuthControl with auth mode
     *
     * @return an instance
     */
    public static HiChainAuthControl getInstance() {
        // Every call re-checks setup, so after destroyAuth the next getInstance rebuilds the
        // instance with the mode ConnectionManager reports at that moment.
        synchronized (HiChainAuthControl.class) {
            if (sInstance == null) {
                sInstance = new HiChainAuthControl();
            }
            sInstance.setupAuthIfNeeded(ConnectionManager.getInstance().getAuthMode());
            return sInstance;
        }
    }

    /**
     * Generate random sessionId
     *
     * @return sessionId
     */
    private int getSessionId() {
        // Any int, negative ones included, can become the session id.
        return new SecureRandom().nextInt();
    }

    /**
     * setup one hichain instance with AuthMode
     *
     * @param authMode AuthMode
     */
    private void setupAuthIfNeeded(int authMode) {
        // This makes repeated calls cheap. Once initialized, a different authMode is ignored here;
        // updateHiChainInstance is the path that switches modes.
        if (hasInitializedHiChainInstance) {
            return;
        }
        HiSightLog.debug(TAG, "setupAuthIfNeeded, HiChainInstance hasn't been initialized");
        // Generate an auth instance, id is random
        ConnectAuthNative.nativeSetup();
        ConnectAuthNative.nativeTransmitDeviceId(ConnectionManager.getInstance().getSinkId());
        ConnectAuthNative
            .nativeGetHiChainInstance(getSessionId(), authModeToServiceType(authMode));
        // The mode is recorded so updateHiChainInstance can detect a change. The flag is set last,
        // after all native calls have returned.
        mCurrentAuthMode = authMode;
        hasInitializedHiChainInstance = true;
    }

    /**
     * Clear the pin code
     */
    public void clearPinCode() {
        ConnectAuthNative.nativeClearPin();
    }

    /**
     * Delete trust peer
     *
     * @param authId peer authId
     * @return status
     */
    public boolean deleteTrustPeer(String authId) {
        if (TextUtils.isEmpty(authId)) {
            HiSightLog.warn(TAG, "deleteTrustPeer failed, authId is null");
            return false;
        }
        // Only native code 0 counts as deleted. Any other return gives false.
        return ConnectAuthNative.nativeDeleteTrustPeer(authId) == DELETE_SUCCESS_CODE;
    }

    /**
     * Close HiChain authentication instance
     */
    void destroyAuth() {
        HiSightLog.debug(TAG, "destroyAuth");
        // Both fields are reset so the next setupAuthIfNeeded creates a new instance.
        ConnectAuthNative.nativeDestroy();
        mCurrentAuthMode = AUTH_UNKNOWN;
        hasInitializedHiChainInstance = false;
    }

    /**
     * Get trust peers
     *
     * @return trust peers
     */
    public List<String> getTrustPeerLists() {
        return ConnectAuthNative.nativeListTrustPeers();
    }

    /**
     * whether other side is trust peer
     *
     * @param authId authId
     * @return true or false
     */
    public boolean isTrustPeer(String authId) {
        boolean isTruthPeer = false;
        if (TextUtils.isEmpty(authId)) {
            HiSightLog.warn(TAG, "isTrustPeer false, authId is null");
            return false;
        }

        // Only native code 1 means trusted. Every other value reads as untrusted.
        isTruthPeer = ConnectAuthNative.nativeIsTrustPeer(authId) == TRUST_CODE;
        return isTruthPeer;
    }

    /**
     * Handle received data for hichain
     *
     * @param data passthrough data
     * @param sourceId source id
     * @param sourceInfo source info
     * @param sinkInfo sink info
     */
    public void receiveData(byte[] data, String sourceId, String sourceInfo, String sinkInfo) {
        if (sourceId == null || sourceInfo == null || data == null) {
            HiSightLog.warn(TAG, "receiveData param is invalid.");
            return;
        }
        // The peer parameters are passed on before the data, on every call.
        ConnectAuthNative.nativeTransmitHiChainParams(sourceId, sourceInfo, sinkInfo);
        HiSightLog.debug(TAG, "receiveData len: " + data.length);
        ConnectAuthNative.nativeHandleReceivedData(data);
    }

    /**
     * Update HiChain instance
     * destroy old instance maybe
     *
     * @param authMode AuthMode
     */
    public void updateHiChainInstance(int authMode) {
        // The old instance is torn down only on a mode change. With the same mode,
        // setupAuthIfNeeded keeps the current instance.
        if (mCurrentAuthMode != authMode) {
            destroyAuth();
        }
        setupAuthIfNeeded(authMode);
    }
}
