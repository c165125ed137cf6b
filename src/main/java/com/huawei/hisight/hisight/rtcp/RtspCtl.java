/*
 * Drives the control side of an RTSP-style session as an RtspListener: RtspNetManager hands parsed
 * requests to onRequest, which dispatches on the status line, and parsed responses to onResponse,
 * which dispatches on the single pending waitState. Incoming OPTIONS, GET_PARAMETER, SET_PARAMETER
 * and ANNOUNCE requests negotiate encryption, video format, bitrate, transport mode, input
 * capabilities and feature set into the shared RemoteControlConfig. A SET_PARAMETER carrying
 * his_trigger_method instead drives setup, play, pause, teardown or event changes through
 * PeerController. Every outgoing request draws its sequence number from one counter and reuses the
 * session id from the SETUP reply. setConfig and startCtl must run before any message arrives,
 * because the handlers dereference config and connection.
 */
package com.huawei.hisight.hisight.rtcp;

import android.text.TextUtils;

import com.huawei.hisight.core.HiSightLog;
import com.huawei.hisight.hisight.crypto.AlgorithmUtil;
import com.huawei.hisight.hisight.media.MediaFormats;
import com.huawei.hisight.hisight.protocol.PeerController;
import com.huawei.hisight.hisight.rtsp.RemoteControlConfig;
import com.huawei.hisight.hisight.rtsp.RtspEncap;
import com.huawei.hisight.hisight.rtsp.RtspListener;
import com.huawei.hisight.hisight.rtsp.RtspMessage;
import com.huawei.hisight.hisight.rtsp.RtspNetManager;

import java.util.HashMap;
import java.util.LinkedList;

public class RtspCtl implements RtspListener {
    /**
     * OPTIONS, GET_PARAMETER, SET_PARAMETER and ANNOUNCE are matched with startsWith against an
     * incoming status line in onRequest. SETUP, PLAY, TEARDOWN, PAUSE and SEND_EVENT_CHANGE are
     * matched with contains against the his_trigger_method header in processTriggerRequest, tested
     * in that order.
     */
    private static final String METHOD_ANNOUNCE = "ANNOUNCE";
    private static final String METHOD_PLAY = "PLAY";
    private static final String METHOD_OPTIONS = "OPTIONS";
    private static final String METHOD_SETUP = "SETUP";
    private static final String METHOD_TEARDOWN = "TEARDOWN";
    private static final String METHOD_GET_PARAMETER = "GET_PARAMETER";
    private static final String METHOD_SET_PARAMETER = "SET_PARAMETER";
    private static final String METHOD_PAUSE = "PAUSE";
    private static final String METHOD_TRIGGER = "SEND_EVENT_CHANGE";
    private static final String TAG = "HiSight-RTSP-Ctl";
    /**
     * Keys looked up in the map that parseParameters builds from his_video_formats; processBitrate
     * changes nothing unless all three are present.
     */
    private static final String MSG_BITRATE = "bitrate";
    private static final String MSG_BITRATE_MIN = "vbr-min";
    private static final String MSG_BITRATE_MAX = "vbr-max";
    /**
     * Receives every session outcome: setup, play, pause, teardown, module events and errors.
     */
    private PeerController peer;
    private int retryCount = 0;

    /**
     * session state: 0 idle, 1 started, 2 torn down by peer, 3 sink play requested.
     */
    private int state = 0;

    /**
     * we have send a message and waitting a response.
     * 2 get parameter, 6 setup, 7 play, 8 teardown, 9 pause, 10 announce, 11 keep alive.
     */
    private int waitState = 0;
    /**
     * Created by startCtl; every send path and the keep-alive calls go through it, so startCtl
     * must run before them.
     */
    private RtspNetManager connection = null;
    /**
     * Sequence number of the last keep-alive, used only for logging.
     */
    private int keepAliveSeq = 0;
    private RemoteControlConfig config;
    /**
     * Shared by all send methods and incremented before each request, so the first request after
     * construction carries 1. Only the constructor resets it, so it keeps counting across startCtl
     * calls.
     */
    private int seqCounter = 0;
    private String host;
    /**
     * Filled from the session header of a SETUP reply and sent with PLAY, PAUSE, TEARDOWN, trigger
     * and event-change requests; before that reply it is empty.
     */
    private String sessionId = "";
    private boolean authNeeded = true;
    /**
     * The four video fields are written by processVideoInfo and read only when
     * processSetupResponse builds the MediaFormats.
     */
    private int videoWidth = -1;
    private int videoHeight = -1;
    private int videoCodecs = 0;
    private int videoFps = 30;
    /**
     * constructor.
     *
     * @param peerController PeerController interface
     */
    public RtspCtl(PeerController peerController) {
        this.peer = peerController;
        waitState = 0;
        state = 0;
        seqCounter = 0;
    }

    /**
     * Returns the text after the first occurrence of needParam up to the next ';', or null when
     * needParam is absent, nothing follows it, no ';' follows, or the value is empty. Example:
     * "a=1;input_feature_set=3, 5;" with needParam "input_feature_set=" gives "3, 5"; the same
     * string without its final ';' gives null. Matching is a plain substring search, so needParam
     * is also found at the end of a longer key.
     */
    private String extractParam(String paramStr, String needParam) {
        String resultString = null;
        int index = paramStr.indexOf(needParam);
        if (index == -1) {
            HiSightLog.debug(TAG, "GetSpecificStr, Peer not have " + needParam);
            return resultString;
        }
        String string = paramStr.substring(index + needParam.length());
        if (string.length() == 0) {
            HiSightLog.debug(TAG, "GetSpecificStr, Peer have wrong format.");
            return resultString;
        }
        int limiitParamIndex = string.indexOf(";");
        if (limiitParamIndex == -1) {
            HiSightLog.debug(TAG, "GetSpecificStr, Peer not have end flag.");
            return resultString;
        }
        resultString = string.substring(0, limiitParamIndex);
        if (resultString.length() != 0) {
            HiSightLog.debug(TAG, "GetSpecificStr is " + resultString);
            return resultString;
        }

        HiSightLog.debug(TAG, "GetSpecificStr, Peer have wrong " + needParam);
        resultString = null;
        return resultString;
    }

