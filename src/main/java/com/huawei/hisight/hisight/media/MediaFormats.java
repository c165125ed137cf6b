/*
 * Holds the video settings for one codec session: width, height, frame rate and a codec MIME type,
 * plus slice and H.265 flags read from a JSON negotiation string. The constructor stores the plain
 * values, then parses the JSON, then picks the MIME type. That order matters because the choice
 * reads the parsed H.265 flag. Four typed maps carry extra format keys; callers swap them in
 * through the setters and read them back through the getters, which return the very map instances
 * stored.
 */
package com.huawei.hisight.hisight.media;

import android.media.MediaFormat;

import com.huawei.hisight.core.HiSightLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaFormats {
    private static final String TAG = "HiSight-M-MediaFormats";

    private static final String TAG_NONE_SLICE = "none_slice";

    private static final String TAG_H265_SUPPORTED = "h265_supported";

    private static final String TAG_SLICE_NUM_SPLICE = "slice_num_splice";

    private static final String TAG_SLICE_NUM_ADVANCE = "slice_num_advance";

    private static final String TAG_SLICE_SIZE_SPLICE = "slice_size_splice";

    private static final String TAG_SLICE_SIZE_ADVANCE = "slice_size_advance";

    private static final String TAG_MAX_INPUT_BUFFER_SIZE_SLICE_NUM = "max_inputbuffer_size_slice_num";

    private static final String TAG_MAX_INPUT_BUFFER_SIZE_SLICE_SIZE = "max_inputbuffer_size_slice_size";

    /**
     * Codec codes accepted by the constructor; any other value falls back to AVC in
     * chooseCodecType.
     */
    private static final int VIDEO_CODEC_TYPE_H264 = 1;

    private static final int VIDEO_CODEC_TYPE_H265 = 2;

    private final int videoWidth;

    private final int videoHeight;

    private final int codecType;

    private final int videoFps;

    private String codecMime;

    private HashMap<String, Integer> intParams;

    private HashMap<String, Long> longParams;

    private HashMap<String, Float> floatParams;

    private HashMap<String, String> stringParams;

    private boolean h265Supported = false;

    private boolean sliceNumSplice = false;

    private boolean sliceNumAdvance = false;

    private boolean sliceSizeSplice = false;

    private boolean sliceSizeAdvance = false;

    /**
     * These defaults hold only when negotiationInfo is null. Once any JSON parses, every flag is
     * recomputed, so a JSON object lacking none_slice turns this true default into false.
     */
    private boolean noneSlice = true;

    private int maxInputBufferSizeSliceNum = 1;

    private int maxInputBufferSizeSliceSize = 1;

    private int codecConfigureFlag = 0;

    public MediaFormats(int videoWidth, int videoHeight, int codecType, int videoFps, String negotiationInfo) {
        this.intParams = new HashMap<>();
        this.longParams = new HashMap<>();
        this.floatParams = new HashMap<>();
        this.stringParams = new HashMap<>();
        HiSightLog.debug(TAG, "MediaFormats in, videoWidth is : " + videoWidth + ", videoHeight is : " + videoHeight
            + ", videoCodecType is : " + codecType + ", videoFps is : " + videoFps);
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.codecType = codecType;
        this.videoFps = videoFps;
        parseNegotiationParams(negotiationInfo);
        chooseCodecType();
    }

    private void parseNegotiationParams(String negotiationInfo) {
        HiSightLog.debug(TAG, "solveNegotiationParams in, negotiationInfo is " + negotiationInfo);
        // With null input every flag keeps its field default: noneSlice true, the rest false, and
        // both buffer sizes 1.
        if (negotiationInfo == null) {
            HiSightLog.error(TAG, "solveNegotiationParams negotiationInfo is null");
            return;
        }
        try {
            JSONObject json = new JSONObject(negotiationInfo);
            // A missing key reads as false. getBoolean also accepts the strings true and false but
            // throws JSONException for any other value. Because the assignments run in order, a
            // throw here leaves the earlier flags set and the later ones at their defaults.
            h265Supported = json.has(TAG_H265_SUPPORTED) && json.getBoolean(TAG_H265_SUPPORTED);
            noneSlice = json.has(TAG_NONE_SLICE) && json.getBoolean(TAG_NONE_SLICE);
            sliceNumSplice = json.has(TAG_SLICE_NUM_SPLICE) && json.getBoolean(TAG_SLICE_NUM_SPLICE);
            sliceNumAdvance = json.has(TAG_SLICE_NUM_ADVANCE) && json.getBoolean(TAG_SLICE_NUM_ADVANCE);
            sliceSizeSplice = json.has(TAG_SLICE_SIZE_SPLICE) && json.getBoolean(TAG_SLICE_SIZE_SPLICE);
            sliceSizeAdvance = json.has(TAG_SLICE_SIZE_ADVANCE) && json.getBoolean(TAG_SLICE_SIZE_ADVANCE);
            // A present value that getInt cannot convert throws, so this buffer size keeps its
            // default of 1 and the remaining reads are skipped.
            if (json.has(TAG_MAX_INPUT_BUFFER_SIZE_SLICE_NUM)) {
                maxInputBufferSizeSliceNum = json.getInt(TAG_MAX_INPUT_BUFFER_SIZE_SLICE_NUM);
            }
            if (json.has(TAG_MAX_INPUT_BUFFER_SIZE_SLICE_SIZE)) {
                maxInputBufferSizeSliceSize = json.getInt(TAG_MAX_INPUT_BUFFER_SIZE_SLICE_SIZE);
            }
        } catch (final JSONException e) {
            HiSightLog.error(TAG, "ERROR : solveNegotiationParams, JSONException : " + e.toString());
        }
    }

    private void chooseCodecType() {
        // The peer's H.265 support overrides the requested codec: codecType 1 with h265_supported
        // true still yields HEVC.
        if (isH265Supported()) {
            codecMime = MediaFormat.MIMETYPE_VIDEO_HEVC;
            return;
        }
        switch (codecType) {
            case VIDEO_CODEC_TYPE_H264:
                codecMime = MediaFormat.MIMETYPE_VIDEO_AVC;
                break;
            case VIDEO_CODEC_TYPE_H265:
                codecMime = MediaFormat.MIMETYPE_VIDEO_HEVC;
                break;
            // Unknown codes, such as 0 or 3, log an error and fall back to AVC rather than
            // failing.
            default:
                codecMime = MediaFormat.MIMETYPE_VIDEO_AVC;
                HiSightLog.error(TAG, "ERROR : VideoCodecType is " + codecType + " illegal, use default VideoCodecType");
                break;
        }
    }

    /**
     * Each of these four setters stores the given map instance, replacing the empty one made in
     * the constructor. The matching getter then returns that same instance, so later changes made
     * by either side are shared.
     */
    public void setIntParams(HashMap intParams) {
        this.intParams = intParams;
    }

    public void setLongParams(HashMap longParams) {
        this.longParams = longParams;
    }

    public void setFloatParams(HashMap floatParams) {
        this.floatParams = floatParams;
    }

    public void setStringParams(HashMap stringParams) {
        this.stringParams = stringParams;
    }

    public void setCodecConfigureFlag(int codecConfigureFlag) {
        this.codecConfigureFlag = codecConfigureFlag;
    }

    public int getVideoWidth() {
        HiSightLog.debug(TAG, "getVideoWidth, VideoWidth is " + videoWidth);
        return videoWidth;
    }

    public int getVideoHeight() {
        HiSightLog.debug(TAG, "getVideoHeight, VideoHeight is " + videoHeight);
        return videoHeight;
    }

    public int getVideoFps() {
        HiSightLog.debug(TAG, "getVideoFps, VideoFps is " + videoFps);
        return videoFps;
    }

    /**
     * Returns the MIME string chosen at construction, not the numeric codec code passed in.
     */
    public String getVideoCodecType() {
        HiSightLog.debug(TAG, "getVideoCodecType, VideoCodecType is " + codecMime);
        return codecMime;
    }

    public int getCodecConfigureFlag() {
        return codecConfigureFlag;
    }

    public HashMap<String, Integer> getIntParams() {
        return intParams;
    }

    public HashMap<String, Long> getLongParams() {
        return longParams;
    }

    public HashMap<String, Float> getFloatParams() {
        return floatParams;
    }

    public HashMap<String, String> getStringParams() {
        return stringParams;
    }

    public boolean isH265Supported() {
        return h265Supported;
    }

    public boolean isSliceNumSplice() {
        return sliceNumSplice;
    }

    public boolean isSliceNumAdvance() {
        return sliceNumAdvance;
    }

    public boolean isSliceSizeAdvance() {
        return sliceSizeAdvance;
    }

    /**
     * True when either advance flag is set. The splice flags and noneSlice play no part, so
     * slice_num_splice alone gives false here.
     */
    public boolean isSliceNumEnabled() {
        return isSliceNumAdvance() || isSliceSizeAdvance();
    }
}
