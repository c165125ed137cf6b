/*
 * Bridges the native HiChain authentication callbacks to the connection layer and gives them file
 * storage inside the connection's security directory. A session key delivered through
 * saveSessionKey is held in a static field until saveServiceResult reports success, when it is
 * handed to ConnectionManager; a failure is reported instead, and either outcome destroys the
 * current auth instance. Each file helper resolves its name through getSecurityFile, so an empty
 * name or a missing security directory makes it fail without touching disk.
 */
package com.huawei.hisight.security;

import android.text.TextUtils;

import com.huawei.hisight.core.HiSightLog;
import com.huawei.hisight.hisight.connection.ConnectionManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Implementation of authentication interface
 */
public class ConnectAuthCallBack {
    private static final String TAG = "Hisight-ConnectAuthCallBack";
    private static final int SUCCESS = 0;
    private static final int FAILED = 1;
    private static final int INVALID_VALUE = -1;

    /**
     * Shared between the two callbacks, so the key must be saved before a SUCCESS result arrives;
     * otherwise whatever the field last held, or null, is passed on.
     */
    private static byte[] sSessionKey;

    /**
     * Record sessionKey data
     *
     * @param key sessionKey
     */
    public static void saveSessionKey(byte[] key) {
        if (key == null) {
            HiSightLog.warn(TAG, "session key is null.");
            return;
        }

        HiSightLog.debug(TAG, "saveSessionKey length = " + key.length);
        // The array is kept by reference, so later changes to it by the caller are seen here.
        sSessionKey = key;
    }

    /**
     * Process hichain result
     *
     * @param result result
     */
    public static void saveServiceResult(int result) {
        HiSightLog.debug(TAG, "saveServiceResult = " + result);
        // Only 0 and 1 reach destroyAuth below; any other value, such as -1, returns early.
        switch (result) {
            case SUCCESS:
                if (!ConnectionManager.getInstance().saveSessionKey(sSessionKey)) {
                    HiSightLog.error(TAG, "reportAuthSuccess failed");
                }
                break;

            case FAILED:
                ConnectionManager.getInstance().reportAuthFail();
                break;

            default:
                // Unknown results leave the auth instance untouched
                return;
        }

        // getInstance sets up a new instance first if none is initialized, so this call always
        // leaves no instance active.
        HiChainAuthControl.getInstance().destroyAuth();
    }

    /**
     * Report passthrough data
     *
     * @param data passthrough data
     */
    public static void onDataTransmit(String data) {
        ConnectionManager.getInstance().sendPassthroughData(data);
    }

    /**
     * Null means an empty name or no security directory from ConnectionManager, and every caller
     * treats it as failure.
     */
    private static File getSecurityFile(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return null;
        }
        File secDir = ConnectionManager.getInstance().getSecurityDir();
        if (secDir == null) {
            return null;
        }
        return new File(secDir, filename);
    }

    /**
     * Write file to stream
     *
     * @param filename file name
     * @param data file data
     * @return boolean
     */
    public static boolean writeSecureFile(String filename, byte[] data) {
        File file = getSecurityFile(filename);
        if (file == null || data == null) {
            HiSightLog.error(TAG, "writeSecureFile failed, empty fileName or data");
            return false;
        }
        FileOutputStream stream = null;
        try {
            // FileOutputStream truncates an existing file, so each write replaces the whole
            // content.
            stream = new FileOutputStream(file);
            stream.write(data);
            // The return value is fixed before finally closes the stream, so a close error is only
            // logged and true is still returned.
            return true;
        } catch (SecurityException securityException) {
            HiSightLog.error(TAG, "writeSecureFile failed, permission denied");
        } catch (FileNotFoundException notFoundException) {
            HiSightLog.error(TAG, "writeSecureFile failed, no such file");
        } catch (IOException ioException) {
            HiSightLog.error(TAG, "writeSecureFile failed, IOException");
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ioException) {
                    HiSightLog.error(TAG, "writeSecureFile, close stream failed");
                }
            }
        }
        return false;
    }

    /**
     * Read file to byte array
     *
     * @param filename file name
     * @return byte array
     */
    public static byte[] readSecureFile(String filename) {
        File file = getSecurityFile(filename);
        if (file == null) {
            HiSightLog.error(TAG, "readSecureFile failed, invalid file");
            return null;
        }
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            byte[] result = null;
            int len;
            // Each chunk is appended by copying into a new array. For example, reads of 1024, 1024
            // and 452 bytes give arrays of 1024, 2048 and 2500 bytes. An empty file leaves result
            // null, the same as a failure.
            while ((len = stream.read(buffer)) > 0) {
                byte[] temp;
                if (result == null) {
                    temp = new byte[len];
                    System.arraycopy(buffer, 0, temp, 0, len);
                } else {
                    temp = new byte[result.length + len];
                    System.arraycopy(result, 0, temp, 0, result.length);
                    System.arraycopy(buffer, 0, temp, result.length, len);
                }
                result = temp;
            }
            return result;
        } catch (SecurityException securityException) {
            HiSightLog.error(TAG, "readSecureFile failed, permission denied");
        } catch (FileNotFoundException notFoundException) {
            HiSightLog.error(TAG, "readSecureFile failed, no such file");
        } catch (IOException ioException) {
            HiSightLog.error(TAG, "readSecureFile failed, IOException");
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ioException) {
                    HiSightLog.error(TAG, "readSecureFile, close stream failed");
                }
            }
        }
        return null;
    }

    /**
     * Get file size
     *
     * @param filename file name
     * @return long
     */
    public static long getSecureFileSize(String filename) {
        File file = getSecurityFile(filename);
        try {
            // File.length also gives 0 for a file that does not exist, so 0 does not tell an
            // absent file from an empty one.
            return (file != null) ? file.length() : 0;
        } catch (SecurityException securityException) {
            HiSightLog.error(TAG, "getSecureFileSize failed, permission denied");
        }
        return 0;
    }

    /**
     * Delete file
     *
     * @param filename file name
     * @return result
     */
    public static boolean removeSecureFile(String filename) {
        File file = getSecurityFile(filename);
        // Short-circuits to false when the name cannot be resolved; otherwise the result of
        // delete, which is false for example when the file is absent.
        return file != null && file.delete();
    }
}