    // inputCategory: 1 generic, 2 hidc, 3 vendor
    private void refillList(String paramsStr, int inputCategory) {
        LinkedList<String> modifyList;
        // The selected config list is cleared first and then holds exactly the peer's entries, so
        // "1, 3" leaves ["1", "3"] whatever was there before. An unknown category changes no list
        // and is only logged, once here and once per entry below.
        if (inputCategory == 2) {
            modifyList = config.getHidcKeys();
            modifyList.clear();
        } else if (inputCategory == 1) {
            modifyList = config.getGenericKeys();
            modifyList.clear();
        } else if (inputCategory == 3) {
            modifyList = config.getVendorKeys();
            modifyList.clear();
        } else {
            HiSightLog.error(TAG, "clear list, list type is " + inputCategory);
        }

        // A string without ", " yields a single entry holding the whole string, and an empty
        // string yields one empty entry.
        String[] params = paramsStr.split(", ");
        for (int i = 0; i < params.length; ++i) {
            if (inputCategory == 2) {
                modifyList = config.getHidcKeys();
                modifyList.add(params[i]);
            } else if (inputCategory == 1) {
                modifyList = config.getGenericKeys();
                modifyList.add(params[i]);
            } else if (inputCategory == 3) {
                modifyList = config.getVendorKeys();
                modifyList.add(params[i]);
            } else {
                HiSightLog.error(TAG, "split string, list type is " + inputCategory);
            }
        }
    }

    private void processBitrate(HashMap<String, String> videoMap) {
        if (!videoMap.containsKey(MSG_BITRATE) || !videoMap.containsKey(MSG_BITRATE_MIN)
                || !videoMap.containsKey(MSG_BITRATE_MAX)) {
            HiSightLog.debug(TAG, "processSinkBitrate, bitrate is not included,"
                    + " using default value.");
            return;
        }
        int preferBitrate = RtspMessage.parseIntSafe(videoMap.get(MSG_BITRATE));
        int preferBitrateMin = RtspMessage.parseIntSafe(videoMap.get(MSG_BITRATE_MIN));
        int preferBitrateMax = RtspMessage.parseIntSafe(videoMap.get(MSG_BITRATE_MAX));
        // Example with bitrate 8000000: min 2000000 and max 10000000 store all three values; min 0
        // and max 0 store only the bitrate; min 100000 and max 10000000 return before anything is
        // stored. A bitrate outside 500000..20000000 stores nothing and only reaches the final log
        // line.
        if (preferBitrate >= 500000 && preferBitrate
                <= 20000000) {
            if (preferBitrateMin >= 500000
                    && preferBitrateMax <= 20000000
                    && preferBitrate >= preferBitrateMin
                    && preferBitrate <= preferBitrateMax) {
                HiSightLog.debug(TAG, "Negotiated vbr-min " + preferBitrateMin + " vbr-max "
                        + preferBitrateMax);
                config.setMinBitrate(preferBitrateMin);
                config.setMaxBitrate(preferBitrateMax);
            } else if (preferBitrateMin != 0 || preferBitrateMax != 0) {
                HiSightLog.error(TAG, "Bitrate illegal " + preferBitrate + " min "
                        + preferBitrateMin + " max " + preferBitrateMax);
                return;
            } else {
                HiSightLog.debug(TAG, "Vbr range not setting,"
                        + "vbr-min and vbr-max using default value");
            }
            config.setBitrate(preferBitrate);
        }
        HiSightLog.debug(TAG, "Negotiated bitrate " + preferBitrate + " vbr-min "
                + preferBitrateMin + " vbr-max " + preferBitrateMax);
    }

    /**
     * Acknowledges with 200 OK before acting, so the peer gets its reply even when processSetup
     * then fails. Only a failed processSetup returns false; an unknown method is logged and still
     * reported as handled. Because matching uses contains, the first name in the order below that
     * occurs in the header wins.
     */
    private boolean processTriggerRequest(RtspMessage msgRequest, String method) {
        HiSightLog.debug(TAG, "processSetParameterM5.");
        String msgResponse = RtspEncap.encapCommonResponse(msgRequest, "200 OK");
        connection.sendRtspRequest(msgResponse);

        if (method.contains(METHOD_SETUP)) {
            HiSightLog.debug(TAG, "receive setup request");
            return processSetup();
        } else if (method.contains(METHOD_PLAY)) {
            HiSightLog.debug(TAG, "receive play request");
            peer.requestPlay();
            return true;
        } else if (method.contains(METHOD_TEARDOWN)) {
            // Marks the session as torn down by the peer before notifying it; no TEARDOWN request
            // is sent from this path.
            state = 2;
            peer.onTeardown();
            return true;
        } else if (method.contains(METHOD_PAUSE)) {
            HiSightLog.debug(TAG, "receive pause request");
            peer.requestPause();
            return true;
        } else if (method.contains(METHOD_TRIGGER)) {
            processEventChange(msgRequest);
            return true;
        } else {
            HiSightLog.error(TAG, "receive unrecognized request " + method);
            return true;
        }
    }

