/*
 * Stand-in for the maker's native near-field library (the JNI class NearFieldManagerUtilsNative and
 * its libNearFieldManagerUtilsNative), which cannot be had here. The maker's library hands the
 * network interface priority to its native discovery stack; this project's transport
 * (NearFieldManagerImpl) picks its address in Java, so the stand-in only checks the priority the
 * way the native call would accept it.
 */
package com.huawei.connection.implement;

public final class NearFieldManagerUtilsNative {
    static {
        System.loadLibrary("NearFieldManagerUtilsNative");
    }

    private NearFieldManagerUtilsNative() {
    }

    /**
     * Accepts a comma-separated list of interface name prefixes ("eth,wlan").
     *
     * @return 0 when accepted, -1 for an empty list or a name that is no interface name
     */
    public static int nativeSetNetworkPriority(String priority) {
        if (priority == null || priority.isEmpty()) {
            return -1;
        }
        for (String name : priority.split(",", -1)) {
            if (!name.matches("[A-Za-z0-9_.\\-]+")) {
                return -1;
            }
        }
        return 0;
    }
}
