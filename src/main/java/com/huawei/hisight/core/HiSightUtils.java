/*
 * Holds static helpers: big-endian byte decoding, key action names, a process-wide Context,
 * process name lookup by pid, and Wi-Fi frequency checks. The Context stored by setContext is read
 * back through getContext by LogRecorder to find its log directory. The Wi-Fi helpers take their
 * own context argument instead. is24GHzWifi builds on getCurrentWiFiFrequency, whose 0 failure
 * value falls outside its range.
 */
package com.huawei.hisight.core;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.KeyEvent;

import java.util.List;

public class HiSightUtils {
    /**
     * Shared for the whole process; null until setContext runs, and LogRecorder needs it set
     * before its first file write.
     */
    private static Context context = null;

    /**
     * Reads only the first four bytes, most significant first; extra bytes are ignored and fewer
     * than four gives 0.
     */
    public static int bytesToInt(byte[] byteArray) {
        if (byteArray == null || byteArray.length <= 3) {
            HiSightLog.error("HiSight-Utils", "byteArrayToInt, byte array is illegal");
            return 0;
        }
        // Masking with 0xFF stops sign extension, e.g. {0x00, 0x00, 0x01, 0xFF} gives 511 rather
        // than -1.
        return (byteArray[0] & 0xFF) << 24 | (byteArray[1] & 0xFF) << 16 |
                (byteArray[2] & 0xFF) << 8 | byteArray[3] & 0xFF;
    }

    public static Context getContext() {
        return context;
    }

    public static String actionToString(int action) {
        switch (action) {
            case KeyEvent.ACTION_DOWN:
                return "ACTION_DOWN";
            case KeyEvent.ACTION_UP:
                return "ACTION_UP";
            case KeyEvent.ACTION_MULTIPLE:
                return "ACTION_MULTIPLE";
            default:
                // Unknown actions fall back to their decimal value, e.g. 7 gives "7".
                return Integer.toString(action);
        }
    }

    // stores the context used by the library
    public static void setContext(Context contextSet) {
        context = contextSet;
    }


    /**
     * Scans the running processes of the caller's view of the system and returns the first name
     * whose pid matches; empty string when none matches or the context is null.
     */
    public static String getProcessName(Context context, int pid) {
        if (context == null) { return ""; }

        ActivityManager activityMgr = (ActivityManager)context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps =
                activityMgr.getRunningAppProcesses();
        for(ActivityManager.RunningAppProcessInfo proInfo: runningApps){
            if(pid == proInfo.pid){
                return proInfo.processName;
            }
        }
        return "";
    }

    @SuppressLint("ObsoleteSdkInt")
    public static int getCurrentWiFiFrequency(Context context) {
        // if less than lolipop, wifimanager can not get frequency
        final int defaultFrequency = 2412;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return defaultFrequency;
        }
        HiSightLog.debug("HiSight-Utils", "getCurrentWiFiFrequency in");
        Object wifiService = context.getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        // 0 is the failure value for the service lookup, a null connection info or any exception.
        if (!(wifiService instanceof WifiManager)) {
            return 0;
        }
        WifiManager wifiManager = (WifiManager)wifiService;
        try {
            WifiInfo curWiFiInfo = wifiManager.getConnectionInfo();
            if (curWiFiInfo == null) {
                return 0;
            }
            return curWiFiInfo.getFrequency();
        } catch (Exception excepiton) {
           HiSightLog.error("HiSight-Utils", "ERROR : getCurrentWiFiFrequency failed");
           return 0;
        }
    }

    public static boolean is24GHzWifi(Context context) {
        final int frequencyMin = 2400;
        final int frequencyMax = 2500;
        int wifiFrequency = HiSightUtils.getCurrentWiFiFrequency(context);
        HiSightLog.debug("HiSight-Utils", "getCurrentWiFiFrequency, wifiFrequency is"
                + wifiFrequency);
        // Both bounds are strict, so the 0 failure value gives false, the 2412 fallback gives true
        // and, for example, 5180 gives false.
        return  (wifiFrequency > frequencyMin) && (wifiFrequency < frequencyMax);
    }
}