    /**
     * Splits on ';', then cuts each token at its first space into a trimmed key and value.
     * Example: "width 1920; height 1080;fps 30" gives width→1920, height→1080, fps→30. A token
     * with no space, such as "none", is skipped, "fps 30 60" keeps "30 60" as the value, and a
     * repeated key overwrites the earlier one.
     */
    private HashMap<String, String> parseParameters(String parameters) {
        HashMap<String, String> scheme = new HashMap<>(16);

        String delims = ";";
        String[] tokens = parameters.trim().split(delims);
        for (String token : tokens) {
            String key;
            String value;

            // Empty tokens come from input such as ";;" or a leading ';'.
            if (TextUtils.isEmpty(token)) {
                HiSightLog.debug(TAG, "parameterStr has empty string" + parameters);
                continue;
            }

            token = token.trim();
            if (!token.contains(" ")) {
                HiSightLog.error(TAG,
                        "parameter is wrong format, parameter is " + token + ", full parameter "
                                + "string is " + parameters + "continue to parse other parameters");
                continue;
            }

            key = token.substring(0, token.indexOf(" "));
            value = token.substring(token.indexOf(" "));
            scheme.put(key.trim(), value.trim());
        }
        return scheme;
    }

    /**
     * Negotiates the encryption algorithm from the peer's encrypt_description header. Each failure
     * path calls peer.onError and returns false before anything is sent, so the peer gets no 200
     * OK in those cases.
     */
    private boolean processAnnounce(RtspMessage msgRequest) {
        String errorMsg;
        String encryptStr = msgRequest.getHeaders().get("encrypt_description");
        if (encryptStr == null) {
            errorMsg = "processAnnounce No encrypt_description.";
            HiSightLog.error(TAG, errorMsg);
            peer.onError();
            return false;
        }

        String encryptList = extractParam(encryptStr, "encrypt_list="); // 获取加密参数
        if (encryptList == null) {
            errorMsg = "processAnnounce GetEncryptStr fail.";
            HiSightLog.error(TAG, errorMsg);
            peer.onError();
            return false;
        }
        // parseEncryptList turns the peer's list into the algorithm id kept in config; the check
        // below decides whether negotiation succeeded.
        config.setAlgorithmId(AlgorithmUtil.parseEncryptList(encryptList));
        // A nonzero getAlgorithmId() value is passed on to the connection; zero aborts the
        // ANNOUNCE with onError.
        if (config.getAlgorithmId() != 0) {
            connection.setNegAlgorithmId(config.getAlgorithmId());
        } else {
            errorMsg = "processAnnounce getAlgId fail.";
            HiSightLog.error(TAG, errorMsg);
            peer.onError();
            return false;
        }

        HiSightLog.debug(TAG, "AuthNeg: We rcv encrypt str " + encryptList + "get version"
                + AlgorithmUtil.getAlgorithmVersion());

        // Only this 200 OK is sent while setIgnoreEncryption is true; the flag is cleared right
        // after, so every later message goes out with it false.
        connection.setIgnoreEncryption(true);
        String msgResponse = RtspEncap.encapCommonResponse(msgRequest, "200 OK");
        connection.sendRtspRequest(msgResponse);
        connection.setIgnoreEncryption(false);
        return true;
    }

    /**
     * waitState 7 routes the reply to isPlayOk, which checks only the status code.
     */
    private void sendPlayOption(int localPort) {
        HiSightLog.debug(TAG, "send play option request");
        seqCounter = seqCounter + 1;
        String message = RtspEncap.encapPlayRequest(seqCounter, sessionId, localPort);
        connection.sendRtspRequest(message);
        waitState = 7;
    }

    /**
     * Replies with the supported method list and then at once sends its own GET_PARAMETER, so
     * answering OPTIONS also moves waitState to 2.
     */
    private boolean processOptions(RtspMessage msgRequest) {
        // The version comes from config: the peer's his_version once a capability message has set
        // it, otherwise whatever config started with.
        String methodList =
                "Public: hisight" + config.getVersion() + ", GET_PARAMETER, SET_PARAMETER";

        String msgResponse = RtspEncap.encapDefaultResponse(msgRequest, "200 OK",
                methodList, null);
        connection.sendRtspRequest(msgResponse);
        sendGetParameterRequest();
        return true;
    }

    /**
     * port is the local receive port chosen in processSetup; waitState 6 routes the reply to
     * processSetupResponse.
     */
    private void sendSetupRequest(int port) {
        seqCounter = seqCounter + 1;
        String message = RtspEncap.encapSetupRequest(seqCounter, sessionId, port);
        connection.sendRtspRequest(message);
        waitState = 6;
    }

    /**
     * The response body is built from config by RtspEncap; an empty result sends nothing and
     * returns false, which onRequest turns into peer.onError.
     */
    private boolean processGetParameter(RtspMessage msgRequest) {
        String msgResponse = RtspEncap.encapGetParamResponse(msgRequest, "200 OK", true,
                config);

        if (TextUtils.isEmpty(msgResponse)) {
            HiSightLog.error(TAG, "processGetParameterRequest string is null");
            return false;
        }

        connection.sendRtspRequest(msgResponse);
        return true;
    }

