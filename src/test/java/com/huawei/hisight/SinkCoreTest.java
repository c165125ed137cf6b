package com.huawei.hisight;

import static org.junit.Assert.assertArrayEquals;

import com.huawei.hisight.hisight.crypto.AesCipherUtil;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Single classes of the sink core: the cipher and the log recorder.
 */
@RunWith(RobolectricTestRunner.class)
public class SinkCoreTest {
    @Test
    public void decryptModeCipherReadsWhatEncryptModeCipherWrote() {
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        byte[] text = "rtsp port 7236".getBytes(StandardCharsets.US_ASCII);
        byte[] sealed = AesCipherUtil.encrypt(text, key, AesCipherUtil.getCipherInstance(Cipher.ENCRYPT_MODE));
        assertArrayEquals(text, AesCipherUtil.decrypt(sealed, key, AesCipherUtil.getCipherInstance(Cipher.DECRYPT_MODE)));
    }
}
