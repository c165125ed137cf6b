/*
 * Checks two sink-core pieces on their own under Robolectric: an AES round trip through
 * AesCipherUtil, and how LogRecorder picks and prunes files in a directory of prepared log files.
 * The log test points the recorder's static directory at its own app, then restores the earlier
 * value in a finally block, because that static field outlives a single test.
 */
package com.huawei.hisight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.huawei.hisight.core.HiSightUtils;
import com.huawei.hisight.core.LogRecorder;
import com.huawei.hisight.hisight.crypto.AesCipherUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Single classes of the sink core: the cipher and the log recorder.
 */
@RunWith(RobolectricTestRunner.class)
public class SinkCoreTest {
    @Test
    public void decryptModeCipherReadsWhatEncryptModeCipherWrote() {
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        byte[] text = "rtsp port 7236".getBytes(StandardCharsets.US_ASCII);
        // Separate cipher instances are used for each mode, so the round trip shows that
        // decryption needs only the key and the sealed bytes, and no state left in the encrypting
        // cipher.
        byte[] sealed = AesCipherUtil.encrypt(text, key, AesCipherUtil.getCipherInstance(Cipher.ENCRYPT_MODE));
        assertArrayEquals(text, AesCipherUtil.decrypt(sealed, key, AesCipherUtil.getCipherInstance(Cipher.DECRYPT_MODE)));
    }

    @Test
    public void logGoesToNewestFileAndOldestIsDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HiSightUtils.setContext(app);
        File logs = app.getDir("logs", Context.MODE_APPEND);
        // Twenty empty files are named by consecutive days, so files[0] carries the oldest name
        // and files[19] the newest. The assertions below expect the line to land in files[19] and
        // files[0] to be deleted.
        File[] files = new File[20];
        for (int i = 0; i < files.length; i++) {
            files[i] = new File(logs, String.format(Locale.ROOT, "applog.202401%02d-000000.gz", i + 1));
            assertTrue(files[i].createNewFile());
        }
        // The recorder keeps the directory of the first app that wrote (another test's); this
        // test's app has its own.
        Field logDir = Class.forName("com.huawei.hisight.core.LogRecorder$LogRecordHandler")
            .getDeclaredField("s_logDirPath");
        logDir.setAccessible(true);
        Object kept = logDir.get(null);
        // Nulling the field makes the recorder resolve its directory again from the context set
        // above. The finally block puts the earlier value back so later tests see what they
        // expect.
        logDir.set(null, null);
        try {
            LogRecorder.record("I", "SinkCoreTest", "one line");
            LogRecorder.flush();
            // The line is not visible on disk right after flush, so the test polls for up to 100 ×
            // 50 ms = 5 s until the newest file is non-empty.
            for (int i = 0; i < 100 && files[19].length() == 0; i++) {
                Thread.sleep(50);
            }
        } finally {
            logDir.set(null, kept);
        }
        assertTrue(files[19].length() > 0);
        assertFalse(files[0].exists());
        // Only the newest file may have grown; the eighteen files between the deleted one and the
        // newest must stay empty.
        for (int i = 1; i < 19; i++) {
            assertEquals(files[i].getName(), 0, files[i].length());
        }
    }
}
