/*
 * Stand-in for the maker's native VTP socket library (libjniFtSocketSink), which can't be had here.
 * It serves exactly the JNI methods com.huawei.hisight.hisight.media.receiver.FtSocket declares,
 * over ordinary TCP stream sockets: one socket per fd, recv returns the bytes read (null at end or
 * on error), RTT comes from what the kernel knows of the connection (TCP_INFO) and the loss rate is 0.
 * Build: gcc -shared -fPIC with the JDK's JNI headers gives libjniFtSocketSink.so (the pom does it for
 * every stubs/native/NAME.c); System.loadLibrary finds it through java.library.path.
 */
#include <jni.h>
#include <arpa/inet.h>
#include <errno.h>
#include <netinet/in.h>
#include <netinet/ip.h>
#include <netinet/tcp.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

#define FN(name) Java_com_huawei_hisight_hisight_media_receiver_FtSocket_##name

JNIEXPORT jint JNICALL FN(ftSocket)(JNIEnv *env, jclass cls) {
    int fd = socket(AF_INET, SOCK_STREAM, 0);
    int on = 1;
    if (fd >= 0) {
        setsockopt(fd, SOL_SOCKET, SO_REUSEADDR, &on, sizeof(on));
    }
    return fd < 0 ? -1 : fd;
}

JNIEXPORT jint JNICALL FN(bind)(JNIEnv *env, jclass cls, jint fd, jstring localIp, jint port) {
    struct sockaddr_in addr;
    memset(&addr, 0, sizeof(addr));
    addr.sin_family = AF_INET;
    addr.sin_port = htons((unsigned short) port);
    if (localIp == NULL) {
        return -1;
    }
    const char *ip = (*env)->GetStringUTFChars(env, localIp, NULL);
    int ok = inet_pton(AF_INET, ip, &addr.sin_addr);
    (*env)->ReleaseStringUTFChars(env, localIp, ip);
    if (ok != 1) {
        return -1;
    }
    return bind(fd, (struct sockaddr *) &addr, sizeof(addr)) == 0 ? 0 : -1;
}

JNIEXPORT jint JNICALL FN(listen)(JNIEnv *env, jclass cls, jint fd, jint size) {
    return listen(fd, size) == 0 ? 0 : -1;
}

JNIEXPORT jint JNICALL FN(accept)(JNIEnv *env, jclass cls, jint listenfd) {
    int fd;
    do {
        fd = accept(listenfd, NULL, NULL);
    } while (fd < 0 && errno == EINTR);
    return fd < 0 ? -1 : fd;
}

JNIEXPORT jbyteArray JNICALL FN(recv)(JNIEnv *env, jclass cls, jint fd, jint len, jint flags) {
    if (len <= 0) {
        return NULL;
    }
    char *buf = malloc((size_t) len);
    if (buf == NULL) {
        return NULL;
    }
    ssize_t n;
    /* VTP hands over what was asked for whole (VtpReceiver takes a frame header only from a single
     * call); over a byte stream MSG_WAITALL waits for it, ending short only at end or on error. */
    do {
        n = recv(fd, buf, (size_t) len, flags | MSG_WAITALL);
    } while (n < 0 && errno == EINTR);
    jbyteArray out = NULL;
    if (n > 0) {
        out = (*env)->NewByteArray(env, (jsize) n);
        if (out != NULL) {
            (*env)->SetByteArrayRegion(env, out, 0, (jsize) n, (const jbyte *) buf);
        }
    }
    free(buf);
    return out;
}

JNIEXPORT jint JNICALL FN(close)(JNIEnv *env, jclass cls, jint fd) {
    /* shutdown first, so a thread blocked in accept or recv on this fd returns */
    shutdown(fd, SHUT_RDWR);
    return close(fd) == 0 ? 0 : -1;
}

JNIEXPORT void JNICALL FN(setIpTos)(JNIEnv *env, jclass cls, jint fd, jint tos) {
    int value = tos;
    setsockopt(fd, IPPROTO_IP, IP_TOS, &value, sizeof(value));
}

JNIEXPORT jint JNICALL FN(getLocalPort)(JNIEnv *env, jclass cls, jint fd) {
    struct sockaddr_in addr;
    socklen_t size = sizeof(addr);
    if (getsockname(fd, (struct sockaddr *) &addr, &size) != 0) {
        return -1;
    }
    return ntohs(addr.sin_port);
}

/* The VTP stack has nothing global to start or stop over plain TCP. */
JNIEXPORT jint JNICALL FN(startVtp)(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT void JNICALL FN(stopVtp)(JNIEnv *env, jclass cls) {
}

static int tcp_info_of(int fd, struct tcp_info *info) {
    socklen_t size = sizeof(*info);
    memset(info, 0, sizeof(*info));
    return getsockopt(fd, IPPROTO_TCP, TCP_INFO, info, &size);
}

/* Smoothed round-trip time in milliseconds, 0 when unknown. */
JNIEXPORT jint JNICALL FN(getRttFromFillp)(JNIEnv *env, jclass cls, jint fd) {
    struct tcp_info info;
    return tcp_info_of(fd, &info) == 0 ? (jint) (info.tcpi_rtt / 1000) : 0;
}

/* A stream socket hands on every byte it received, retransmitted where needed: no loss shows here. */
JNIEXPORT jint JNICALL FN(getRecvLossRateFromFillp)(JNIEnv *env, jclass cls, jint connfd) {
    return 0;
}
