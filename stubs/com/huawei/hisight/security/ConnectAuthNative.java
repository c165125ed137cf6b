/*
 * Stand-in for the maker's native pin/password authentication library libConnectAuthNative
 * (HiChain) and its JNI class, which cannot be had here. HiChainAuthControl still loads a library
 * of that name (stubs/native/ConnectAuthNative.c, empty); the work is done here, in Java: the sink's
 * (responder's) side of the challenge-response in ChallengeAuth over the pin or password given with
 * the received data, or over the bind key of a peer trusted earlier once the pin is cleared. It
 * answers through the static methods of ConnectAuthCallBack: onDataTransmit for each message to
 * the peer, then saveSessionKey and saveServiceResult(0) on success or saveServiceResult(1) on a
 * wrong pin. Trusted peers (per service type "generic" or "pwd", with their bind keys) are kept in
 * one secure file through ConnectAuthCallBack's secure-file methods.
 */
package com.huawei.hisight.security;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConnectAuthNative {
    private static final String TRUST_FILE = "hichain_trusted_peers";

    private static final String DEFAULT_SERVICE_TYPE = "generic";

    private static String sDeviceId = "";

    // service type of the current instance, null when there is none
    private static String sServiceType;

    private static String sPeerId;

    private static String sSecret;

    private static boolean sPinCleared;

    private static ChallengeAuth sAuth;

    private ConnectAuthNative() {
    }

    public static synchronized void nativeSetup() {
        sServiceType = null;
        sAuth = null;
        sPeerId = null;
        sSecret = null;
        sPinCleared = false;
    }

    public static synchronized void nativeTransmitDeviceId(String deviceId) {
        sDeviceId = deviceId == null ? "" : deviceId;
    }

    public static synchronized void nativeGetHiChainInstance(int sessionId, String serviceType) {
        sServiceType = serviceType;
        sAuth = null;
    }

    /**
     * From now until the instance goes, the peer must prove the bind key of its earlier pairing;
     * pins passed with later data are ignored.
     */
    public static synchronized void nativeClearPin() {
        sSecret = null;
        sPinCleared = true;
    }

    public static synchronized void nativeDestroy() {
        nativeSetup();
    }

    /**
     * @return 0 when the peer was trusted and is no longer, -1 otherwise
     */
    public static synchronized int nativeDeleteTrustPeer(String peerId) {
        JSONObject store = readTrustStore();
        JSONObject peers = store.optJSONObject(serviceType());
        if (peers == null || peers.remove(peerId) == null) {
            return -1;
        }
        return writeTrustStore(store) ? 0 : -1;
    }

    /**
     * @return 1 when the peer is trusted for the current service type, else 0
     */
    public static synchronized int nativeIsTrustPeer(String peerId) {
        JSONObject peers = readTrustStore().optJSONObject(serviceType());
        return peers != null && peers.has(peerId) ? 1 : 0;
    }

    public static synchronized List<String> nativeListTrustPeers() {
        List<String> list = new ArrayList<>();
        JSONObject peers = readTrustStore().optJSONObject(serviceType());
        if (peers != null) {
            for (Iterator<String> it = peers.keys(); it.hasNext();) {
                list.add(it.next());
            }
        }
        return list;
    }

    /**
     * @param selfId this sink's id
     * @param peerId the source's id
     * @param secret pin or password the source must know
     */
    public static synchronized void nativeTransmitHiChainParams(String selfId, String peerId, String secret) {
        if (selfId != null) {
            sDeviceId = selfId;
        }
        sPeerId = peerId;
        if (!sPinCleared) {
            sSecret = secret;
        }
    }

    /**
     * Takes one message of the source. The callbacks run after the state is updated and outside
     * this class's lock, since they call back into HiChainAuthControl.
     */
    public static void nativeHandleReceivedData(byte[] data) {
        String reply;
        int result;
        byte[] sessionKey;
        synchronized (ConnectAuthNative.class) {
            if (sServiceType == null || data == null) {
                return;
            }
            String text = new String(data, StandardCharsets.UTF_8);
            if (sAuth == null) {
                byte[] key = sPinCleared ? trustedKey(sPeerId) : (sSecret == null || sSecret.isEmpty()
                    ? null : ChallengeAuth.keyOf(sSecret));
                sAuth = new ChallengeAuth(false, sDeviceId, sPeerId, key);
            }
            reply = sAuth.handle(text);
            result = sAuth.getResult();
            sessionKey = sAuth.getSessionKey();
            if (result == ChallengeAuth.SUCCESS) {
                trustPeer(sPeerId, sAuth.getBindKey());
            } else if (result == ChallengeAuth.FAILED && reply == null) {
                reply = "{\"step\":4,\"result\":1}";
            }
        }
        if (reply != null) {
            ConnectAuthCallBack.onDataTransmit(reply);
        }
        if (result == ChallengeAuth.SUCCESS) {
            ConnectAuthCallBack.saveSessionKey(sessionKey);
            ConnectAuthCallBack.saveServiceResult(0);
        } else if (result == ChallengeAuth.FAILED) {
            ConnectAuthCallBack.saveServiceResult(1);
        }
    }

    private static String serviceType() {
        return sServiceType == null ? DEFAULT_SERVICE_TYPE : sServiceType;
    }

    private static byte[] trustedKey(String peerId) {
        JSONObject peers = readTrustStore().optJSONObject(serviceType());
        String key = peers == null || peerId == null ? null : peers.optString(peerId, null);
        return key == null ? null : ChallengeAuth.unhex(key);
    }

    private static void trustPeer(String peerId, byte[] bindKey) {
        if (peerId == null || peerId.isEmpty()) {
            return;
        }
        JSONObject store = readTrustStore();
        try {
            JSONObject peers = store.optJSONObject(serviceType());
            if (peers == null) {
                peers = new JSONObject();
                store.put(serviceType(), peers);
            }
            peers.put(peerId, PinCodeProducer.byte2Hex(bindKey));
        } catch (JSONException e) {
            return;
        }
        writeTrustStore(store);
    }

    private static JSONObject readTrustStore() {
        byte[] bytes = ConnectAuthCallBack.readSecureFile(TRUST_FILE);
        if (bytes != null) {
            try {
                return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            } catch (JSONException e) {
                // an unreadable store counts as empty
            }
        }
        return new JSONObject();
    }

    private static boolean writeTrustStore(JSONObject store) {
        return ConnectAuthCallBack.writeSecureFile(TRUST_FILE, store.toString().getBytes(StandardCharsets.UTF_8));
    }
}
