/*
 * Part of the stand-in for the maker's native pin/password authentication library
 * libConnectAuthNative (HiChain), which cannot be had here: the challenge-response both ends run.
 * The sink's side is driven by the stand-in ConnectAuthNative, the source's by the stand-in source
 * (com.huawei.hisight.standin.SourcePairing).
 *
 * Both ends hold the same 32-byte key: SHA-256 of the pin or password, or, for a peer trusted
 * earlier, the bind key both kept from that pairing. Messages are JSON text:
 *   1 initiator -> responder {"step":1,"peerId":initiator id,"nonce":hex 16 bytes}
 *   2 responder -> initiator {"step":2,"peerId":responder id,"nonce":hex 16 bytes,"proof":hex}
 *   3 initiator -> responder {"step":3,"proof":hex}
 *   4 responder -> initiator {"step":4,"result":0 or 1}
 * A proof is HMAC-SHA256(key, role | initiator nonce | responder nonce | initiator id | responder
 * id), so each end shows it knows the key without sending it. On success both derive the session
 * key (32 bytes) and the bind key the same way with the labels "session" and "bind".
 */
package com.huawei.hisight.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChallengeAuth {
    /**
     * No result yet.
     */
    public static final int PENDING = -1;

    public static final int SUCCESS = 0;

    public static final int FAILED = 1;

    private static final int NONCE_LEN = 16;

    private final boolean initiator;

    private final String selfId;

    private final byte[] key;

    private String peerId;

    private byte[] initiatorNonce;

    private byte[] responderNonce;

    private boolean peerProven;

    private int result = PENDING;

    private byte[] sessionKey;

    private byte[] bindKey;

    /**
     * @param initiator true for the end that starts (the source)
     * @param selfId this end's id
     * @param peerId the other end's id; the initiator may pass null and learns it from step 2
     * @param key the shared key, see keyOf
     */
    public ChallengeAuth(boolean initiator, String selfId, String peerId, byte[] key) {
        this.initiator = initiator;
        this.selfId = selfId == null ? "" : selfId;
        this.peerId = peerId == null ? "" : peerId;
        this.key = key;
    }

    /**
     * The key a pin or password gives.
     */
    public static byte[] keyOf(String secret) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The initiator's first message.
     */
    public String start() {
        initiatorNonce = new byte[NONCE_LEN];
        new SecureRandom().nextBytes(initiatorNonce);
        try {
            return message(1).put("peerId", selfId).put("nonce", PinCodeProducer.byte2Hex(initiatorNonce))
                .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Takes the other end's message and gives the answer to send, or null when there is none (the
     * exchange is over, or the message does not fit the exchange: then the result is FAILED).
     */
    public String handle(String text) {
        try {
            JSONObject msg = new JSONObject(text);
            int step = msg.getInt("step");
            if (!initiator && step == 1 && initiatorNonce == null) {
                initiatorNonce = unhex(msg.getString("nonce"));
                responderNonce = new byte[NONCE_LEN];
                new SecureRandom().nextBytes(responderNonce);
                return message(2).put("peerId", selfId).put("nonce", PinCodeProducer.byte2Hex(responderNonce))
                    .put("proof", PinCodeProducer.byte2Hex(mac("responder"))).toString();
            }
            if (initiator && step == 2 && initiatorNonce != null && responderNonce == null) {
                peerId = msg.getString("peerId");
                responderNonce = unhex(msg.getString("nonce"));
                peerProven = MessageDigest.isEqual(mac("responder"), unhex(msg.getString("proof")));
                return message(3).put("proof", PinCodeProducer.byte2Hex(mac("initiator"))).toString();
            }
            if (!initiator && step == 3 && responderNonce != null && result == PENDING) {
                finish(MessageDigest.isEqual(mac("initiator"), unhex(msg.getString("proof"))));
                return message(4).put("result", result).toString();
            }
            if (initiator && step == 4 && responderNonce != null && result == PENDING) {
                finish(msg.getInt("result") == SUCCESS && peerProven);
                return null;
            }
        } catch (JSONException | IllegalArgumentException e) {
            // a malformed message fails the exchange below
        }
        result = FAILED;
        return null;
    }

    public int getResult() {
        return result;
    }

    /**
     * The session key, once the result is SUCCESS.
     */
    public byte[] getSessionKey() {
        return sessionKey;
    }

    /**
     * The key a later pairing of the same two ends may use instead of the pin, once SUCCESS.
     */
    public byte[] getBindKey() {
        return bindKey;
    }

    private void finish(boolean success) {
        result = success ? SUCCESS : FAILED;
        if (success) {
            sessionKey = mac("session");
            bindKey = mac("bind");
        }
    }

    private static JSONObject message(int step) throws JSONException {
        return new JSONObject().put("step", step);
    }

    private byte[] mac(String label) {
        try {
            Mac hmac = Mac.getInstance("HmacSHA256");
            hmac.init(new SecretKeySpec(key, "HmacSHA256"));
            String initiatorId = initiator ? selfId : peerId;
            String responderId = initiator ? peerId : selfId;
            hmac.update((label + "|" + PinCodeProducer.byte2Hex(initiatorNonce) + "|"
                + PinCodeProducer.byte2Hex(responderNonce) + "|" + initiatorId + "|" + responderId)
                .getBytes(StandardCharsets.UTF_8));
            return hmac.doFinal();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] unhex(String text) {
        if (text.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