    /**
     * Leaves waitState unchanged, and its send result is not checked.
     */
    private void sendTriggerRequest(int keycode) {
        HiSightLog.debug(TAG, "send trigger request");
        seqCounter = seqCounter + 1;
        String message = RtspEncap.encapSetTriggerRequest(seqCounter, sessionId, keycode);
        connection.sendRtspRequest(message);
    }

    /**
     * Forwards to peer.onModuleEvent only when module_id, event and param are all present and
     * neither number is -1; otherwise the event is logged and dropped without an error.
     */
    private void processEventChange(RtspMessage msgRequest) {
        HiSightLog.debug(TAG, "receive event change data request.");
        int moduleId = -1;
        int eventCode = -1;
        String statusCode = null;
        if (msgRequest.getHeaders().containsKey("module_id")) {
            moduleId = RtspMessage.parseIntSafe(msgRequest.getHeaders().get(
                    "module_id"));
        }

        if (msgRequest.getHeaders().containsKey("event")) {
            eventCode = RtspMessage.parseIntSafe(msgRequest.getHeaders().get("event"));
        }

        if (msgRequest.getHeaders().containsKey("param")) {
            statusCode = msgRequest.getHeaders().get("param");
        }
        HiSightLog.debug(TAG, "receive event change request is " + msgRequest.getHeaders()
                + "module " + moduleId + "send event " + eventCode);

        if (moduleId != -1 && eventCode != -1 && statusCode != null) {
            peer.onModuleEvent(moduleId, eventCode, statusCode);
        }
    }

    /**
     * Picks the receive path from the negotiated vtp mode: with vtp it starts a vtp server and
     * fails on port -1, otherwise the port from startTransport is used unchecked. Either way that
     * port goes into the SETUP request.
     */
    private boolean processSetup() {
        int port;
        if (config.hasVtpMode()) {
            HiSightLog.info(TAG, "start vtp server");
            port = peer.startVtpServer(config.getVtpMode());
            if (port == -1) {
                HiSightLog.error(TAG, "start vtp server failed");
                return false;
            }
        } else {
            port = peer.startTransport(); // 开启接收数据服务
        }
        sendSetupRequest(port); // 发送SETUP请求
        return true;
    }

    /**
     * Applies one capability SET_PARAMETER in a fixed order: version, audio, video, feature set,
     * vtp mode, input capabilities, then module params, and sends the 200 OK last. It returns
     * sendRtspRequest's result for that reply, so a failed input negotiation resets config but is
     * not reported as an error.
     */
    private boolean processCapabilities(RtspMessage msgRequest) {
        HiSightLog.debug(TAG, "processSetParameterM4.");
        if (msgRequest.getHeaders().containsKey("his_version")) {
            config.setVersion(RtspMessage.parseDoubleSafe(msgRequest.getHeaders().get(
                    "his_version")));
            HiSightLog.debug(TAG, "Source HiSight version is " + config.getVersion());
        }

        // Negotiate audio config.
        if (msgRequest.getHeaders().containsKey("his_audio_codecs")
                && !msgRequest.getHeaders().get("his_audio_codecs").equalsIgnoreCase(
                "none")) {
            config.setAudioCodecs(RtspMessage.parseIntSafe(msgRequest.getHeaders().get(
                    "his_audio_codecs")));
            HiSightLog.debug(TAG, msgRequest.getHeaders().get("his_audio_codecs")
                    + "parsed " + config.getAudioCodecs());
        }

        // Negotiate video support info, width height codes.
        if (msgRequest.getHeaders().containsKey("his_video_formats")) {
            processVideoInfo(msgRequest);
        }
        // Negotiate feature set.
        processFeatureSet(msgRequest);
        // Negotiate media transport protocol.
        if (msgRequest.getHeaders().containsKey("his_vtp")) {
            processVtp(msgRequest);
        } else {
            config.setVtpMode(0);
        }

        // renegotiate uibc type.
        if (!processUibc(msgRequest)) {
            HiSightLog.error(TAG, "Error in processUibc.");
            config.reset(); // 置回所有的能力项目
        }
        HiSightLog.debug(TAG, "processUibc result negotiation uibc " + config.describeRemote());

        // When either module header is present, both raw strings go to the peer; otherwise both
        // capabilities are cleared, so a value from an earlier negotiation does not carry over.
        if (msgRequest.getHeaders().containsKey("his_player_controller_capability") ||
                msgRequest.getHeaders().containsKey("his_media_capability")) {
            processModuleParams(msgRequest);
        } else {
            // The media capability is cleared here, and processSetupResponse later passes it into
            // MediaFormats.
            config.setMediaCapability(null); // 置回mediaCapability
            config.setPlayerControllerCapability(null); // 置回playerControllerCapability
        }

        String messageString = RtspEncap.encapCommonResponse(msgRequest, "200 OK");
        return connection.sendRtspRequest(messageString);
    }

    /**
     * Encoded the same way as a keep-alive; only waitState differs, 2 here and 11 there, and the
     * reply is judged by its status code alone.
     */
    private void sendGetParameterRequest() {
        seqCounter = seqCounter + 1;
        String paramRequest = RtspEncap.encapGetParamRequest(seqCounter, config.getVersion());
        connection.sendRtspRequest(paramRequest);
        waitState = 2;
    }

    /**
     * A his_trigger_method header marks a trigger; any other SET_PARAMETER is handled as a
     * capability message.
     */
    private boolean processSetParameter(RtspMessage msgRequest) {
        HiSightLog.debug(TAG, "processSetParameterRequest.");
        String methodName = msgRequest.getHeaders().get("his_trigger_method");
        if (methodName != null) {
            HiSightLog.debug(TAG, "trigger method is " + methodName);
            return processTriggerRequest(msgRequest, methodName);
        }
        return processCapabilities(msgRequest);
    }

