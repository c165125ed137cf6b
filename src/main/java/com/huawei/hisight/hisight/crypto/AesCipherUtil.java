/*
 * Encrypts and decrypts byte arrays with AES in counter mode under a 16-byte key, writing the IV
 * in front of each ciphertext. getCipherInstance supplies the Cipher that callers pass to encrypt
 * or decrypt. Both methods reinitialise that Cipher on every call, so one instance can serve
 * either direction in turn. encrypt draws a fresh 16-byte IV from generateRandomBytes and prepends
 * it, and decrypt splits that same layout apart. Every failure is logged and answered with the
 * shared zero-length array rather than null or an exception.
 */
package com.huawei.hisight.hisight.crypto;

import android.util.Log;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipherUtil {
    private static final String TAG = "AesCtrAlgorithm";

    /**
     * CTR makes AES act as a stream cipher, so ciphertext length equals plaintext length and no
     * padding is added or removed.
     */
    private static final String AES_CTR_TRANSFORMATION = "AES/CTR/NoPadding";

    /**
     * Only 16-byte keys pass the checks in encrypt and decrypt, which selects AES-128; 24- or
     * 32-byte keys are rejected before the cipher sees them.
     */
    private static final int AES_SECURE_KEY_NUM = 16;

    private static final int SIV_LEN = 16;

    private static final int AES_BLOCK_LEN = SIV_LEN;

    private static final String ALGORITHM_AES = "AES";

    /**
     * Returned on every rejected input and every caught exception.
     */
    private static final byte[] emptyBytes = new byte[0];

    /**
     * Both modes get AES/CTR, so a decrypt-mode cipher reads what an encrypt-mode one wrote.
     */
    public static Cipher getCipherInstance(int mode) {
        try {
            return Cipher.getInstance(AES_CTR_TRANSFORMATION);
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "getCipherInstance with NoSuchAlgorithmException:" + e);
        } catch (NoSuchPaddingException e) {
            Log.e(TAG, "getCipherInstance with NoSuchPaddingException:" + e);
        }
        return null;
    }

    /**
     * <p>数据加密</p>
     * @param data 待加密数据
     * @param secureKey 用于加密的密钥
     * @param cipher Cipher
     * @return 如果加密失败则返回空，否则返回加密后的数据
     */
    public static byte[] encrypt(byte[] data, byte[] secureKey, Cipher cipher) {
        if (data == null) {
            Log.e(TAG, "encrypt data is null");
            return emptyBytes;
        }

        if (secureKey == null) {
            Log.e(TAG, "encrypt secureKey is null");
            return emptyBytes;
        }

        if (secureKey.length != AES_SECURE_KEY_NUM) {
            Log.e(TAG, "encrypt secureKey length is not " + AES_SECURE_KEY_NUM + "byte, secureKey: " +
                    secureKey.length);
            return emptyBytes;
        }

        if (cipher == null) {
            Log.e(TAG, "[encrypt] get Cipher instance failed!");
            return emptyBytes;
        }

        try {
            // A new random IV on each call keeps two encryptions under the same key from starting
            // at the same counter.
            byte[] siv = generateRandomBytes(SIV_LEN);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secureKey, ALGORITHM_AES),
                    new IvParameterSpec(siv));
            byte[] cipherText = cipher.doFinal(data);
            // For 5 bytes of data, CTR yields 5 bytes, so the result is 21 bytes: the IV in
            // positions 0 to 15 and the ciphertext in 16 to 20.
            byte[] ciphers = new byte[cipherText.length + SIV_LEN]; // length is siv_length + cipherText's length
            System.arraycopy(siv, 0, ciphers, 0, SIV_LEN);
            System.arraycopy(cipherText, 0, ciphers, SIV_LEN, cipherText.length);
            return ciphers;
        } catch (InvalidKeyException e) {
            Log.e(TAG, "encrypt security key is invalid, error: " + e.getLocalizedMessage());
        } catch (InvalidAlgorithmParameterException e) {
            Log.e(TAG, "encrypt algorithm parameter is invalid, error: " + e.getLocalizedMessage());
        } catch (BadPaddingException e) {
            Log.e(TAG, "encrypt bad padding, error: " + e.getLocalizedMessage());
        } catch (IllegalBlockSizeException e) {
            Log.e(TAG, "encrypt illegal block size, error: " + e.getLocalizedMessage());
        }

        return emptyBytes;
    }

    /**
     * Each call builds its own SecureRandom and fills a new array of len bytes; a len of zero
     * gives an empty array and a negative len throws NegativeArraySizeException.
     */
    public static byte[] generateRandomBytes(int len) {
        SecureRandom random = new SecureRandom();
        byte[] randomBytes = new byte[len];
        random.nextBytes(randomBytes);

        return randomBytes;
    }

    /**
     * <p>数据解密</p>
     * @param cipherText 待解密的数据
     * @param secureKey 用于加密的密钥
     * @param cipher Cipher
     * @return 如果解密失败则返回空，否则返回解密后的数据
     */
    public static byte[] decrypt(byte[] cipherText, byte[] secureKey, Cipher cipher) {
        if (cipherText == null) {
            Log.e(TAG, "decrypt encryptData is null");
            return emptyBytes;
        }

        if (secureKey == null) {
            Log.e(TAG, "decrypt secureKey is null");
            return emptyBytes;
        }

        if (secureKey.length != AES_SECURE_KEY_NUM) {
            Log.e(TAG, "decrypt secureKey length is not " + AES_SECURE_KEY_NUM + "byte secureKey: " +
                secureKey.length);
            return emptyBytes;
        }

        // Anything shorter cannot hold the IV; exactly 16 bytes leaves an empty ciphertext and
        // decrypts to a zero-length result.
        if (cipherText.length < SIV_LEN) {
            Log.e(TAG, "decrypt ciperText's length < " + SIV_LEN);
            return emptyBytes;
        }

        if (cipher == null) {
            Log.e(TAG, "[encrypt] get Cipher instance failed!");
            return emptyBytes;
        }

        try {
            byte[] iv = new byte[SIV_LEN];
            byte[] text = new byte[cipherText.length - SIV_LEN];
            System.arraycopy(cipherText, 0, iv, 0, SIV_LEN);
            // AES_BLOCK_LEN equals SIV_LEN, so copying starts right after the IV; for a 21-byte
            // input the last 5 bytes become text.
            System.arraycopy(cipherText, AES_BLOCK_LEN, text, 0, text.length);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secureKey, ALGORITHM_AES),
                    new IvParameterSpec(iv));
            // The key and IV must match those used by encrypt; CTR carries no integrity check, so
            // a wrong key yields different bytes rather than an exception.
            return cipher.doFinal(text);
        } catch (InvalidKeyException e) {
            Log.e(TAG, "decrypt security key is invalid, error: " + e.getLocalizedMessage());
        } catch (InvalidAlgorithmParameterException e) {
            Log.e(TAG, "decrypt algorithm parameter is invalid, error: " + e.getLocalizedMessage());
        } catch (BadPaddingException e) {
            Log.e(TAG, "decrypt bad padding, error: " + e.getLocalizedMessage());
        } catch (IllegalBlockSizeException e) {
            Log.e(TAG, "decrypt illegal block size, error: " + e.getLocalizedMessage());
        }

        return emptyBytes;
    }
}
