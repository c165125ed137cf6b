/*
 * Static logging helpers that write to Android logcat and, once setRecordLog(true) has been
 * called, also pass each message to LogRecorder with a one-letter level. A reflective read of
 * android.os.SystemProperties supplies boolean flags; one of them, read once at class load,
 * decides whether performance messages are logged.
 */
package com.huawei.hisight.core;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HiSightLog {
    /**
     * Read during class initialization; a failed lookup logs an error and yields false. Because
     * systemPropertiesGetter's own initializer runs after this one, the Method cached during this
     * read is reset to null and is looked up again on the next call.
     */
    private static final boolean performanceDebug = getBooleanProperty("debug.hisight.performance", false);
    private static boolean hwLogEnabled = false;
    private static boolean recordLog = false;
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    private static Method systemPropertiesGetter = null;

    public HiSightLog() {
    }

    /**
     * Looks up SystemProperties.getBoolean by reflection once and caches it; any of the caught
     * failures is logged through error and defaultValue is returned, e.g. on a plain JVM without
     * that class the ClassNotFoundException path returns the default.
     */
    public static boolean getBooleanProperty(String key, boolean defaultValue) {
        try {
            if (systemPropertiesGetter == null) {
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                systemPropertiesGetter = clazz.getMethod("getBoolean", String.class, Boolean.TYPE);
            }
            // The null receiver fits a static method; the boolean default is boxed to match
            // Boolean.TYPE.
            Boolean booleanResult = (Boolean) systemPropertiesGetter.invoke(null, key, defaultValue);
            return booleanResult.booleanValue();
        } catch (IllegalArgumentException e) {
            error("", "ERROR : getProperty IllegalArgumentException : " + e.toString());
        } catch (InvocationTargetException e) {
            error("", "ERROR : getProperty InvocationTargetException : " + e.toString());
        } catch (ClassNotFoundException e) {
            error("", "ERROR : getProperty ClassNotFoundException : " + e.toString());
        } catch (NoSuchMethodException e) {
            error("", "ERROR : getProperty NoSuchMethodException : " + e.toString());
        } catch (IllegalAccessException e) {
            error("", "ERROR : getProperty IllegalAccessException : " + e.toString());
        } catch (SecurityException e) {
            error("", "ERROR : getProperty SecurityException : " + e.toString());
        } catch (ExceptionInInitializerError e) {
            error("", "ERROR : getProperty ExceptionInInitializerError : " + e.toString());
        }

        return defaultValue;
    }

    /**
     * Always returns true; the confirming info call is itself recorded only when the new flag is
     * true.
     */
    public static boolean setRecordLog(boolean flag) {
        recordLog = flag;
        info("HiSight-HwLog", "record log, flag is " + flag);
        return true;
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    /**
     * A null tag becomes the text "null" through the concatenation. The recorded text gets the
     * throwable's message appended with no separator, e.g. "send failed" plus "timeout" gives
     * "send failedtimeout".
     */
    public static void error(String tag, String msg, Throwable t) {
        Log.e("" + tag, msg, t);
        if (t != null) {
            msg = msg + t.getMessage();
        }

        if (recordLog) {
            LogRecorder.record("E", tag, msg);
        }

    }

    public static void warn(String tag, String msg) {
        warn(tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w("" + tag, msg, t);
        if (t != null) {
            msg = msg + t.getMessage();
        }

        if (recordLog) {
            LogRecorder.record("W", tag, msg);
        }

    }

    public static void info(String tag, String msg) {
        info(tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable t) {
        Log.i("" + tag, msg, t);
        if (t != null) {
            msg = msg + t.getMessage();
        }

        if (recordLog) {
            LogRecorder.record("I", tag, msg);
        }

    }

    public static void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable t) {
        Log.d("" + tag, msg, t);
        if (t != null) {
            msg = msg + t.getMessage();
        }

        if (recordLog) {
            LogRecorder.record("D", tag, msg);
        }

    }

    /**
     * Emits nothing unless debug.hisight.performance was true when the class was loaded; later
     * changes to the property are not seen.
     */
    public static void performance(String tag, String msg) {
        if (performanceDebug) {
            debug(tag, msg);
        }

    }
}
