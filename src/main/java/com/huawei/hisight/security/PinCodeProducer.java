package com.huawei.hisight.security;

import com.huawei.hisight.core.HiSightLog;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;

/**
 * Generate PinCode
 */
public class PinCodeProducer {
    private static final int DEFAULT_PIN_SIZE = 6;

    private static final String TAG = "Hisight-PinCodeProducer";

    private static final String SHA = "SHA-256";

    private static final int HEX = 16;

    private static final int PIN_HEAD = 10;

    private static final int PIN_TAIL = 16;

    private static final int MOTHER_NUM_FACTOR = 10;

    private PinCodeProducer() {
    }

    /**
     * convert byte[] to hex
     *
     * @param src byte[]
     * @return hex String
     */
    public static String byte2Hex(byte[] src) {
        // Each byte becomes exactly two lowercase hex characters. 0x0A becomes "0a", and -1
        // becomes "ff" through the & 0xFF mask. A SHA-256 digest therefore gives 64 characters.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < src.length; i++) {
            String hex = Integer.toHexString(src[i] & 0xFF);
            if (hex.length() == 1) {
                stringBuffer.append('0');
            }
            stringBuffer.append(hex);
        }
        return stringBuffer.toString();
    }

    /**
     * decode SHA256 to pin String
     *
     * @param str sha256 hex string
     * @return decimal string
     */
    public static String decodeHEX(String str) {
        // Reads the hex as an unsigned value and keeps the first six decimal digits. For example,
        // "a1b2c3" is 10597059, which gives "105970"; a value of fewer than six digits is padded
        // with leading zeros first, so "00abcd" (43981) gives "043981".
        BigInteger bigInteger = new BigInteger(str, HEX);
        return String.format(Locale.ROOT, "%06d", bigInteger).substring(0, DEFAULT_PIN_SIZE);
    }

    /**
     * Generate pin String
     *
     * @param requestId requestId
     * @param codeStr authCode
     * @return pinStr
     */
    public static String generatePin(String requestId, String codeStr) {
        StringBuilder builder = new StringBuilder();
        // Each input is hashed separately, the two 64-character digests are joined, and the
        // 128-character result is hashed again.
        builder.append(getSHA256(requestId));
        builder.append(getSHA256(codeStr));
        String rawStr = getSHA256(builder.toString());
        // Hex characters 10 through 15 are taken, which is six hex digits, or 24 bits, at most
        // 16777215.
        return decodeHEX(rawStr.substring(PIN_HEAD, PIN_TAIL));
    }

    /**
     * Convert password string to SHA256 encryption string
     *
     * @param str password string
     * @return SHA256 string
     */
    public static String getSHA256(String str) {
        MessageDigest messageDigest;
        String encodeStr = "";
        try {
            messageDigest = MessageDigest.getInstance(SHA);
            // str must be non-null. Its UTF-8 bytes are hashed, so both sides must use the same
            // encoding to get the same digest.
            messageDigest.update(str.getBytes(StandardCharsets.UTF_8));
            encodeStr = byte2Hex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            HiSightLog.error(TAG, "Exception: " + e.toString());
        }
        return encodeStr;
    }

    /**
     * Produce random 6-digit authCode
     *
     * @return Random authCode
     */
    public static String produceAuthCode() {
        SecureRandom securityRandom = new SecureRandom();
        // Each digit is drawn independently from 0 to 9, so leading zeros are kept. The code is
        // always six characters, for example "034917", out of 10^6 possibilities.
        int firstCode = securityRandom.nextInt(MOTHER_NUM_FACTOR);
        int secondCode = securityRandom.nextInt(MOTHER_NUM_FACTOR);
        int thirdCode = securityRandom.nextInt(MOTHER_NUM_FACTOR);
        int fourthCode = securityRandom.nextInt(MOTHER_NUM_FACTOR);
        int fifthCode = securityRandom.nextInt(MOTHER_NUM_FACTOR);
        int sixthCode = securityRandom.nextInt(MOTHER_NUM_FACTOR);
        StringBuilder authCodeRandom;
        authCodeRandom = new StringBuilder(DEFAULT_PIN_SIZE);
        authCodeRandom.append(firstCode);
        authCodeRandom.append(secondCode);
        authCodeRandom.append(thirdCode);
        authCodeRandom.append(fourthCode);
        authCodeRandom.append(fifthCode);
        authCodeRandom.append(sixthCode);

        return authCodeRandom.toString();
    }
}