    /**
     * The peer is notified before the request is sent, so local activity stops even if no reply
     * arrives; waitState 8 routes any reply to processTeardownResponse.
     */
    private void sendTeardownRequest() {
        peer.onTeardown(); // 停止当前Action
        seqCounter = seqCounter + 1;
        String teardownRequest = RtspEncap.encapTearDownRequest(seqCounter, sessionId);
        connection.sendRtspRequest(teardownRequest);
        waitState = 8;
    }

    private boolean isGetParamOk(RtspMessage msgResponse) {
        if (msgResponse.getStatusCode() != 200) {
            return false;
        }
        return true;
    }

    private void sendPauseRequest() {
        HiSightLog.debug(TAG, "send pause option request");
        seqCounter = seqCounter + 1;
        String msgRequest = RtspEncap.encapPauseRequest(seqCounter, sessionId);
        connection.sendRtspRequest(msgRequest);
        waitState = 9;
    }

    /**
     * Takes session, transport and ports from a 200 SETUP reply, builds MediaFormats from the
     * video fields set in processVideoInfo, and passes config and the two server ports to
     * peer.requestSetup. A missing session header keeps the previous sessionId and is only logged;
     * a missing transport header returns false before anything is stored.
     */
    private boolean processSetupResponse(RtspMessage rtspResponse) {
        if (rtspResponse.getStatusCode() != 200) {
            return false;
        }
        String session = rtspResponse.getHeaders().get("session");
        if (session == null) {
            HiSightLog.error(TAG, "session is null");
        } else {
            sessionId = session;
        }
        String transport = rtspResponse.getHeaders().get("transport");
        if (transport == null) {
            return false;
        }
        // split leaves the text after the first "server_port=" in ports[1]; cutting that at ';'
        // keeps only the number.
        String[] ports = transport.split("server_port=");
        int serverRtpPort = -1;
        if (ports.length > 1) {
            String[] endTag = ports[1].split(";");
            if (endTag.length > 0) {
                serverRtpPort = RtspMessage.parseIntSafe(endTag[0]);
            }
        }

        // Like server_port and rtcp_port, this value is cut at ';'. Example:
        // "RTP/AVP;server_port=5000;remotectl_port=7236" gives RTP port 5000 and control port
        // 7236, with the rtcp port left at 0.
        ports = transport.split("remotectl_port=");
        int serverCtlPort = -1;
        if (ports.length > 1) {
            String[] endTag = ports[1].split(";");
            if (endTag.length > 0) {
                serverCtlPort = RtspMessage.parseIntSafe(endTag[0]);
            }
        }

        // Of the three ports, an absent server_port or
        // remotectl_port stays -1 (not negotiated), an absent rtcp_port stays 0.
        ports = transport.split("rtcp_port=");
        int rtcpPort = 0;
        if (ports.length > 1) {
            String[] endTag = ports[1].split(";");
            if (endTag.length > 0) {
                rtcpPort = RtspMessage.parseIntSafe(endTag[0]);
            }
        }

        // 将Negotiate信息存放
        MediaFormats mediaSink = new MediaFormats(videoWidth, videoHeight,
                videoCodecs, videoFps, config.getMediaCapability());
        // If no his_video_formats was ever processed, the sink gets width and height -1, codecs 0
        // and fps 30 from the field defaults.
        config.setMediaSink(mediaSink);
        config.setRtcpPort(rtcpPort);

        // 开始传送数据
        peer.requestSetup(config, serverRtpPort, serverCtlPort);
        return true;
    }

    private boolean isPlayOk(RtspMessage msgResponse) {
        if (msgResponse.getStatusCode() != 200) {
            return false;
        }
        return true;
    }

    private boolean isPauseOk(RtspMessage msgResponse) {
        if (msgResponse.getStatusCode() != 200) {
            return false;
        }
        return true;
    }

    /**
     * Only a 200 reply returns state to idle and notifies the peer; any other status leaves state
     * as it was.
     */
    private boolean processTeardownResponse(RtspMessage msgResponse) {
        if (msgResponse.getStatusCode() != 200) {
            return false;
        }
        state = 0;
        peer.onTeardown();
        return true;
    }

    /**
     * Cancels the timeout armed by sendKeepAlive only on a 200 reply; for any other status the
     * timeout stays armed.
     */
    private boolean processKeepAliveResponse(RtspMessage msgResponse) {
        if (msgResponse.getStatusCode() != 200) {
            HiSightLog.error(TAG, "sendM10 response status is not 200 ok, status code is "
                    + msgResponse.getStatusCode());
            return false;
        }
        connection.stopKeepAliveTimeout();
        HiSightLog.debug(TAG, "process keep alive response, seq : " + keepAliveSeq);
        return true;
    }

