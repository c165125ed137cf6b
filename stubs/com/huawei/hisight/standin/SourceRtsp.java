/*
 * Stand-in for the projecting source device (a phone that casts to this sink): its RTSP side.
 * The real source can't be had here. This plays the source's part as the sink's RtspCtl expects
 * it, over 127.0.0.1 only, with the project's own NetSession framing and encryption, RtspEncap
 * texts and RtspMessage parsing.
 */
package com.huawei.hisight.standin;

import com.huawei.hisight.core.HiSightLog;
import com.huawei.hisight.hisight.crypto.AlgorithmUtil;
import com.huawei.hisight.hisight.rtsp.RemoteControlConfig;
import com.huawei.hisight.hisight.rtsp.RtspEncap;
import com.huawei.hisight.hisight.rtsp.RtspMessage;
import com.huawei.hisight.hisight.rtsp.net.NetSession;
import com.huawei.hisight.hisight.rtsp.net.SessionCallback;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * RTSP server of the source. The sink connects and sends ANNOUNCE; this answers it, sends its own
 * ANNOUNCE with the chosen algorithm (after the 200 OK both sides encrypt when a session key is
 * set), then OPTIONS; answers the sink's GET_PARAMETER and sends GET_PARAMETER with the his_*
 * names; sends SET_PARAMETER with the his_* values; triggers SETUP and answers the sink's SETUP
 * with the source ports. PLAY, PAUSE, TEARDOWN, keep-alive and event changes from the sink are
 * answered with 200 OK. Every request from the sink is queued for {@link #nextRequest}.
 */
public class SourceRtsp implements SessionCallback {
    private static final String TAG = "StandIn-SourceRtsp";

    private static final String CRLF = "\r\n";

    private static final String URI = "rtsp://localhost/hisight";

    private final NetSession session = new NetSession(this, true);

    private final BlockingQueue<RtspMessage> requests = new LinkedBlockingQueue<>();

    private final RemoteControlConfig config = new RemoteControlConfig();

    private String encryptList = AlgorithmUtil.getAlgorithmName();

    private String featureSet = "101, 103";

    private String videoFormats = "codecs 1;fps 30;gop 30;bitrate 4000000;vbr-min 0;vbr-max 0;width 1280;height 720";

    private String uibcCapability = "input_category_list=GENERIC;"
            + "generic_cap_list=left_point_down, left_point_up, left_move, left_key_down, left_key_up;"
            + "vendor_cap_list=virtualkey_back, virtualkey_home;";

    private String vtp;

    private volatile boolean holdSetup = false;

    private final CountDownLatch negotiated = new CountDownLatch(1);

    private int mediaPort = -1;

    private int rtcpPort = 0;

    private int remoteCtlPort = -1;

    private int cseq = 0;

    /**
     * Kind of the last request this side sent; a response is taken as its answer.
     */
    private volatile String lastSent = "";

    public SourceRtsp() {
        config.setVersion(1.1);
    }

    /**
     * Listens on 127.0.0.1 for the sink.
     *
     * @param sessionKey key from pairing, null for plain text
     * @return the RTSP port, -1 when it can't be bound
     */
    public int start(byte[] sessionKey) {
        return session.startServer("127.0.0.1", "127.0.0.1", sessionKey);
    }

    public void close() {
        session.close();
    }

    /**
     * The encrypt_list sent in this side's ANNOUNCE.
     */
    public void setEncryptList(String list) {
        encryptList = list;
    }

    /**
     * The input_feature_set values, e.g. "101, 102, 103" (102 asks for keep-alive).
     */
    public void setFeatureSet(String features) {
        featureSet = features;
    }

    /**
     * The his_vtp value offered in SET_PARAMETER when the sink named his_vtp in its answer to
     * GET_PARAMETER: "supported" (video over VTP) or "supportAV" (audio and video); null offers none.
     */
    public void setVtp(String flag) {
        vtp = flag;
    }

    /**
     * Held, SETUP is triggered only through {@link #trigger}: the sink answers a VTP port query only
     * once its session has entered ConnectingState, which a source this fast can overtake.
     */
    public void setHoldSetup(boolean hold) {
        holdSetup = hold;
    }

    /**
     * Waits until the sink has taken the source's parameters, after which a held SETUP may be triggered.
     */
    public boolean awaitNegotiated(long timeoutMs) throws InterruptedException {
        return negotiated.await(timeoutMs, TimeUnit.MILLISECONDS);
    }

    /**
     * The ports answered to SETUP; -1 leaves server_port or remotectl_port out, 0 rtcp_port.
     */
    public void setPorts(int media, int rtcp, int remoteCtl) {
        mediaPort = media;
        rtcpPort = rtcp;
        remoteCtlPort = remoteCtl;
    }

    /**
     * Sends SET_PARAMETER with his_trigger_method: SETUP, PLAY, PAUSE or TEARDOWN.
     */
    public synchronized boolean trigger(String method) {
        return send(request("SET_PARAMETER " + URI, "his_trigger_method: " + method + CRLF), "TRIGGER");
    }

    /**
     * The next request the sink sent, or null after the timeout.
     */
    public RtspMessage nextRequest(long timeoutMs) throws InterruptedException {
        return requests.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onConnected() {
        HiSightLog.debug(TAG, "sink connected");
    }

    @Override
    public synchronized void onDataReceived(byte[] data) {
        String text = new String(data, StandardCharsets.UTF_8);
        RtspMessage msg = RtspMessage.parse(text);
        if (msg == null) {
            return;
        }
        if (text.startsWith("RTSP/")) {
            onResponse(msg);
        } else {
            requests.offer(msg);
            onRequest(msg);
        }
    }

    @Override
    public void onLocalReady(int localPort) {
        HiSightLog.debug(TAG, "listening on " + localPort);
    }

    @Override
    public void onClosed() {
        HiSightLog.debug(TAG, "closed");
    }

    @Override
    public void onError(String msg) {
        HiSightLog.debug(TAG, "receive ended: " + msg);
    }

    private void onRequest(RtspMessage msg) {
        String line = msg.getStatusLine();
        if (line.startsWith("SETUP")) {
            StringBuilder transport = new StringBuilder("Session: 1" + CRLF + "Transport: RTP/AVP/TCP;unicast");
            if (mediaPort != -1) {
                transport.append(";server_port=").append(mediaPort);
            }
            transport.append(";rtcp_port=").append(rtcpPort);
            // The field order a source sends: server_port, rtcp_port, remotectl_port.
            if (remoteCtlPort != -1) {
                transport.append(";remotectl_port=").append(remoteCtlPort);
            }
            send(RtspEncap.encapDefaultResponse(msg, "200 OK", transport.toString(), null), lastSent);
            return;
        }
        send(RtspEncap.encapCommonResponse(msg, "200 OK"), lastSent);
        if (line.startsWith("ANNOUNCE")) {
            send(RtspEncap.encapAnnounceRequest(encryptList, ++cseq, AlgorithmUtil.getAlgorithmVersion()), "ANNOUNCE");
        } else if (line.startsWith("GET_PARAMETER") && "OPTIONS".equals(lastSent)) {
            send(request("GET_PARAMETER " + URI, "his_version" + CRLF + "his_video_formats" + CRLF
                    + "his_audio_codecs" + CRLF + "his_uibc_capability" + CRLF + "his_vtp" + CRLF + "his_feature" + CRLF),
                    "GET_PARAMETER");
        }
    }

    private void onResponse(RtspMessage msg) {
        if (msg.getStatusCode() != 200) {
            HiSightLog.error(TAG, "refused: " + msg.getStatusLine() + " for " + lastSent);
            return;
        }
        switch (lastSent) {
            case "ANNOUNCE":
                // The sink answered in plain text and encrypts from now on.
                session.setAlgorithmId(AlgorithmUtil.parseEncryptList(encryptList));
                send(RtspEncap.encapOptionRequest(++cseq, config), "OPTIONS");
                break;
            case "GET_PARAMETER":
                send(request("SET_PARAMETER " + URI, "his_version: 1.1" + CRLF
                        + "his_video_formats: " + videoFormats + CRLF
                        + "his_audio_codecs: 1" + CRLF
                        + "his_feature: input_feature_set=" + featureSet + ";" + CRLF
                        + "his_uibc_capability: " + uibcCapability + CRLF
                        + (vtp != null && msg.getHeaders().containsKey("his_vtp") ? "his_vtp: " + vtp + CRLF : "")),
                        "SET_PARAMETER");
                break;
            case "SET_PARAMETER":
                negotiated.countDown();
                if (!holdSetup) {
                    trigger("SETUP");
                }
                break;
            default:
                break;
        }
    }

    private String request(String requestLine, String body) {
        return requestLine + " RTSP/1.0" + CRLF + "CSeq: " + (++cseq) + CRLF + "Content-Type: text/parameters" + CRLF
                + "Content-Length: " + body.length() + CRLF + CRLF + body;
    }

    private boolean send(String text, String kind) {
        lastSent = kind;
        return session.sendData(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The his_uibc_capability value offered in SET_PARAMETER.
     */
    public void setUibcCapability(String capability) {
        uibcCapability = capability;
    }
}
