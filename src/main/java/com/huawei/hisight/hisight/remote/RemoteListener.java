package com.huawei.hisight.hisight.remote;

/**
 * Connection state of the remote control channel.
 */
public interface RemoteListener {
    /**
     * The remote control socket is connected.
     */
    void onConnectedSuccess();

    /**
     * The remote control socket could not be connected.
     */
    void onConnectedFail();

    /**
     * The remote control socket was closed by stop.
     */
    void onDisconnected();

    /**
     * Reading or writing the socket failed.
     */
    void onError();
}