    /**
     * Updates the video fields, plus gop and bitrate in config, from his_video_formats. The fields
     * persist across calls, so a later message without width and height keeps the earlier size.
     */
    private void processVideoInfo(RtspMessage msgRequest) {
        String videoInfo = msgRequest.getHeaders().get("his_video_formats");
        if (videoInfo == null) {
            HiSightLog.debug(TAG,
                    "processVideoInfo, his_video_formats is not included,using default value.");
            return;
        }
        HiSightLog.debug(TAG, videoInfo);
        HashMap<String, String> videoMap = parseParameters(videoInfo);
        // "none" contains no space, so parseParameters already yields an empty map for it; either
        // way the method returns with the fields unchanged.
        if ("none".equals(videoInfo) || videoMap.isEmpty()) {
            HiSightLog.debug(TAG, "process video info, his_video_formats is null");
            return;
        }

        if (videoMap.containsKey("width") && videoMap.containsKey(
                "height")) {
            videoWidth = RtspMessage.parseIntSafe(videoMap.get("width"));
            videoHeight = RtspMessage.parseIntSafe(videoMap.get("height"));
            HiSightLog.debug(TAG, "parse video width is " + videoWidth + ", video height is "
                    + videoHeight);
        }
        // Either dimension at -1, from no earlier value or a -1 parse, replaces both with 1920 and
        // 720, so a valid width without a valid height is not kept.
        if (videoWidth == -1 || videoHeight == -1) {
            videoWidth = 1920;
            videoHeight = 720;
            HiSightLog.debug(TAG, "select default width and height");
        }
        if (videoMap.containsKey("codecs")) {
            videoCodecs = RtspMessage.parseIntSafe(videoMap.get("codecs"));
            HiSightLog.debug(TAG, "codecs is " + videoCodecs);
            // A codecs value of -1 is stored as 0 instead.
            if (videoCodecs == -1) {
                HiSightLog.error(TAG,
                        "parse video codecs error : " + videoMap.get("sampling"));
                videoCodecs = 0;
            }
        }

        // fps default 30
        if (videoMap.containsKey("fps")) {
            videoFps = RtspMessage.parseIntSafe(videoMap.get("fps"));
            HiSightLog.debug(TAG, "fps is " + videoFps);
            // A parse failure sets fps back to the default 30.
            if (videoFps == -1) {
                HiSightLog.error(TAG,
                        "parse video fps error : " + videoMap.get("sampling"));
                videoFps = 30;
            }
        }

        // gop accepted when -1 or in [30, 600]
        if (videoMap.containsKey("gop")) {
            int videoGop = RtspMessage.parseIntSafe(videoMap.get("gop"));
            HiSightLog.debug(TAG, "gop is " + videoGop);
            // Example: gop 15 or 700 is ignored, while 60 or -1 is stored.
            if (videoGop == -1 || (videoGop >= 30 && videoGop <= 600)) {
                config.setGop(videoGop);
            }
        }

        processBitrate(videoMap);
    }

    private void processFeatureSet(RtspMessage msgRequest) {
        // The feature set is cleared first, so a missing or malformed his_feature leaves the list
        // empty. Entries that are not integers are skipped one by one.
        config.getFeatureSet().clear();
        String featureSet = msgRequest.getHeaders().get("his_feature");
        if (featureSet == null) {
            HiSightLog.error(TAG, "processFeatureSet, not include his_feature.");
            return;
        }
        // The value must end with ';'. Example: "input_feature_set=1, x, 3;" leaves the feature
        // set as [1, 3], with "x" logged and skipped.
        String featureStr = extractParam(featureSet, "input_feature_set=");
        if (featureStr == null) {
            HiSightLog.error(TAG, "processFeatureSet, not include input_feature_set.");
            return;
        }
        // 依次解析FeatureSet各项
        String delims = ", ";
        String[] tokens = featureStr.trim().split(delims);
        for (String feature : tokens) {
            if (TextUtils.isEmpty(feature)) {
                continue;
            }
            HiSightLog.debug(TAG, "FeatureSet is " + feature);
            try {
                config.getFeatureSet().add(Integer.valueOf(feature.trim()));
            } catch (NumberFormatException e) {
                HiSightLog.error(TAG, "processFeatureSet, invalid feature " + feature);
            }
        }
    }

    // vtp mode: 0 no vtp, 1 vtp for video, 2 vtp for audio and video
    private void processVtp(RtspMessage msgRequest) {
        // Matching is case-insensitive, and only "supportAV" and "supported" enable vtp; any other
        // value sets mode 0.
        String supportVtp = msgRequest.getHeaders().get("his_vtp");
        if (supportVtp == null) {
            HiSightLog.debug(TAG, "Negotiated result not support vtp.");
            config.setVtpMode(0);
        } else if ("supportAV".equalsIgnoreCase(supportVtp)) {
            config.setVtpMode(2);
            HiSightLog.debug(TAG, "Negotiated Vtp result is " + config.getVtpMode());
        } else if ("supported".equalsIgnoreCase(supportVtp)) {
            config.setVtpMode(1);
            HiSightLog.debug(TAG, "Negotiated result support vtp for video " + config
                    .getVtpMode());
        } else {
            HiSightLog.debug(TAG, "Negotiated result carries invalid vtp flag " + supportVtp);
            config.setVtpMode(0); // 将vtpMode设置为0
        }
    }

