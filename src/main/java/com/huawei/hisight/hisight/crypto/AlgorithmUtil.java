/*
 * Chooses and applies the media cipher. parseEncryptList picks an algorithm id from the peer's
 * offer. encrypt and decrypt then take that id, the session key and a Cipher the caller supplies.
 * They only check the id and cut the key down before handing off to AesCipherUtil.
 */
package com.huawei.hisight.hisight.crypto;

import com.huawei.hisight.core.HiSightLog;

import java.util.Arrays;

import javax.crypto.Cipher;

/**
 * Negotiated media/control encryption over {@link AesCipherUtil}.
 * Algorithm id 1 is AES-128-CTR: the output of encrypt is the 16-byte IV followed by a ciphertext as
 * long as the input, and decrypt takes that form back. The key is the first 16 bytes of the session key.
 * Failures give an empty array, never null.
 */
public class AlgorithmUtil {
    private static final String TAG = "HiSight-AlgorithmUtil";

    /** AES-128 in CTR mode, the cipher of {@code AesCipherUtil.getCipherInstance(1)}. */
    public static final int ALGORITHM_AES_CTR = 1;

    private static final String ALGORITHM_AES_CTR_NAME = "AES_128_CTR";

    /**
     * Only getAlgorithmVersion reports this value; it plays no part in encryption or decryption
     * here.
     */
    private static final int ALGORITHM_VERSION = 1;

    private static final int AES_KEY_LEN = 16;

    /**
     * A single zero-length array serves every failure return, and it has no contents that a caller
     * could change.
     */
    private static final byte[] EMPTY_BYTES = new byte[0];

    private AlgorithmUtil() {
    }

    /**
     * The encrypt_list this side offers, comma separated in order of preference.
     */
    public static String getAlgorithmName() {
        return ALGORITHM_AES_CTR_NAME;
    }

    public static int getAlgorithmVersion() {
        return ALGORITHM_VERSION;
    }

    /**
     * Returns the id of the first algorithm in the comma separated list that this side supports, 0 for none.
     */
    public static int parseEncryptList(String encryptList) {
        if (encryptList == null) {
            return 0;
        }
        // For example, "aes_128_gcm, AES_128_CTR" splits into two names; the second one, once
        // trimmed, matches ignoring case, so the result is 1. The first supported name wins.
        for (String name : encryptList.split(",")) {
            if (ALGORITHM_AES_CTR_NAME.equalsIgnoreCase(name.trim())) {
                return ALGORITHM_AES_CTR;
            }
        }
        HiSightLog.error(TAG, "parseEncryptList no supported algorithm in " + encryptList);
        return 0;
    }

    public static byte[] encrypt(int algId, byte[] data, byte[] key, Cipher cipher) {
        if (algId != ALGORITHM_AES_CTR) {
            HiSightLog.error(TAG, "encrypt unsupported algorithm " + algId);
            return EMPTY_BYTES;
        }
        return AesCipherUtil.encrypt(data, aesKey(key), cipher);
    }

    public static byte[] decrypt(int algId, byte[] data, byte[] key, Cipher cipher) {
        if (algId != ALGORITHM_AES_CTR) {
            HiSightLog.error(TAG, "decrypt unsupported algorithm " + algId);
            return EMPTY_BYTES;
        }
        return AesCipherUtil.decrypt(data, aesKey(key), cipher);
    }

    /**
     * Deciphers data received under the session key (IV followed by ciphertext), as {@link #decrypt}.
     */
    public static byte[] cipherData(int algId, byte[] data, byte[] key, Cipher cipher) {
        return decrypt(algId, data, key, cipher);
    }

    private static byte[] aesKey(byte[] key) {
        // A null key or one of 16 bytes or fewer passes through unchanged to AesCipherUtil; a
        // 32-byte session key becomes its first 16 bytes.
        if (key == null || key.length <= AES_KEY_LEN) {
            return key;
        }
        return Arrays.copyOf(key, AES_KEY_LEN);
    }
}
