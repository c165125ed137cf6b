/*
 * Declares the native socket and transport calls used by the VTP receiver, backed by the
 * jniFtSocketSink library that is loaded once when the class initializes.
 */
package com.huawei.hisight.hisight.media.receiver;

import com.huawei.hisight.core.HiSightLog;

/**
 * Native socket bindings for VTP transmission.
 */
public class FtSocket {
    private static final String TAG = "HiSight-M-FtSocket";

    /**
     * Set only by the static loader; when the library fails to load it stays false, and calling
     * any native method here would then throw UnsatisfiedLinkError.
     */
    private static boolean vtpSupported = false;

    static {
        try {
            System.loadLibrary("jniFtSocketSink");
            vtpSupported = true;
        } catch (UnsatisfiedLinkError e) {
            HiSightLog.debug(TAG, "load jniFtSocket error  " + e.getMessage());
            vtpSupported = false;
        }
    }

    public static boolean isVtpSupported() {
        HiSightLog.debug(TAG, "IS_SUPPORTVTP = " + vtpSupported);

        return vtpSupported;
    }

    public static native int ftSocket();

    public static native int bind(int fd, String localIp, int port);

    public static native int listen(int fd, int size);

    public static native int accept(int listenfd);

    public static native byte[] recv(int connfd, int len, int flags);

    public static native int close(int fd);

    public static native void setIpTos(int fd, int tos);

    public static native int getLocalPort(int fd);

    public static native int startVtp();

    public static native void stopVtp();

    /**
     * Both quality queries take a connected descriptor, as VtpReceiver passes its accepted
     * connection.
     */
    public static native int getRttFromFillp(int fd);

    public static native int getRecvLossRateFromFillp(int connfd);
}
