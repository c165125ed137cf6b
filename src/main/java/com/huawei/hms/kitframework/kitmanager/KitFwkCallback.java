/*
 * Two parameterless notifications, so an implementation learns no cause when the connection drops.
 */
package com.huawei.hms.kitframework.kitmanager;

/**
 * Told by KitFwkManager.initialize when the bind to the kit manager service comes up or goes
 * down. Kit services can be bound only after onKitFwkConnected.
 */
public interface KitFwkCallback {
    void onKitFwkConnected();

    void onKitFwkDisconnected();
}
