package com.huawei.hisight.hisight.protocol;

import com.huawei.hisight.hisight.rtsp.RemoteControlConfig;

/**
 * What the RTSP negotiation asks of the session that owns it.
 */
public interface PeerController {
    /**
     * Opens the media receiver.
     *
     * @return local media port, -1 when it can't be opened
     */
    int startTransport();

    /**
     * Opens the VTP media receiver.
     *
     * @param streamType VTP mode: 1 video, 2 audio and video
     * @return local port, -1 on failure
     */
    int startVtpServer(int streamType);

    /**
     * An event change sent by the peer.
     *
     * @param module module id
     * @param event event number
     * @param param status text
     */
    void onModuleEvent(int module, int event, String param);

    /**
     * The keep-alive timer fired; the session checks the stream and sends a keep-alive.
     *
     * @param range detection range in milliseconds
     */
    void onDetection(long range);

    /**
     * Custom module parameters negotiated by the peer.
     *
     * @param who player controller capability
     * @param params media capability
     */
    void onCustomParamsNegotiation(String who, String params);

    /**
     * Negotiation failed or the connection is lost.
     */
    void onError();

    /**
     * SETUP succeeded.
     *
     * @param config negotiated configuration
     * @param tsPort source media port, -1 when not negotiated
     * @param ctrlPort source remote control port, -1 when not negotiated
     * @return whether the session accepted it
     */
    boolean requestSetup(RemoteControlConfig config, int tsPort, int ctrlPort);

    /**
     * The peer triggered PLAY.
     *
     * @return whether the session accepted it
     */
    boolean requestPlay();

    /**
     * The peer triggered PAUSE.
     *
     * @return whether the session accepted it
     */
    boolean requestPause();

    /**
     * The session is torn down, by the peer or by us.
     */
    void onTeardown();
}
