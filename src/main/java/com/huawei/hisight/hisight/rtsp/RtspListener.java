package com.huawei.hisight.hisight.rtsp;

/**
 * What {@link RtspNetManager} reports to the RTSP control side.
 */
public interface RtspListener {
    /**
     * The RTSP connection is up; the authentication (ANNOUNCE) request may go out.
     */
    void sendAuthRequest();

    /**
     * The local server port is ready.
     *
     * @param localPort local port
     */
    void onLocalReady(int localPort);

    /**
     * The keep-alive timer fired.
     *
     * @param range detection range in milliseconds
     */
    void onKeepAliveTimer(long range);

    /**
     * A request arrived from the peer.
     *
     * @param request parsed request
     * @return whether it was handled
     */
    boolean onRequest(RtspMessage request);

    /**
     * The connection is gone, by close, receive error or keep-alive timeout.
     */
    void onDisconnected();

    /**
     * A response arrived from the peer.
     *
     * @param response parsed response
     * @return whether it was accepted
     */
    boolean onResponse(RtspMessage response);
}
