/*
 * Records, for each public KitManager method, whether the given kit framework API level supports
 * it. It reads the int fields of KitManagerStub through reflection and matches each method to the
 * field named TRANSACTION_ plus the method's name. The results go into a shared static map, where
 * a later check overwrites earlier entries by method name. Debug logging is gated on
 * LogSwitch.DEBUG.
 */
package com.huawei.hms.kitframework.kitmanager.apilevel;

import android.util.Log;

import com.huawei.hms.kitframework.kitmanager.KitManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Api Level checker
 *
 */
public abstract class ApiLevelChecker {
    private static final String tag = "KIT_FWK_" + ApiLevelChecker.class.getSimpleName();

    /**
     * Whether each method is supported at the checked kit framework API level
     */
    private static Map<String, Boolean> apiSupport = new ConcurrentHashMap<>();

    /**
     * checkApiLevel
     *
     * @param kitFwkApiLevel API level of the kit framework
     */
    public static void checkApiLevel(int kitFwkApiLevel) {
        Log.i(tag, "check api level, kitFwkApiLevel=" + kitFwkApiLevel);
        Method[] methods = KitManager.class.getMethods();
        Field[] fields = KitManager.KitManagerStub.class.getDeclaredFields();
        try {
            Map<String, String> stringMap = new ConcurrentHashMap<>();
            Field field;
            for (int i = 0, size = fields.length; i < size; i++) {
                field = fields[i];
                field.setAccessible(true);
                // Only fields whose type name ends in "int" are read, and their values are kept as
                // decimal strings keyed by field name.
                if (field.getType().toString().endsWith("int")) {
                    stringMap.put(field.getName(), field.getInt(KitManager.KitManagerStub.class) + "");
                }
                field.setAccessible(false);
            }

            String methodName;
            String methodValue;
            for (int i = 0, size = methods.length; i < size; i++) {
                methodName = methods[i].getName();
                methodValue = stringMap.get("TRANSACTION_" + methodName);
                // Methods without a matching field, such as those inherited from Object, are
                // skipped, and overloads share one entry. For example, code 30005 needs level 3,
                // so level 2 stores false.
                if (methodValue != null) {
                    // The required API level is the transaction code without its lowest four digits.
                    apiSupport.put(methodName, kitFwkApiLevel >= (Integer.parseInt(methodValue) / 10000));
                }
            }
        } catch (IllegalAccessException | NumberFormatException exception) {
            // Entries stored before the failure stay in the map.
            Log.e(tag, "check api level error");
        }
    }

    /**
     * Output debug log
     */
    public static void logDebug(String tag, String msg) {
        if (LogSwitch.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
