/*
 * Stand-in for the maker's native near-field library behind NearFieldManagerUtilsNative, which
 * cannot be had here. It only lets the stand-in class's System.loadLibrary succeed; the one call,
 * nativeSetNetworkPriority, is done by the Java stand-in
 * com.huawei.connection.implement.NearFieldManagerUtilsNative in stubs/.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    (void) vm;
    (void) reserved;
    return JNI_VERSION_1_6;
}
