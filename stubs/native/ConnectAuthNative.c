/*
 * Stand-in for the maker's native pin/password authentication library libConnectAuthNative
 * (HiChain), which cannot be had here. HiChainAuthControl keeps its System.loadLibrary call; this
 * library only lets that load succeed. The authentication itself is done by the Java stand-in
 * com.huawei.hisight.security.ConnectAuthNative in stubs/.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    (void) vm;
    (void) reserved;
    return JNI_VERSION_1_6;
}