    /**
     * Returns true without touching the input lists when the peer sends no his_uibc_capability.
     * Otherwise remote control must be enabled locally and the peer must list HIDC or GENERIC.
     * Each of the two categories enabled on both sides then needs its cap list present and a
     * non-empty local list, after which refillList replaces the local list with the peer's
     * entries. Any failure returns false, and processCapabilities then resets config.
     */
    private boolean processUibc(RtspMessage msgRequest) {
        String uibcString = msgRequest.getHeaders().get("his_uibc_capability");
        if (uibcString == null) {
            HiSightLog.error(TAG, "not find his_uibc_capability.");
            return true;
        }
        String errorMsg;
        if (!config.getRemoteEnabled()) {
            errorMsg = "processUibc, local not support uibc.";
            HiSightLog.error(TAG, errorMsg);
            return false;
        }
        String inputCategoryList = extractParam(uibcString, "input_category_list=");
        if (inputCategoryList == null) {
            errorMsg = "processUibc, not include input_category_list.";
            HiSightLog.error(TAG, errorMsg);
            return false;
        }

        if (!inputCategoryList.contains("HIDC")
                && !inputCategoryList.contains("GENERIC")) {
            errorMsg = "processUibc, input_category_list not HIDC or GENERIC.";
            HiSightLog.error(TAG, errorMsg);
            return false;
        }

        // 解析所有inputCategory，取交集。
        // ==GENERIC
        String genericCapList;
        // Example: a peer list of "GENERIC" with generic disabled locally skips this block, HIDC
        // is not listed either, so only the vendor list below is considered and the result is
        // true.
        if (inputCategoryList.contains("GENERIC") && config.getGeneric()) {
            genericCapList = extractParam(uibcString, "generic_cap_list=");
            if (genericCapList == null) {
                errorMsg = "processUibc, no generic_cap_list.";
                HiSightLog.error(TAG, errorMsg);
                return false;
            }
            if (config.getGenericKeys().isEmpty()) {
                errorMsg = "processUibc, local get generic list is empty.";
                HiSightLog.error(TAG, errorMsg);
                return false;
            }
            refillList(genericCapList, 1);
        }
        // ==HIDC
        String hidcString;
        if (inputCategoryList.contains("HIDC") && config.getHidc()) {
            hidcString = extractParam(uibcString, "hidc_cap_list=");
            if (hidcString == null) {
                errorMsg = "processUibc, no hidc_cap_list.";
                HiSightLog.error(TAG, errorMsg);
                return false;
            }
            if (config.getHidcKeys().isEmpty()) {
                errorMsg = "processUibc, local hidcList is empty.";
                HiSightLog.error(TAG, errorMsg);
                return false;
            }
            refillList(hidcString, 2);
        }
        // ==VENDOR
        String vendorCapList;
        // The vendor list is optional and replaced only when present, whatever the input
        // categories.
        vendorCapList = extractParam(uibcString,
                "vendor_cap_list=");
        if (vendorCapList != null) {
            refillList(vendorCapList, 3);
        }
        return true;
    }

    /**
     * Both raw strings are passed on as read, so either may be null.
     */
    private void processModuleParams(RtspMessage msgRequest) {
        String playerControllerParams = msgRequest.getHeaders()
                .get("his_player_controller_capability");
        String mediaCapabilityParams = msgRequest.getHeaders()
                .get("his_media_capability");
        HiSightLog.debug(TAG, "process module custom params " + playerControllerParams
                + mediaCapabilityParams);
        peer.onCustomParamsNegotiation(playerControllerParams, mediaCapabilityParams);
    }

    /**
     * Starts encryption negotiation by sending ANNOUNCE with the local algorithm name and version.
     * waitState 10 makes onResponse accept any reply and clear the wait; the peer's own ANNOUNCE
     * is handled separately by processAnnounce.
     */
    @Override
    public void sendAuthRequest() {
        if (!authNeeded) {
            return;
        }

        String algStr = AlgorithmUtil.getAlgorithmName(); // 获取算法
        int version = AlgorithmUtil.getAlgorithmVersion();

        HiSightLog.error(TAG, "AuthNeg: Get algStr is " + algStr + ",version " + version);
        seqCounter = seqCounter + 1;
        String message = RtspEncap.encapAnnounceRequest(algStr, seqCounter, version);
        connection.sendRtspRequest(message);
        waitState = 10;
    }

    @Override
    public void onLocalReady(int localPort) {
        // do nothing rightnow
    }

    @Override
    public void onKeepAliveTimer(long range) {
        HiSightLog.debug(TAG, "onTimeKeepAlive notify detection");
        // The range is passed to the peer unchanged.
        peer.onDetection(range);
    }

    /**
     * 设置能力配置项.
     *
     * @param remoteControlConfig remoteControlConfig
     */
    public void setConfig(RemoteControlConfig remoteControlConfig) {
        this.config = remoteControlConfig;
    }

    /**
     * Sets the media capability negotiated for the media module.
     *
     * @param mediaCapability string
     */
    public void setMediaCapability(String mediaCapability) {
        // Needs setConfig first. A later capability SET_PARAMETER without module headers clears
        // this value again.
        this.config.setMediaCapability(mediaCapability);
    }

    /**
     * 开始当前RtspCtl.
     *
     * @param localIp String
     * @param remoteIp remoteIp
     * @param port port
     * @param sessionKey sessionKey
     */
    public void startCtl(String localIp, final String remoteIp, final int port,
            final byte[] sessionKey) {
        // state becomes 1 only after startSession, and any response arriving before that is
        // rejected. A session id from an earlier connection is not carried into this one.
        sessionId = "";
        // A new RtspNetManager is made on every call; seqCounter is not reset, so numbering
        // continues from any earlier session.
        connection = new RtspNetManager(this);
        connection.startSession(localIp, remoteIp, port, false, sessionKey);
        state = 1;
        this.host = localIp;
        HiSightLog.debug(TAG, "start ctl now, the legality of input is " + (sessionKey != null));
    }

