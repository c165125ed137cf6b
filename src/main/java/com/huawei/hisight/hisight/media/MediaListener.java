package com.huawei.hisight.hisight.media;

/**
 * State and data reports of the media stream: the receivers, the depacketizer, the decoders and
 * the messages for the source all report through it.
 */
public interface MediaListener {
    /**
     * The media connection to the source is up.
     */
    void onConnected();

    /**
     * The media connection to the source could not be made.
     */
    void onConnectFail();

    /**
     * The receiver was stopped.
     */
    void onDisconnected();

    /**
     * Receiving failed, or a frame header was illegal.
     */
    void onError();

    /**
     * A media error for the client, with its code.
     */
    void onMediaError(int errorCode);

    /**
     * A packet or frame could not be parsed; the text says why.
     */
    void onMediaString(String string);

    /**
     * Packet loss: payload type, last sequence number in order and the one received.
     */
    void onMediaIntInfo(int payloadType, int lastSeqNumber, int seqNumber);

    /**
     * An SSRC other than the first one: the new and the first SSRC.
     */
    void onMediaPairInfo(int ssrc, int firstSsrc);

    /**
     * The CSRC identifiers of a packet.
     */
    void onMediaInts(int[] ints);

    /**
     * The payload of a PES extension.
     */
    void onMediaBytes(byte[] bytes);

    /**
     * Display mode, size, rotation and navigation bar state carried in the RTP extension changed.
     */
    void onDisplayInfoChange(int castMode, int videoWidth, int videoHeight, int deviceRotation,
        boolean miraProtocol);

    /**
     * The decoder's output size changed.
     */
    void onMediaFormatChange(int videoWidth, int videoHeight);

    /**
     * A media event message for the source.
     */
    void sendMessage(int eventId, String eventString);
}
