/*
 * Builds RTSP 1.0 messages as plain strings for a HiSight session: requests such as OPTIONS,
 * GET_PARAMETER, SETUP, PLAY, PAUSE, TEARDOWN, SET_PARAMETER and ANNOUNCE, and responses to a
 * received RtspMessage. Each public method appends a start line, header lines and an optional
 * body, all ending in CRLF, into a StringBuilder and returns the text without sending it.
 * Responses copy the cseq header of the incoming message. The GET_PARAMETER response reads a
 * RemoteControlConfig, and private helpers each render one parameter line into its body. The class
 * has no fields, so its methods share no state and need no call order.
 */
package com.huawei.hisight.hisight.rtsp;

import com.huawei.hisight.core.HiSightLog;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public class RtspEncap {
    /**
     * Every line, including the empty line that closes each header block, ends with this CRLF, as
     * RTSP 1.0 requires.
     */
    private static String newLine() {
        return "\r\n";
    }

    /**
     * A new SimpleDateFormat is made on each call because instances are not thread-safe, so no
     * formatter is shared between callers. The pattern gives 24-hour time followed by the AM/PM
     * marker and the short English weekday, in the default time zone.
     */
    private static String formatCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss aa EE", Locale.ENGLISH).format(new Date());
    }

    /**
     * Returns the Date and Cseq lines, each ending in CRLF. Callers append the empty line that
     * closes the header block themselves.
     */
    private static String dateAndCseqHeaders(int cseq) {
        StringBuilder headers = new StringBuilder();
        headers.append("Date: ");
        headers.append(formatCurrentDate());
        headers.append(newLine());
        headers.append("Cseq: ");
        headers.append(cseq);
        headers.append(newLine());
        return headers.toString();
    }

    public static String encapGetParamRequest(int cseq, double hisightVer) {
        // The 16 is only an initial capacity, and the builder grows as text is appended.
        StringBuilder builder = new StringBuilder(16);
        builder.append("GET_PARAMETER rtsp://localhost/hisight");
        builder.append(hisightVer);
        builder.append(" RTSP/1.0");
        builder.append(newLine());
        builder.append(dateAndCseqHeaders(cseq));
        builder.append(newLine());
        return builder.toString();
    }

    /**
     * Builds a TEARDOWN with only a CSeq header. The two CRLFs in a row end the header block, and
     * there is no body. Unlike GET_PARAMETER and OPTIONS, no Date header is sent.
     */
    public static String encapTearDownRequest(int cseq, String uri) {
        StringBuilder builder = new StringBuilder(16);
        builder.append("TEARDOWN ");
        builder.append(uri);
        builder.append(" RTSP/1.0");
        builder.append(newLine());
        builder.append("CSeq: ");
        builder.append(cseq);
        builder.append(newLine());
        builder.append(newLine());
        String encap = builder.toString();
        HiSightLog.debug("HiSight-RTSPEncap", "encapTearDownOptionM8 request.");
        return encap;
    }

    /**
     * Builds a PAUSE in the same way as TEARDOWN: a start line, CSeq, then an empty line.
     */
    public static String encapPauseRequest(int cseq, String uri) {
        StringBuilder builder = new StringBuilder(16);
        builder.append("PAUSE ");
        builder.append(uri);
        builder.append(" RTSP/1.0");
        builder.append(newLine());
        builder.append("CSeq: ");
        builder.append(cseq);
        builder.append(newLine());
        builder.append(newLine());
        String encap = builder.toString();
        HiSightLog.debug("HiSight-RTSPEncap", "encapPauseRequestM9 request.");
        return encap;
    }

    /**
     * Builds a PLAY with a Transport header that carries inputPort as client_port. uri must not be
     * null, because its length is read.
     */
    public static String encapPlayRequest(int cseq, String uri, int inputPort) {
        StringBuilder builder = new StringBuilder(16);
        String inputUri;
        if (uri.length() > 0) {
            builder.append("PLAY");
            builder.append(" ");
            inputUri = uri;
        } else {
            builder.append("PLAY");
            inputUri = " *";
        }
        builder.append(inputUri);
        builder.append(" RTSP/1.0");
        builder.append(newLine());
        builder.append("CSeq: ");
        builder.append(cseq);
        builder.append(newLine());
        builder.append("Transport: RTP/AVP/UDP;unicast;client_port=");
        builder.append(inputPort);
        builder.append(newLine());
        builder.append(newLine());
        String encap = builder.toString();
        HiSightLog.debug("HiSight-RTSPEncap", "encapPlayOption request.");
        return encap;
    }

    /**
     * Builds a SET_PARAMETER that carries cfgVal in a Trigger header rather than in a body, so no
     * Content-Length is written.
     */
    public static String encapSetTriggerRequest(int cseq, String uri, int cfgVal) {
        StringBuilder builder = new StringBuilder(16);
        builder.append("SET_PARAMETER ");
        builder.append(uri);
        builder.append(" RTSP/1.0");
        builder.append(newLine());
        builder.append("CSeq: ");
        builder.append(cseq);
        builder.append(newLine());
        builder.append("Trigger: ");
        builder.append(cfgVal);
        builder.append(newLine());
        builder.append(newLine());
        String encap = builder.toString();
        HiSightLog.debug("HiSight-RTSPEncap", "encapSetParamM11 request.");
        return encap;
    }

    /**
     * Builds an OPTIONS request for the target "*". The Require header names hisight joined to the
     * config version, so a version of 2 gives "Require: hisight2".
     */
    public static String encapOptionRequest(int cseq, RemoteControlConfig config) {
        StringBuilder builder = new StringBuilder();
        builder.append("OPTIONS * RTSP/1.0");
        builder.append(newLine());
        builder.append(dateAndCseqHeaders(cseq));
        builder.append("Require: hisight");
        // The version follows "hisight" with no separator, the same as the GET_PARAMETER URI.
        builder.append(config.getVersion());
        builder.append(newLine());
        builder.append(newLine());
        String encap = builder.toString();
        HiSightLog.debug("HiSight-RTSPEncap", "SendM2Option request.");
        return encap;
    }

    /**
     * Builds a SET_PARAMETER whose text body holds the trigger method name plus moduleId, event
     * and param, with one "name: value" line each.
     */
    public static String encapEventChangeRequest(int moduleId, int event, String param, String uri, int cseq) {
        HiSightLog.info("HiSight-RTSPEncap", "encap event change request method in");
        StringBuilder builder = new StringBuilder(16);
        builder.append("SET_PARAMETER ");
        builder.append(uri);
        builder.append(" RTSP/1.0");
        builder.append(newLine());
        builder.append(dateAndCseqHeaders(cseq));
        // The body is built in its own builder first, so its length is known before the
        // Content-Length header is written.
        StringBuilder event_builder = new StringBuilder(16);
        event_builder.append("his_trigger_method: ");
        event_builder.append("SEND_EVENT_CHANGE");
        event_builder.append(newLine());
        event_builder.append("module_id: ");
        event_builder.append(moduleId);
        event_builder.append(newLine());
        event_builder.append("event: ");
        event_builder.append(event);
        event_builder.append(newLine());
        event_builder.append("param: ");
        event_builder.append(param);
        event_builder.append(newLine());
        // Content-Length counts the Java chars of the body only. For example, moduleId 1, event 2
        // and param "x" give lines of 39, 14, 10 and 10 chars, so 73. The CRLF appended after the
        // body is not part of that count.
        builder.append("Content-Length: ");
        builder.append(event_builder.length());
        builder.append(newLine());
        builder.append(newLine());
        builder.append(event_builder);
        builder.append(newLine());

        // The log line names the module and the event but not param.
        StringBuilder logMsg = new StringBuilder();
        logMsg.append("sending event change request, module ");
        logMsg.append(moduleId);
        logMsg.append(" event ");
        logMsg.append(event);
        HiSightLog.debug("HiSight-RTSPEncap", logMsg.toString());
        String encap = builder.toString();
        return encap;
    }

    /**
     * Builds a SETUP in the same way as encapPlayRequest: a start line with the URI or "*", then
     * CSeq, then a Transport header with setupPort as client_port. uri must not be null.
     */
    public static String encapSetupRequest(int cseq, String uri, int setupPort) {
        StringBuilder builder = new StringBuilder(16);
        String inputUri;
        // Here the space belongs to "SETUP " in the first branch and to " *" in the second, which
        // gives the same spacing as PLAY.
        if (uri.length() > 0) {
            builder.append("SETUP ");
            inputUri = uri;
        } else {
            builder.append("SETUP");
            inputUri = " *";
        }
        builder.append(inputUri);
        builder.append(" RTSP/1.0");
        builder.append(newLine());
        builder.append("CSeq: ");
        builder.append(cseq);
        builder.append(newLine());
        builder.append("Transport: RTP/AVP/UDP;unicast;client_port=");
        builder.append(setupPort);
        builder.append(newLine());
        builder.append(newLine());
        String encap = builder.toString();
        HiSightLog.debug("HiSight-RTSPEncap", "encapSetupOption request.");
        return encap;
    }

    /**
     * Builds a response to message from the status text the caller passes, such as "200 OK", an
     * extra header block and an optional body. A null message returns null instead of a string.
     */
    public static String encapDefaultResponse(RtspMessage message, String status, String extra, String content) {
        String typeHeader;
        String lengthHeader;
        if (message == null) {
            return null;
        }
        // The header is looked up under the lowercase key "cseq". When it is missing, cseq becomes
        // 0 and "Cseq: 0" is written.
        String cseqStr = message.getHeaders().get("cseq");
        int cseq;
        if (cseqStr != null) {
            // Every space is removed before parsing, so " 12 " is read as "12".
            cseq = RtspMessage.parseIntSafe(cseqStr.replace(" ", ""));
        } else {
            HiSightLog.debug("HiSight-RTSPEncap", "cseq is null");
            cseq = 0;
        }
        int cntLen = (content == null) ? 0 : content.length();
        StringBuilder builder = new StringBuilder();
        builder.append("RTSP/1.0 ");
        builder.append(status);
        builder.append(newLine());
        // A negative parsed value leaves the Cseq line out entirely.
        if (cseq >= 0) {
            StringBuilder builder1 = new StringBuilder();
            builder1.append("Cseq: ");
            builder1.append(cseq);
            builder1.append(newLine());
            cseqStr = builder1.toString();
        } else {
            cseqStr = "";
        }
        builder.append(cseqStr);
        // extra is written as given and then followed by one CRLF, so the caller passes header
        // text without its final line end.
        builder.append(extra);
        builder.append(newLine());
        // Content-Type and Content-Length are written only for a non-empty body, and null and ""
        // both count as empty. For example, content "a: 1\r\n" gives Content-Length: 6.
        if (cntLen > 0) {
            StringBuilder builder2 = new StringBuilder();
            builder2.append("Content-Type: text/parameters");
            builder2.append(newLine());
            typeHeader = builder2.toString();
        } else {
            typeHeader = "";
        }
        builder.append(typeHeader);
        if (cntLen > 0) {
            StringBuilder builder3 = new StringBuilder();
            builder3.append("Content-Length: ");
            builder3.append(cntLen);
            builder3.append(newLine());
            lengthHeader = builder3.toString();
        } else {
            lengthHeader = "";
        }
        builder.append(lengthHeader);
        // This empty line ends the headers. The body follows it with nothing after.
        builder.append(newLine());
        String appendStr = "";
        if (content != null) {
            appendStr = content;
        }
        builder.append(appendStr);
        String response = builder.toString();
        HiSightLog.error("HiSight-RTSPEncap", "Sending default response.");
        return response;
    }

    /**
     * Builds a bodyless response with a status line, Date and Cseq. message must not be null,
     * because getHeaders is called on it with no null check, unlike in encapDefaultResponse.
     */
    public static String encapCommonResponse(RtspMessage message, String status) {
        String typeHeader;
        String lengthHeader;
        String cseqStr = message.getHeaders().get("cseq");
        // trim removes whitespace only at the two ends, while encapDefaultResponse removes every
        // space.
        int cseq = cseqStr != null ? RtspMessage.parseIntSafe(cseqStr.trim()) : 0;
        StringBuilder builder = new StringBuilder();
        builder.append("cseqStr =");
        builder.append(cseqStr);
        HiSightLog.error("HiSight-RTSPEncap", builder.toString());
        // cntLen is fixed at 0, so the Content-Type and Content-Length branches below always take
        // their empty side. The output is therefore the status line, Date, Cseq (unless it is
        // negative) and an empty line.
        int cntLen = "".length();
        StringBuilder builder2 = new StringBuilder();
        builder2.append("RTSP/1.0 ");
        builder2.append(status);
        builder2.append(newLine());
        builder2.append("Date: ");
        builder2.append(formatCurrentDate());
        builder2.append(newLine());
        if (cseq >= 0) {
            StringBuilder builder4 = new StringBuilder();
            builder4.append("Cseq: ");
            builder4.append(cseq);
            builder4.append(newLine());
            cseqStr = builder4.toString();
        } else {
            cseqStr = "";
        }
        builder2.append(cseqStr);
        if (cntLen > 0) {
            StringBuilder builder5 = new StringBuilder();
            builder5.append("Content-Type: text/parameters");
            builder5.append(newLine());
            typeHeader = builder5.toString();
        } else {
            typeHeader = "";
        }
        builder2.append(typeHeader);
        if (cntLen > 0) {
            StringBuilder builder6 = new StringBuilder();
            builder6.append("Content-Length: ");
            builder6.append(cntLen);
            builder6.append(newLine());
            lengthHeader = builder6.toString();
        } else {
            lengthHeader = "";
        }
        builder2.append(lengthHeader);
        builder2.append(newLine());
        builder2.append("");
        String response = builder2.toString();
        HiSightLog.error("HiSight-RTSPEncap", "encapCommonResponse resp.");
        return response;
    }

    // Answers only the parameters the peer asked for in its GET_PARAMETER body.
    public static String encapGetParamResponse(RtspMessage message, String status, boolean hdcpEncOn, RemoteControlConfig config) {
        // This builder collects the body. Its length later becomes Content-Length.
        StringBuilder builder = new StringBuilder(16);
        String cseqStr = message.getHeaders().get("cseq");
        int cseq = cseqStr != null ? RtspMessage.parseIntSafe(cseqStr.trim()) : 0;
        // Parameters are written in this fixed order, whatever order the request listed them in.
        // Each one is tested with contains against getUnmatchedHeaders.
        if (message.getUnmatchedHeaders().contains("his_version")) {
            builder.append("his_version: ");
            builder.append(config.getVersion());
            builder.append(newLine());
        }
        if (message.getUnmatchedHeaders().contains("his_video_formats")) {
            builder.append(describeVideoFormats(config));
        }
        if (message.getUnmatchedHeaders().contains("his_audio_codecs")) {
            builder.append("his_audio_codecs: ");
            builder.append(config.getAudioCodecs());
            builder.append(newLine());
        }
        if (message.getUnmatchedHeaders().contains("his_uibc_capability")) {
            // appendUibcCapability may append nothing at all. Its checks decide that.
            appendUibcCapability(builder, config);
        }
        if (message.getUnmatchedHeaders().contains("his_vtp")) {
            StringBuilder builder2 = new StringBuilder();
            builder2.append("encapGetParamResponse support vtp flag ");
            builder2.append(config.getVtpMode());
            HiSightLog.debug("HiSight-RTSPEncap", builder2.toString());
            // his_vtp is left out unless a VTP mode is set. A mode of exactly 1 means
            // "supported", and any other mode means "supportAV".
            if (config.hasVtpMode()) {
                builder.append("his_vtp: ");
                builder.append(config.getVtpMode() == 1 ? "supported" : "supportAV");
                builder.append(newLine());
            }
        }
        if (message.getUnmatchedHeaders().contains("his_feature")) {
            appendFeatureSet(builder, config);
        }
        if (message.getUnmatchedHeaders().contains("his_network_config")) {
            builder.append(describeNetworkConfig(config));
        }
        if (message.getUnmatchedHeaders().contains("his_player_controller_capability")) {
            String desc = describePlayerController(config);
            // A null from either describe helper means that capability is not set, and the
            // parameter is left out of the body.
            if (desc != null) {
                builder.append(desc);
            }
        }
        if (message.getUnmatchedHeaders().contains("his_media_capability")) {
            String mediaCapability = describeMediaCapability(config);
            if (mediaCapability != null) {
                builder.append(mediaCapability);
            }
        }
        String response;
        // Content-Length is the body's char count. For example, a request for only his_version,
        // with version "1.0", gives "his_version: 1.0\r\n", which is 18 chars.
        int cntLen = builder.length();
        StringBuilder responseBuilder = new StringBuilder();
        responseBuilder.append("RTSP/1.0 ");
        responseBuilder.append(status);
        responseBuilder.append(newLine());
        // str stays "" and supplies the empty value for the Cseq and Content-Type branches. It
        // becomes the Content-Length line only when the body is non-empty.
        String str = "";
        // Cseq follows the same rules as the other responses: a missing header gives 0, and a
        // negative value drops the line.
        if (cseq >= 0) {
            StringBuilder builder4 = new StringBuilder();
            builder4.append("Cseq: ");
            builder4.append(cseq);
            builder4.append(newLine());
            response = builder4.toString();
        } else {
            response = str;
        }
        responseBuilder.append(response);
        if (cntLen > 0) {
            StringBuilder builder5 = new StringBuilder();
            builder5.append("Content-Type: text/parameters");
            builder5.append(newLine());
            response = builder5.toString();
        } else {
            response = str;
        }
        responseBuilder.append(response);
        if (cntLen > 0) {
            StringBuilder builder6 = new StringBuilder();
            builder6.append("Content-Length: ");
            builder6.append(cntLen);
            builder6.append(newLine());
            str = builder6.toString();
        }
        responseBuilder.append(str);
        // The empty line ends the headers. The body follows, with one more CRLF after it.
        responseBuilder.append(newLine());
        responseBuilder.append(builder.toString());
        responseBuilder.append(newLine());
        return responseBuilder.toString();
    }

    /**
     * Builds an ANNOUNCE for the target "*" whose body is one line, "encrypt_description:
     * encrypt_list=<info>;version=<version>", ending in CRLF.
     */
    public static String encapAnnounceRequest(String info, int cseq, int version) {
        String str = "\r\n";
        StringBuilder builder = new StringBuilder(16);
        builder.append("encrypt_description: ");
        builder.append("encrypt_list=");
        builder.append(info);
        builder.append(";");
        builder.append("version=");
        builder.append(version);
        builder.append(str);
        StringBuilder builder2 = new StringBuilder(16);
        builder2.append("ANNOUNCE * RTSP/1.0");
        builder2.append(str);
        builder2.append("CSeq: ");
        builder2.append(cseq);
        builder2.append(str);
        builder2.append("Content-Type: text/parameters");
        builder2.append(str);
        builder2.append("Content-Length: ");
        // The body is built first, so its length is known here. For example, info "a" and version
        // 2 give a 47-char body.
        builder2.append(builder.length());
        builder2.append(str);
        builder2.append(str);
        builder2.append(builder);
        HiSightLog.debug("HiSight-RTSPEncap", "sendAnnounce option request.");
        return builder2.toString();
    }

    /**
     * Returns null when the player controller capability is missing; the caller then leaves it out.
     * Otherwise it returns one line ending in ";" and CRLF.
     */
    private static String describePlayerController(RemoteControlConfig config) {
        // The log line is built before the null check, so it shows "null" when the capability is
        // missing.
        StringBuilder builder = new StringBuilder();
        builder.append("setPlayerControllerCapability in, player controller capability: ");
        builder.append(config.getPlayerControllerCapability());
        HiSightLog.info("HiSight-RTSPEncap", builder.toString());
        if (config.getPlayerControllerCapability() == null) {
            HiSightLog.warn("HiSight-RTSPEncap", "set player controller capability failed.");
            return null;
        }
        StringBuilder result = new StringBuilder();
        result.append("his_player_controller_capability: ");
        result.append(config.getPlayerControllerCapability());
        result.append(";");
        result.append(newLine());
        return result.toString();
    }

    /**
     * Same contract as describePlayerController, for the media capability: null gives null and the
     * parameter is left out.
     */
    private static String describeMediaCapability(RemoteControlConfig config) {
        StringBuilder builder = new StringBuilder();
        builder.append("setMediaCapability in, media capability: ");
        builder.append(config.getMediaCapability());
        HiSightLog.info("HiSight-RTSPEncap", builder.toString());
        if (config.getMediaCapability() == null) {
            HiSightLog.warn("HiSight-RTSPEncap", "set media capability failed.");
            return null;
        }
        StringBuilder result = new StringBuilder();
        result.append("his_media_capability: ");
        result.append(config.getMediaCapability());
        result.append(";");
        result.append(newLine());
        return result.toString();
    }

    /**
     * The getWifiFrequency value is written as wifi_frequency without a null check. A null is
     * written as the text "null".
     */
    private static String describeNetworkConfig(RemoteControlConfig config) {
        StringBuilder builder = new StringBuilder();
        builder.append("set network configuration data, WiFi frequency");
        builder.append(config.getWifiFrequency());
        HiSightLog.debug("HiSight-RTSPEncap", builder.toString());
        StringBuilder result = new StringBuilder();
        // The resulting line has the form "his_network_config: wifi_frequency=<value>;" followed
        // by CRLF.
        result.append("his_network_config: wifi_frequency=");
        result.append(config.getWifiFrequency());
        result.append(";");
        result.append(newLine());
        return result.toString();
    }

    /**
     * Renders one line of "name value" pairs joined by ";" in a fixed order, from codecs to
     * height. No ";" follows the last pair, unlike most other parameter lines, and the line ends
     * in CRLF.
     */
    private static String describeVideoFormats(RemoteControlConfig config) {
        StringBuilder builder = new StringBuilder(16);
        builder.append("his_video_formats: ");
        builder.append("codecs ");
        builder.append(config.getCodecs());
        builder.append(";");
        builder.append("fps ");
        builder.append(config.getFps());
        builder.append(";");
        builder.append("gop ");
        builder.append(config.getGop());
        builder.append(";");
        builder.append("bitrate ");
        builder.append(config.getBitrate());
        builder.append(";");
        builder.append("vbr-min ");
        builder.append(config.getMinBitrate());
        builder.append(";");
        builder.append("vbr-max ");
        builder.append(config.getMaxBitrate());
        builder.append(";");
        builder.append("dpi ");
        builder.append(config.getDpi());
        builder.append(";");
        builder.append("scr-w ");
        builder.append(config.getScreenWidth());
        builder.append(";");
        builder.append("scr-h ");
        builder.append(config.getScreenHeight());
        builder.append(";");
        builder.append("width ");
        builder.append(config.getWidth());
        builder.append(";");
        builder.append("height ");
        builder.append(config.getHeight());
        builder.append(newLine());
        StringBuilder logMsg = new StringBuilder();
        logMsg.append("set video format, width ");
        logMsg.append(config.getWidth());
        logMsg.append(", height ");
        logMsg.append(config.getHeight());
        HiSightLog.debug("HiSight-RTSPEncap", logMsg.toString());
        return builder.toString();
    }

    /**
     * Appends the feature numbers in the set's iteration order, joined by ", ", then ";" and CRLF.
     * For example, a set of 1 and 3 gives "input_feature_set=1, 3;", and an empty set gives
     * "input_feature_set=;".
     */
    private static void appendFeatureSet(StringBuilder featureSet, RemoteControlConfig config) {
        HiSightLog.debug("HiSight-RTSPEncap", "encap his_feature ");
        featureSet.append("his_feature: ");
        featureSet.append("input_feature_set=");
        Iterator<Integer> it = config.getFeatureSet().iterator();
        while (it.hasNext()) {
            String key = it.next().toString();
            StringBuilder builder = new StringBuilder();
            builder.append("Encapsulate feature set ");
            builder.append(key);
            HiSightLog.debug("HiSight-RTSPEncap", builder.toString());
            featureSet.append(key);
            // hasNext is checked after next, so the separator goes only between items, never after
            // the last one.
            featureSet.append(it.hasNext() ? ", " : "");
        }
        featureSet.append(";");
        featureSet.append("\r\n");
    }

    /**
     * Appends the his_uibc_capability line only when remote control is enabled and at least one of
     * generic or hidc is set. Otherwise it logs and appends nothing, so the reply has no UIBC
     * parameter.
     */
    private static void appendUibcCapability(StringBuilder capability, RemoteControlConfig config) {
        if (!config.getRemoteEnabled()) {
            HiSightLog.error("HiSight-RTSPEncap", "encapUibc not support uibc.");
        } else if (!config.getGeneric() && !config.getHidc()) {
            HiSightLog.error("HiSight-RTSPEncap", "encapUibc inner error.");
        } else {
            capability.append("his_uibc_capability: ");
            capability.append("input_category_list=");
            // When both categories are set, they are written together as "GENERIC/HIDC".
            if (config.getGeneric() && config.getHidc()) {
                capability.append("GENERIC/HIDC");
            } else if (config.getGeneric()) {
                capability.append("GENERIC");
            } else if (config.getHidc()) {
                capability.append("HIDC");
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append("encapUibc support generic ");
                builder.append(config.getGeneric());
                builder.append("support hidc");
                builder.append(config.getHidc());
                HiSightLog.error("HiSight-RTSPEncap", builder.toString());
            }
            // Each sub-list that follows starts directly after the preceding ";". For example,
            // generic keys a and b with hidc and vendor off give "his_uibc_capability:
            // input_category_list=GENERIC;generic_cap_list=a, b;" followed by CRLF.
            capability.append(";");
            if (config.getGeneric()) {
                appendGenericCaps(capability, config);
            }
            if (config.getHidc()) {
                appendHidcCaps(capability, config);
            }
            // The vendor list depends only on getVendor, not on the chosen category list.
            if (config.getVendor()) {
                appendVendorCaps(capability, config);
            }
            capability.append("\r\n");
        }
    }

    /**
     * Joins the generic keys with ", " and ends with ";". The test i != size - 1 leaves the
     * separator off the last key, so keys a, b and c give "a, b, c;". An empty list gives
     * "generic_cap_list=;".
     */
    private static void appendGenericCaps(StringBuilder capability, RemoteControlConfig config) {
        capability.append("generic_cap_list=");
        int size = config.getGenericKeys().size();
        for (int i = 0; i < size; i++) {
            String temp = config.getGenericKeys().get(i);
            StringBuilder builder = new StringBuilder();
            builder.append("Encap generic str is ");
            builder.append(temp);
            HiSightLog.debug("HiSight-RTSPEncap", builder.toString());
            capability.append(temp);
            capability.append(i != size + -1 ? ", " : "");
        }
        capability.append(";");
    }

    /**
     * Joins the hidc keys exactly as appendGenericCaps joins the generic keys.
     */
    private static void appendHidcCaps(StringBuilder capability, RemoteControlConfig config) {
        capability.append("hidc_cap_list=");
        int size = config.getHidcKeys().size();
        for (int i = 0; i < size; i++) {
            String temp = config.getHidcKeys().get(i);
            StringBuilder builder = new StringBuilder();
            builder.append("Encap hidc str is ");
            builder.append(temp);
            HiSightLog.debug("HiSight-RTSPEncap", builder.toString());
            capability.append(temp);
            capability.append(i != size + -1 ? ", " : "");
        }
        capability.append(";");
    }

    /**
     * Joins the vendor keys exactly as appendGenericCaps does, and is called only when getVendor
     * is true.
     */
    private static void appendVendorCaps(StringBuilder capability, RemoteControlConfig config) {
        capability.append("vendor_cap_list=");
        int size = config.getVendorKeys().size();
        for (int i = 0; i < size; i++) {
            String temp = config.getVendorKeys().get(i);
            StringBuilder builder = new StringBuilder();
            builder.append("Encap vendor str is ");
            builder.append(temp);
            HiSightLog.debug("HiSight-RTSPEncap", builder.toString());
            capability.append(temp);
            capability.append(i != size + -1 ? ", " : "");
        }
        capability.append(";");
    }
}