    /**
     * 发送消息通知.
     *
     * @param moduleId integer
     * @param eventNum integer
     * @param param string status code
     * @return boolean
     */
    public boolean sendEventChange(int moduleId, int eventNum, String param) {
        HiSightLog.info(TAG, "module " + moduleId + " send event " + eventNum);

        // Uses up a sequence number even when encoding fails. waitState is left unchanged, and the
        // result is whether the send succeeded.
        seqCounter = seqCounter + 1;
        String message = RtspEncap.encapEventChangeRequest(moduleId, eventNum, param, sessionId,
                seqCounter);
        if (TextUtils.isEmpty(message)) {
            HiSightLog.error(TAG, "send event change message is null");
            return false;
        }
        return connection.sendRtspRequest(message);
    }

    @Override
    public boolean onRequest(RtspMessage request) {
        // The status-line prefix selects the handler. An unrecognized method leaves result false,
        // so it also reaches peer.onError, as does a false result from any handler.
        boolean result = false;
        if (request.getStatusLine().startsWith(METHOD_OPTIONS)) {
            result = processOptions(request);
        } else if (request.getStatusLine().startsWith(METHOD_GET_PARAMETER)) {
            result = processGetParameter(request);
        } else if (request.getStatusLine().startsWith(METHOD_SET_PARAMETER)) {
            result = processSetParameter(request);
        } else if (request.getStatusLine().startsWith(METHOD_ANNOUNCE)) {
            result = processAnnounce(request);
        } else {
            HiSightLog.error(TAG, "request format error");
        }
        if (!result) {
            HiSightLog.error(TAG, "onProcess Request notify error");
            peer.onError();
        }
        return result;
    }

    @Override
    public void onDisconnected() {
        HiSightLog.error(TAG, "PeerGone notifyError");
        peer.onError();
    }

    /**
     * 从指定的位置开始播放ActionPlay.
     *
     * @param localPort localPort
     * @return boolean
     */
    public boolean onSinkPlay(int localPort) {
        // State 3 is set before PLAY is sent; onResponse tests state only for 0, so it does not
        // gate the reply.
        state = 3;
        HiSightLog.debug(TAG, "receive sink play request");
        sendPlayOption(localPort);
        return true;
    }

    @Override
    public boolean onResponse(RtspMessage response) {
        // Replies are matched to the single pending waitState, not to their sequence numbers, so
        // only the kind of the latest request that set waitState is expected. Only waitState 10 is
        // cleared here; the others stay set, so a later reply is judged the same way, and with
        // waitState 0 in a started session a reply falls into the unrecognized branch and returns
        // false.
        boolean res = false;

        // 非法状态
        if (state == 0) {
            HiSightLog.error(TAG, "onResponse error, not send any request. now state is " + state);
            return false;
        } else if (waitState == 2) {
            res = isGetParamOk(response);
        } else if (waitState == 6) {
            res = processSetupResponse(response);
        } else if (waitState == 7) {
            res = isPlayOk(response);
        } else if (waitState == 8) {
            res = processTeardownResponse(response);
        } else if (waitState == 9) {
            res = isPauseOk(response);
        } else if (waitState == 10) {
            // Any ANNOUNCE reply is accepted whatever its status, and the wait is cleared.
            waitState = 0;
            res = true;
        } else if (waitState == 11) {
            res = processKeepAliveResponse(response);
        } else {
            HiSightLog.error(TAG, "onResponse unrecognized state, mState= " + state + "Wait= "
                    + waitState);
        }

        if (!res) {
            HiSightLog.error(TAG, "onResponse failed. mState= " + state + "Wait= " + waitState);
        }
        return res;
    }

    /**
     * 发送暂停请求.
     *
     * @return integer
     */
    public int pause() {
        // Returns 0 whatever happens; the reply is judged later by isPauseOk under waitState 9.
        sendPauseRequest();
        return 0;
    }

    /**
     * 通知接收到Trigger信息.
     *
     * @param keycode key code
     * @return integer
     */
    public int onSinkTrigger(int keycode) {
        HiSightLog.debug(TAG, "receive sink send trigger request");
        sendTriggerRequest(keycode);
        return 0;
    }

    /**
     * 发送TearDown请求.
     *
     * @return integer
     */
    public int teardown() {
        // The socket is closed right after TEARDOWN is sent, so the return value 0 does not mean a
        // reply arrived.
        HiSightLog.error(TAG, "HiSight send teardown and close peer.");
        sendTeardownRequest();
        connection.closeSocket();
        return 0;
    }

    /**
     * set up keep alive connection.
     */
    public void scheduleDetection() {
        // Needs startCtl first.
        connection.startKeepAlive();
        HiSightLog.debug(TAG, "detect keep alive feature, schedule sink detection.");
    }

    /**
     * call a keep alive.
     *
     * @return boolean
     */
    public boolean sendKeepAlive() {
        // Keep-alive is a GET_PARAMETER carrying only the version. Its CSeq is stored in
        // keepAliveSeq, but the response handler only logs it.
        seqCounter = seqCounter + 1;
        String request = RtspEncap.encapGetParamRequest(seqCounter, config.getVersion());
        // An empty request returns false before keepAliveSeq, waitState or the timeout change,
        // though the sequence number is already used up.
        if (TextUtils.isEmpty(request)) {
            HiSightLog.error(TAG, "sendM10 keep alive request string is null");
            return false;
        }

        this.keepAliveSeq = seqCounter;
        HiSightLog.debug(TAG, "sendM10, current keep alive seq : " + keepAliveSeq);
        boolean res = connection.sendRtspRequest(request);

        // waitState 11 is set after the send whatever its result, and the timeout armed next is
        // cancelled only by a 200 reply in processKeepAliveResponse.
        waitState = 11;
        connection.startKeepAliveTimeout();

        return res;
    }
}
