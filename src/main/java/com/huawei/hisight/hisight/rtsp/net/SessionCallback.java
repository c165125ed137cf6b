package com.huawei.hisight.hisight.rtsp.net;

/**
 * Events of a {@link NetSession}. onConnected, onDataReceived and onLocalReady arrive on the
 * session's handler thread; onClosed and onError are called from the socket threads.
 */
public interface SessionCallback {
    /**
     * The socket is connected, as client or as server.
     */
    void onConnected();

    /**
     * One received frame, length prefix removed and already decrypted.
     *
     * @param data frame payload
     */
    void onDataReceived(byte[] data);

    /**
     * The server socket is bound.
     *
     * @param localPort port the server listens on
     */
    void onLocalReady(int localPort);

    /**
     * The session was closed or could not be opened.
     */
    void onClosed();

    /**
     * Receiving failed; the receive loop has ended.
     *
     * @param msg reason
     */
    void onError(String msg);
}
