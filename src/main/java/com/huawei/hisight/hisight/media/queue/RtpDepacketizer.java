/*
 * Turns incoming RTP packets into decoded media frames. onFrame checks and parses the RTP header,
 * the CSRC list and the custom header extension. assembleRtpPayload then gathers payloads per
 * stream until a marker bit closes a frame. parsePesFrame strips the PES header and takes the PTS,
 * and emitEsFrame decrypts the elementary stream, can join video slices, and puts a Frame on the
 * video or audio queue. Display info, errors, losses, SSRC changes, CSRCs and PES extension bytes
 * go to the MediaListener. Sequence, loss and buffer state is shared across calls; assembly,
 * resetForPlaying and stopDepacketizer lock the instance, while header parsing in onFrame does
 * not.
 */
package com.huawei.hisight.hisight.media.queue;

import android.os.Handler;
import android.os.SystemClock;

import com.huawei.hisight.core.HiSightLog;
import com.huawei.hisight.hisight.crypto.AesCipherUtil;
import com.huawei.hisight.hisight.crypto.AlgorithmUtil;
import com.huawei.hisight.hisight.media.MediaListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.crypto.Cipher;

/**
 * Holds per-session parsing state, so one instance serves one RTP session; only the two cipher
 * fields are static and thus shared by every instance.
 */
public class RtpDepacketizer {

    /**
     * Default device type: RTP timestamps stay unscaled and PES timestamps skip wrap counting,
     * though PES timestamps are still converted to microseconds.
     */
    private static final int DEVICE_TYPE_UNKNOWN = 4;

    /**
     * With this device type, RTP timestamps are scaled to microseconds and PES timestamps are
     * extended across wraps with mTimestampWrapCount.
     */
    private static final int DEVICE_TYPE_ANDROID = 7;

    /**
     * Size of the fixed RTP header: flags byte, marker/payload-type byte, 2-byte sequence, 4-byte
     * timestamp, 4-byte SSRC; also reused as the minimum extension body length.
     */
    private static final int MINIMUM_RTP_LENGTH = 12;

    /**
     * Start code prefix compared with bytes 0-2 of every reassembled payload.
     */
    private static final int PES_HEADER_IDENTIFIER = 0x000001;

    /**
     * Bytes 0-2 of the extension body, read as one big-endian 24-bit number, must equal this.
     */
    private static final int RTP_EXPAND_PART_HEADER_IDENTIFIER = 0x1001;

    /**
     * The extension body length must be a multiple of this many bytes.
     */
    private static final int RTP_EXPANSION_PART_PADDING_ALIGNMENT_LENGTH = 4;

    /**
     * Sequence numbers are treated as wrapping from 64999 back to 0; see checkSequenceNumber and
     * the audio step in assembleRtpPayload.
     */
    private static final int MAX_RTP_SEQUENCE_NUMBER = 65000;

    /**
     * Statistics are logged whenever a sequence number is a multiple of this value.
     */
    private static final int RTP_PACKET_ANALYZE_NUM = 1000;

    /**
     * PES bytes not counted by the PES length field (start code, stream id, length); one less than
     * it is also the 5-byte width of the PTS and DTS fields.
     */
    private static final int PES_HEAD_LENGTH = 6;

    /**
     * Smallest accepted PES buffer: 9 fixed header bytes plus a 5-byte PTS.
     */
    private static final int PES_HEAD_MANDATORY_LENGTH = 14;

    /**
     * Bit 0 of the second PES flag byte; here it decides whether an extension block follows the
     * timestamps.
     */
    private static final int PES_FLAG_ORIGINAL_OR_COPY = 0x01;

    /**
     * Required first byte of a PES extension block before its body is handed to onMediaBytes.
     */
    private static final int PES_EXTENSION_IDENTIFIER = 0x8E;

    /**
     * Bit in mSliceBufferPositionFlag meaning more slices of the same picture follow, so
     * emitEsFrame buffers instead of emitting.
     */
    private static final int RTP_EXTENSION_SLICE_FLAGS_MORE = 1 << 3;

    /**
     * Created on first use and shared by all instances; see obtainVideoCipher.
     */
    private static Cipher sVideoCipher;

    private static Cipher sAudioCipher;

    /**
     * A positive value turns on decryption in emitEsFrame; it is also passed to AlgorithmUtil and
     * to cipher creation.
     */
    private final int mCryptoMode;

    /**
     * When true, video slices flagged as having successors are joined by pts into one frame.
     */
    private final boolean mIsSliceSplice;

    /**
     * Video frames go here, and audio too unless setAudioQueue replaces mAudioQueue.
     */
    private FrameQueue mRecvQueue = null;

    private FrameQueue mAudioQueue = null;

    /**
     * May stay null; every call site checks it before use.
     */
    private MediaListener mListener = null;

    /**
     * Set by each marked packet and cleared once the CSRC list is reported, so a list is reported
     * at most once per marker.
     */
    private boolean mStartCsrcNotify = true;

    /**
     * Same gating for the extension body: it is parsed on a marked packet and on the very first
     * packet, but not on unmarked packets after that.
     */
    private boolean mStartExpandNotify = true;

    /**
     * The int literal is -1 and means no SSRC yet; the first SSRC seen is kept for the life of the
     * instance, as resetForPlaying leaves it alone.
     */
    private int mSsrc = 0xFFFFFFFF;

    /**
     * RTP timestamp of the latest video packet, scaled on Android; the int literal widens to -1L.
     * Copied into each video Frame.
     */
    private long mVideoTs = 0xFFFFFFFF;

    private long mAudioTs = 0xFFFFFFFF;

    /**
     * PTS of the slices collected in mSliceStream; a different pts starts a new picture.
     */
    private long mSliceTimestamp = -1L;

    /**
     * Payload bytes of the video frame being assembled; null after reset or stop and recreated by
     * the next packet.
     */
    private ByteArrayOutputStream mVideoBaos = null;

    private ByteArrayOutputStream mAudioBaos = null;

    /**
     * Slices waiting for their final slice; used only when mIsSliceSplice is true.
     */
    private ByteArrayOutputStream mSliceStream;

    /**
     * Set by checkSequenceNumber on a gap and cleared straight away by solveRtpPacketLoss in the
     * same packet's processing.
     */
    private boolean mVideoPacketLoss = false;

    private boolean mAudioPacketLoss = false;

    /**
     * Last in-order video sequence number, -1 until the first packet after a reset.
     */
    private int mLatestVideoSeqNumber = 0xFFFFFFFF;

    private int mLatestAudioSeqNumber = 0xFFFFFFFF;

    /**
     * Sequence number that began the current statistics window, -1 before the first window.
     */
    private int mOldVideoRtpNum = 0xFFFFFFFF;

    private int mOldAudioRtpNum = 0xFFFFFFFF;

    /**
     * In-order video packets counted since the current statistics window began.
     */
    private int mVideoRtpCount = 0;

    private int mAudioRtpCount = 0;

    private Handler mRtcpHandler = null;

    /**
     * Previous RTCP offset; 0 means none received yet.
     */
    private long mLastOffsetTime;

    /**
     * Absolute change between the last two RTCP offsets, forced to 0 when above 1000.
     */
    private long mOffsetDelta;

    private long mSystemTime;

    private long mRtcpTime;

    private boolean mIsRtcpStart;

    /**
     * Private copy of the key bytes, overwritten with zeros by stopDepacketizer.
     */
    private byte[] mSessionKeys;

    private int mCustomExpandFlags = 0;

    private long mInterval;

    /**
     * Rotation in degrees taken from the extension: 0, 90, 180 or 270.
     */
    private int mRotation = 0;

    private boolean mIsNavigationbarShowing = false;

    /**
     * Microsecond time of the latest received packet, stamped onto each Frame.
     */
    private long mLastReportTime = 0;

    /**
     * Sum of the read times passed to onFrame since the last frame was queued.
     */
    private long mAccumulationTime = 0;

    /**
     * Last raw 90 kHz PES timestamp, compared with the next one to spot a wrap.
     */
    private long mLastPesTimestamp = 0;

    /**
     * Number of PES timestamp wraps; shifted left by 32 and added to every Android PES timestamp.
     */
    private long mTimestampWrapCount = 0;

    /**
     * SystemClock.uptimeMillis of the latest onFrame call, returned by getLastActiveUptime.
     */
    private long mWatchDogTime = 0;

    private int mDeviceType = DEVICE_TYPE_UNKNOWN;

    /**
     * One-byte audio extension flag of the current packet; cleared per packet in onFrame, and bit
     * 0 drives silence tracking in checkAudioSilence.
     */
    private int mAudioCustomExpandFlag = 0;

    /**
     * Silence state: 0 idle, positive is the microsecond time of the latest flagged packet, -1
     * right after silence ended.
     */
    private long mAudioSilenceTime = 0;

    /**
     * Display mode 0-4 decoded from the extension.
     */
    private int mDisplayMode = 0;

    private int mVideoWidth = 0;

    private int mVideoHeight = 0;

    /**
     * Set when display mode or size changes and cleared once the listener has been told.
     */
    private boolean mVideoSizeChanged = false;

    private int mVideoInfoPrefix = 0;

    /**
     * Four-byte slice flags from the extension; kept until the next extension parse and copied
     * onto every video Frame.
     */
    private int mSliceBufferPositionFlag = 0;

    /**
     * RtpDepacketizer constructor
     *
     * @param recvQueue FrameQueue The receiving queue
     * @param listener  MediaListener The video listener
     * @param sessionKeys byte[] the sessionkey
     * @param rtcpHandler Handler handler
     */
    public RtpDepacketizer(FrameQueue recvQueue, MediaListener listener, int cryptoMode, byte[] sessionKeys,
                           Handler rtcpHandler, boolean isSliceSplice) {
        // A null argument is logged and its field stays null; the audio queue starts as the video
        // queue, and the key array is cloned so later changes by the caller do not reach this
        // copy.
        HiSightLog.debug("HiSight-M-RtpDepacket", "RtpPacketizer Constructor in, isSliceSplice " + isSliceSplice);
        if (recvQueue != null) {
            mRecvQueue = recvQueue;
            mAudioQueue = recvQueue;
        } else {
            HiSightLog.error("HiSight-M-RtpDepacket", "ERROR : RtpDepacketizer with null HiSightRecvQueue");
        }
        if (listener != null) {
            mListener = listener;
        } else {
            HiSightLog.error("HiSight-M-RtpDepacket", "ERROR : RtpDepacketizer with null RtpDepacketListener");
        }
        mCryptoMode = cryptoMode;
        if (sessionKeys != null) {
            mSessionKeys = sessionKeys.clone();
            HiSightLog.debug("HiSight-M-RtpDepacket", "RtpDepacketizer set session key");
        } else {
            HiSightLog.error("HiSight-M-RtpDepacket", "ERROR : RtpDepacketizer with null mSessionKeys");
        }
        if (rtcpHandler != null) {
            mRtcpHandler = rtcpHandler;
        } else {
            HiSightLog.error("HiSight-M-RtpDepacket", "ERROR : RtpDepacketizer with null RtcpHandler");
        }
        mIsSliceSplice = isSliceSplice;
    }

    /**
     * Reads 1 to 4 bytes big-endian from currIndex; for example 0x12 0x34 with length 2 gives
     * 0x1234. Returns -1 for an empty or too short array (both reported) and for any other length.
     */
    private int byteArrayToInt(byte[] byteArray, int currIndex, int length) {
        if (byteArray == null || byteArray.length == 0) {
            reportError("ERROR : byteArrayToInt fail, byteArray is null");
            return -1;
        }
        if (currIndex + length > byteArray.length) {
            reportError("ERROR : byteArrayToInt fail, byteArray is too short");
            return -1;
        }
        switch (length) {
            case 1:
                return (byteArray[currIndex] & 0xff);
            case 2:
                return ((byteArray[currIndex] & 0xff) << 8)
                    | ((byteArray[currIndex + 1] & 0xff));
            case 3:
                return ((byteArray[currIndex] & 0xff) << 16)
                    | ((byteArray[currIndex + 1] & 0xff) << 8)
                    | (byteArray[currIndex + 2] & 0xff);
            case 4:
                return ((byteArray[currIndex] & 0xff) << 24)
                    | ((byteArray[currIndex + 1] & 0xff) << 16)
                    | ((byteArray[currIndex + 2] & 0xff) << 8)
                    | (byteArray[currIndex + 3] & 0xff);
            default:
                break;
        }
        return -1;
    }

    /**
     * Only length 5 is handled: it joins a PES timestamp split across five bytes with marker bits,
     * dropping the low bit of bytes 2 and 4, into one value in 90 kHz ticks, and returns it in
     * microseconds.
     */
    private long byteArrayToLong(byte[] byteArray, int currIndex, int length) {
        if (byteArray == null || byteArray.length == 0) {
            reportError("ERROR : byteArrayToLong fail, byteArray is null");
            return -1;
        }
        if (currIndex + length > byteArray.length) {
            reportError("ERROR : byteArrayToLong fail, byteArray is too short");
            return -1;
        }
        switch (length) {
            case 5:
                long ret = ((long) (byteArray[currIndex] & 0x06) << 29)
                    | ((byteArray[currIndex + 1] & 0xFF) << 22)
                    | ((byteArray[currIndex + 2] & 0xFE) << 14)
                    | ((byteArray[currIndex + 3] & 0xFF) << 7)
                    | ((byteArray[currIndex + 4] & 0xFE) >> 1);
                if (mDeviceType == DEVICE_TYPE_ANDROID) {
                    // A drop of more than 90000 ticks, one second at 90 kHz, from the previous
                    // timestamp counts as a wrap, except when checkAudioSilence returns true,
                    // which it does for the two timestamps after a silence ends.
                    if (!checkAudioSilence() && (mLastPesTimestamp > ret && (mLastPesTimestamp - ret) > 90000)) {
                        mTimestampWrapCount = mTimestampWrapCount + 1;
                        HiSightLog.error("HiSight-M-RtpDepacket", "pes timestamp wrap count = " + mTimestampWrapCount);
                    }
                    // Stored before the wrap offset is added, so the next comparison is between
                    // raw values.
                    mLastPesTimestamp = ret;
                    // Each wrap of the PES timestamp adds 2 ^ 32.
                    ret = ret + (mTimestampWrapCount << 32);
                }
                // Convert the timestamp unit from 90 kHz to microseconds.
                return ret * 100 / 9;
            default:
                break;
        }
        return -1;
    }

    /**
     * Maps the top three bits 0x20, 0x40, 0x60 and 0x80 to modes 1 to 4 and anything else to 0;
     * only a change sets mVideoSizeChanged.
     */
    private void parseDisplayMode(int currIndex, byte[] rtpFrame, int rtpFrameLength) {
        // display mode is carried in the top three bits
        int mode = rtpFrame[currIndex] & 0xE0;
        int newDisplayMode = 0;
        switch (mode) {
            case 32:
                newDisplayMode = 1;
                break;
            case 64:
                newDisplayMode = 2;
                break;
            case 96:
                newDisplayMode = 3;
                break;
            case 128:
                newDisplayMode = 4;
                break;
            default:
                newDisplayMode = 0;
                break;
        }
        if (mDisplayMode != newDisplayMode) {
            HiSightLog.debug("HiSight-M-RtpDepacket",
                "oldDisplayMode: " + mDisplayMode + " newDisplayMode: " + newDisplayMode);
            mVideoSizeChanged = true;
            mDisplayMode = newDisplayMode;
        }
    }

    /**
     * Called with index 10 by parseRtpExtensionPart: width comes from bytes 12-13 and height from
     * 14-15, and the returned 18 is where the slice flags start.
     */
    private int parseVideoSize(int currIndex, byte[] rtpFrame, int rtpFrameLength) {
        // two bytes precede the video width
        currIndex += 2;
        int newVideoWidth = byteArrayToInt(rtpFrame, currIndex, 2);
        currIndex += 2;

        int newVideoHeight = byteArrayToInt(rtpFrame, currIndex, 2);

        if (mVideoWidth != newVideoWidth || mVideoHeight != newVideoHeight) {
            HiSightLog.debug("HiSight-M-RtpDepacket",
                "oldVideoWidth: " + mVideoWidth + " oldVideoHeight: " + mVideoHeight + " newVideoWidth: "
                    + newVideoWidth + " newVideoHeight: " + newVideoHeight);
            mVideoSizeChanged = true;
            mVideoWidth = newVideoWidth;
            mVideoHeight = newVideoHeight;
        }
        currIndex += 2;
        return currIndex;
    }

    /**
     * Uses only the high nibble: 0x10 gives 270, 0x20 gives 180, 0x40 gives 90, and any other
     * value, including several bits at once, gives 0. It stores nothing; the caller does.
     */
    private int parseRotation(int currIndex, byte[] rtpFrame, int rtpFrameLength) {
        int newRotation = 0;
        switch (0xF0 & rtpFrame[currIndex]) {
            case 16:
                newRotation = 270;
                break;
            case 32:
                newRotation = 180;
                break;
            case 64:
                newRotation = 90;
                break;
            default:
                newRotation = 0;
                break;
        }
        return newRotation;

    }

    /**
     * Returns the packet length, or -1 when null, empty or shorter than the 12-byte fixed header,
     * so later fixed-offset reads up to byte 11 stay in range.
     */
    private int checkRtpHeader(byte[] rtpFrame) {
        if (rtpFrame == null || rtpFrame.length == 0) {
            reportError("ERROR : doRtpDepacketizer, rtpFrame is null");
            return -1;
        }
        int rtpFrameLength = rtpFrame.length;
        if (rtpFrameLength < MINIMUM_RTP_LENGTH) {
            reportError("ERROR : rtpFrame is Too short to be valid RTP header");
            return -1;
        }
        return rtpFrameLength;
    }

    /**
     * Rejects any version but 2 and any packet with the padding bit, because padding bytes are
     * never stripped and would otherwise end up in the payload.
     */
    private boolean checkRtpVersion(int rtpHeaderFlags) {
        // read bit0-1(version)
        int rtpVersion = rtpHeaderFlags >> 6;
        if (rtpVersion != 2) {
            reportError("ERROR : Unsupported rtp version : " + rtpVersion);
            return false;
        }
        // read the padding bit
        int rtpPadding = (rtpHeaderFlags >> 5) & 1;
        if (rtpPadding != 0) {
            reportError("ERROR : Unsupported for rtp fill");
            return false;
        }
        return true;
    }

    /**
     * 96 is video and 97 and 98 are audio; any other type is reported and then handled as audio by
     * every caller.
     */
    private boolean isVideoPayloadType(int payloadType) {
        boolean isVideo = false;
        switch (payloadType) {
            case 96:
                isVideo = true;
                break;
            case 97:
            case 98:
                isVideo = false;
                break;
            default:
                reportError("ERROR : Unsupported payloadType : " + payloadType);
                break;
        }
        return isVideo;
    }

    /**
     * Stores the timestamp and checks the SSRC, then returns the bytes to skip after the sequence
     * number: 8 for timestamp and SSRC plus 4 per CSRC, e.g. a CSRC count of 2 gives 16; -1 if the
     * CSRC list runs past the packet.
     */
    private int parseSsrcAndCsrc(byte[] rtpFrame, int currIndex, int rtpFrameLength, boolean isVideoPayload, int csrcLength) {
        // parse timestamp
        long timeStamp = byteArrayToInt(rtpFrame, currIndex, 4) & 0xFFFFFFFFL;
        if (mDeviceType == DEVICE_TYPE_ANDROID) {
            // Treats the RTP timestamp as 90 kHz ticks and scales it to microseconds like the PES
            // path; the cast truncates.
            timeStamp = (long) (timeStamp * 11.111111);
        }
        if (isVideoPayload) {
            mVideoTs = timeStamp;
        } else {
            mAudioTs = timeStamp;
        }
        currIndex = currIndex + 4;
        // parse ssrc
        int ssrcIdentifier = byteArrayToInt(rtpFrame, currIndex, 4);
        // One SSRC is shared by audio and video; a different one is reported to the listener, but
        // the packet is still processed.
        if (ssrcIdentifier != mSsrc) {
            if (mSsrc == 0xFFFFFFFF) {
                HiSightLog.debug("HiSight-M-RtpDepacket", "recv ssrcIdentifier" + ssrcIdentifier);
                mSsrc = ssrcIdentifier;
            } else {
                onSsrcError(ssrcIdentifier, mSsrc);
            }
        }
        currIndex = currIndex + 4;
        // parse csrc
        int length = 4 * 2;
        if (csrcLength > 0) {
            length = 4 * csrcLength;
            if (currIndex + length > rtpFrameLength) {
                reportError("ERROR : want to read rtpCSRC, rtpCsrcLength is : " + csrcLength + ", currIndex is : "
                    + currIndex + ", rtpFrameLength is : " + rtpFrameLength);
                return -1;
            }
            // The list is read and reported only when armed by a marker; both branches return the
            // same 8 + 4 * count.
            if (mStartCsrcNotify) {
                int[] csrcArray = new int[csrcLength];
                int csrcIndex = currIndex;
                length = 4 * 2;
                for (int index = 0; index < csrcArray.length; index++) {
                    csrcArray[index] = byteArrayToInt(rtpFrame, csrcIndex, 4);
                    csrcIndex = csrcIndex + 4;
                    length = length + 4;
                }
                notifyRecvCsrc(csrcArray);
                mStartCsrcNotify = false;
            } else {
                length = length + 8;
            }
        }
        return length;
    }

    /**
     * Audio uses a single flag byte and returns 1. Video reads a 2-byte format, a 2-byte length
     * counted in bytes, then the body, and returns the bytes consumed; format 1 with length 16
     * gives 20.
     */
    private int parseCustomExpand(byte[] rtpFrame, int currIndex, int rtpFrameLength, boolean isVideoPayload) {
        int length = 0;
        if (!isVideoPayload) {
            mAudioCustomExpandFlag = byteArrayToInt(rtpFrame, currIndex, 1);
            HiSightLog.debug("HiSight-M-RtpDepacket",
                "audio expand " + rtpFrame[currIndex] + ", mAudioExpandFlag = " + mAudioCustomExpandFlag);
            return 1;
        }
        // Format, length and at least one more byte must lie before the end of the packet.
        if (currIndex + 2 + 2 >= rtpFrameLength) {
            reportError("ERROR : want to read acme rtp expand, currIndex is : " + currIndex
                + ", rtpFrameLength is: " + rtpFrameLength);
            return -1;
        }
        int customExpandFormat = byteArrayToInt(rtpFrame, currIndex, 2);
        // The format's low bit must be 1; otherwise the error is reported and the same two bytes
        // are read again as the length.
        if ((customExpandFormat & 1) != 1) {
            reportError("ERROR : recv acmeRtpExpandPacket, but format is illegal, expect : 1, but recv" + customExpandFormat);
        } else {
            length = length + 2;
            currIndex = currIndex + 2;
        }
        int customExpandLength = byteArrayToInt(rtpFrame, currIndex, 2);
        currIndex = currIndex + 2;
        // The body must end before the packet does, so at least one byte of RTP payload remains.
        if (currIndex + customExpandLength >= rtpFrameLength) {
            reportError(
                "ERROR : want to read acme rtp expand payload, mAcmeRtpExpandLength is : " + customExpandLength
                    + ", currIndex is : " + currIndex + ", rtpFrameLength is : " + rtpFrameLength);
            return -1;
        }
        byte[] customExpandPayload = new byte[customExpandLength];
        System.arraycopy(rtpFrame, currIndex, customExpandPayload, 0, customExpandPayload.length);
        length = length + 2 + customExpandLength;
        // The body is copied every time but parsed only while armed by a marker.
        if (mStartExpandNotify) {
            parseCustomExpandPacket(customExpandPayload);
            mStartExpandNotify = false;
        }
        return length;
    }

    /**
     * Checks the extension body: at least 12 bytes, a multiple of 4, the identifier in bytes 0-2
     * and a nonzero part length in byte 3, whose value is not otherwise used, before parsing
     * fields from byte 4.
     */
    private void parseCustomExpandPacket(byte[] rtpExpandPacket) {
        if (rtpExpandPacket == null || rtpExpandPacket.length == 0) {
            reportError("ERROR : acmeRtpExpandDepacketizer, expandPacket is null");
            return;
        }
        int rtpExpandLength = rtpExpandPacket.length;
        if (rtpExpandLength < MINIMUM_RTP_LENGTH || (rtpExpandLength % RTP_EXPANSION_PART_PADDING_ALIGNMENT_LENGTH) != 0) {
            reportError("ERROR : RtpExpandLength is illegal, length is : " + rtpExpandLength);
            return;
        }
        int customExpandHeaderIdentifier = byteArrayToInt(rtpExpandPacket, 0, 3);
        if (customExpandHeaderIdentifier == RTP_EXPAND_PART_HEADER_IDENTIFIER) {
            int customExpandPartLength = byteArrayToInt(rtpExpandPacket, 3, 1);
            if (customExpandPartLength < 1) {
                reportError("ERROR : RtpExpandPartLength is illegal, part length is : " + customExpandPartLength);
                return;
            }
            parseRtpExtensionPart(4, rtpExpandPacket, rtpExpandLength);
        } else {
            reportError("ERROR : RTP_EXTENSION_PART_HEADER_IDENTIFIER format is illegal, expect : "
                + RTP_EXPAND_PART_HEADER_IDENTIFIER + ", but recv " + customExpandHeaderIdentifier);
        }
        return;
    }

    /**
     * Parse RTP extension part, which starts with two 2-byte fields followed by the extension body.
     */
    private void parseRtpExtensionPart(int currIndex, byte[] rtpExpandPacket, int rtpExpandLength) {
        // Both values are discarded and only the index advances; the reads still report an error
        // if they run past the end.
        byteArrayToInt(rtpExpandPacket, currIndex, 2);
        currIndex = currIndex + 2;
        byteArrayToInt(rtpExpandPacket, currIndex, 2);
        currIndex =  currIndex + 2;
        // rotation is carried in the high nibble, navigationbar showing information in bits 2-3 of the same byte.
        if (currIndex >= rtpExpandLength) {
            reportError("ERROR : RTP_EXTENSION_PART format is illegal, currIndex is " + currIndex + ", Total AcmeRtpExpandLength is " + rtpExpandLength);
            return;
        }
        int newRotation = parseRotation(currIndex, rtpExpandPacket, rtpExpandLength);
        int rotationIndex = currIndex;
        currIndex = currIndex + 1;
        // The navigation bar counts as showing only when bits 3-2 are binary 10; 00, 01 and 11 all
        // mean not showing.
        boolean newIsNavigationbarShowing = (rtpExpandPacket[rotationIndex] & 0x0C) == 0x08;
        mRotation = newRotation;
        mIsNavigationbarShowing = newIsNavigationbarShowing;
        if (currIndex >= rtpExpandLength) {
            reportError("ERROR : RTP_EXTENSION_PART format is illegal, currIndex is " + currIndex + ", Total Length is " + rtpExpandLength);
            return;
        }
        // other item
        if (rtpExpandLength <= 12) {
            HiSightLog.debug("HiSight-M-RtpDepacket", "onRecvAcmeRtpExpand, no other items to depacket.");
            return;
        }

        // parse video information(display mode, width, height).
        parseDisplayMode(currIndex, rtpExpandPacket, rtpExpandLength);
        currIndex = parseVideoSize(currIndex + 1, rtpExpandPacket, rtpExpandLength);

        // Only a change in display mode or size tells the listener; a change in rotation alone is
        // stored but not reported here.
        if (mListener != null && mVideoSizeChanged) {
            HiSightLog.debug("HiSight-M-RtpDepacket",
                "onRecvAcmeRtpExpand, Rotation is : " + mRotation + ", IsNavigationbarShowing : "
                    + mIsNavigationbarShowing + ", headerIndex: " + currIndex + ", expandPacketLength: "
                    + rtpExpandLength);
            mVideoSizeChanged = false;
            mListener.onDisplayInfoChange(mDisplayMode, mVideoWidth, mVideoHeight, mRotation, mIsNavigationbarShowing);
        }

        // Slice flags are optional; when absent the previous value stays in force.
        if (currIndex >= rtpExpandLength) {
            return;
        }

        // slice flags
        mSliceBufferPositionFlag = byteArrayToInt(rtpExpandPacket, currIndex,
            Integer.SIZE / Byte.SIZE);
    }

    /**
     * Checks a reassembled PES buffer, takes its PTS and passes the data after the header to
     * emitEsFrame. With PTS only and no extension the data starts at byte 14; with PTS and DTS at
     * 19.
     */
    private void parsePesFrame(int payloadType, byte[] rtpPayload) throws IOException {
        if (rtpPayload == null || rtpPayload.length == 0) {
            reportError("ERROR : doPesDepacketizer, pesFrame is null");
            return;
        }
        int pesFrameLength = rtpPayload.length;
        if (pesFrameLength < PES_HEAD_MANDATORY_LENGTH) {
            reportError("ERROR : pesFrame is Too short to be valid PES header");
            return;
        }
        int currIndex = 0;

        /* pes header format:
         * byte0-2: PES packet start code prefix
         * byte3: stream id
         * byte4-5: pes packet length
         * byte6-7: pes flags
         * byte8: pes header data length
         */
        int currPESHeader = byteArrayToInt(rtpPayload, currIndex, 3);
        currIndex = currIndex + 3;
        if (currPESHeader != RtpDepacketizer.PES_HEADER_IDENTIFIER) {
            reportError("ERROR : pes header is illegal, currPESHeader is : " + currPESHeader
                + ", PES_HEADER_IDENTIFIER is : " + RtpDepacketizer.PES_HEADER_IDENTIFIER);
            return;
        }
        // The stream id is read only to advance the index.
        int streamId = rtpPayload[currIndex++];
        int pesLength = byteArrayToInt(rtpPayload, currIndex, 2);
        currIndex = currIndex + 2;
        // A length field of 0 is accepted as unbounded; otherwise it must cover the whole buffer
        // exactly, e.g. a 100-byte buffer needs 94.
        if (pesLength + PES_HEAD_LENGTH != pesFrameLength && pesLength != 0) {
            reportError("ERROR : pes length is illegal, pesLength is : " + pesLength
                + ", pesFrameLength is : " + pesFrameLength);
            return;
        }
        // pes flags
        int pesFlag = rtpPayload[currIndex++] & 0xFF;
        // The first flag byte must be exactly 0x84; any other combination drops the frame.
        if (pesFlag != 0x84) {
            reportError("ERROR : pesFlag is illegal, pesFlag is : " + pesFlag);
            return;
        }
        pesFlag = rtpPayload[currIndex++] & 0xFF;

        // The top two bits select the timestamps present: 2 for PTS only, 3 for PTS and DTS;
        // anything else is rejected below.
        int ptsDtsFlags = (pesFlag & 0xFF) >> 6;
        boolean hasExtension = (pesFlag & RtpDepacketizer.PES_FLAG_ORIGINAL_OR_COPY) != 0;
        int headDataLength = rtpPayload[currIndex++] & 0xFF;
        if ((ptsDtsFlags != 0x2) && (ptsDtsFlags != 0x3)) {
            reportError("ERROR : pesFlag is illegal, pesFlag is : " + pesFlag);
            return;
        }
        long pts = byteArrayToLong(rtpPayload, currIndex, RtpDepacketizer.PES_HEAD_LENGTH - 1);
        currIndex = currIndex + RtpDepacketizer.PES_HEAD_LENGTH - 1;
        // with PTS and DTS, the 5 DTS bytes follow the PTS and are not part of the frame
        if (ptsDtsFlags == 0x3) {
            currIndex = currIndex + RtpDepacketizer.PES_HEAD_LENGTH - 1;
        }

        // headDataLength is used only with the extension flag; without it the data is taken to
        // start right after the timestamps.
        if (headDataLength > 0 && hasExtension) {
            // pes extension
            parsePesExpand(rtpPayload, currIndex, headDataLength, pesFrameLength);
            // Skips the extension plus one byte; with PTS only and headDataLength 3 the data
            // starts at 14 + 3 + 1 = 18.
            currIndex = currIndex + headDataLength + 1;
        }
        emitEsFrame(payloadType, pts, currIndex, rtpPayload);
    }

    /**
     * Checks bounds and the identifier byte, then hands the bytes after the identifier to
     * onMediaBytes; the PES frame itself is still emitted if this fails.
     */
    private void parsePesExpand(byte[] pesFrame, int currIndex, int pesExpandLength, int pesFrameLength) {
        if (currIndex + pesExpandLength > pesFrameLength) {
            reportError("ERROR : pesExpand is illegal, pesExpandLength is : " + pesExpandLength + ", current Index is" + currIndex
                + ", pesFrameLength is : " + pesFrameLength);
            return;
        }
        int pesExpandIdentifier = pesFrame[currIndex] & 0xFF;
        if (pesExpandIdentifier != PES_EXTENSION_IDENTIFIER) {
            reportError("ERROR : pesExpand is illegal, pesExpandIdentifier should be : "
                + PES_EXTENSION_IDENTIFIER + ", current pesExpandIdentifier is" + pesExpandIdentifier);
            return;
        }
        // A length of 1 would leave no body after the identifier.
        if (pesExpandLength == 1) {
            reportError("ERROR : pesExpand is illegal, PESExpandLength is : " + pesExpandLength);
            return;
        }
        pesExpandLength--;
        byte[] pesExpandPayload = new byte[pesExpandLength];
        System.arraycopy(pesFrame, currIndex + 1, pesExpandPayload, 0, pesExpandPayload.length);
        if (mListener != null) {
            HiSightLog.debug("HiSight-M-RtpDepacket", "onRecvPesExpand");
            mListener.onMediaBytes(pesExpandPayload);
        }
    }

    /**
     * Copies the bytes after psOffSet, decrypts them when a crypto mode and key are set,
     * optionally joins video slices, and queues one Frame per picture or audio frame.
     */
    private void emitEsFrame(int payloadType, long pts, int psOffSet, byte[] psFrame) throws IOException {
        if (psFrame == null || psFrame.length == 0) {
            reportError("ERROR : esFrame is null, unable to encrypt");
            return;
        }
        int esFrameLength = psFrame.length - psOffSet;
        if (esFrameLength <= 0) {
            reportError("ERROR : esFrame is illegal, start : " + psOffSet + ", esFrame.length is : "
                + psFrame.length);
            return;
        }
        byte[] esFrame = new byte[esFrameLength];
        boolean isVideoPayload = isVideoPayloadType(payloadType);
        System.arraycopy(psFrame, psOffSet, esFrame, 0, esFrameLength);
        // decrypt esFrame
        byte[] encodeData;
        long decryptionTime = 0;
        // Video and audio use separate shared Cipher objects, selected by payload type.
        if (mCryptoMode > 0 && mSessionKeys != null) {
            long startDecryptionTime = System.nanoTime();
            encodeData = AlgorithmUtil
                .decrypt(mCryptoMode, esFrame, mSessionKeys,
                    isVideoPayload ? obtainVideoCipher(mCryptoMode) : obtainAudioCipher(mCryptoMode));
            decryptionTime = (System.nanoTime() - startDecryptionTime) / 1000;
            // An empty result means decryption failed; the frame is dropped and mAccumulationTime
            // is not reset.
            if (encodeData.length == 0) {
                HiSightLog.debug("HiSight-M-RtpDepacket", "decrypt fail, length is " + encodeData.length);
                reportError("decrypt esFrame fail");
                return;
            } else if (decryptionTime > 5000) {
                HiSightLog.debug("HiSight-M-RtpDepacket", "NOTICE : decrypt time cost : " + decryptionTime
                    + ", before len : " + esFrame.length + ", after len : " + encodeData.length);
            }
        } else {
            encodeData = esFrame;
        }
        Frame localFrame = null;
        if (isVideoPayload) {
            // The flag comes from the latest parsed extension, which for video is normally the
            // marked packet that completed this frame.
            boolean hasMoreSlices = (mSliceBufferPositionFlag & RTP_EXTENSION_SLICE_FLAGS_MORE) == RTP_EXTENSION_SLICE_FLAGS_MORE;
            if (mIsSliceSplice) {
                if (mSliceStream == null) {
                    mSliceStream = new ByteArrayOutputStream();
                }
                // A new pts while slices are still pending discards them, as their final slice
                // never arrived.
                if (pts != mSliceTimestamp) {
                    if (mSliceStream.size() > 0) {
                        HiSightLog.error("HiSight-M-RtpDepacket", "ERROR : CurrTimestamp is " + mSliceTimestamp
                            + ", latestTimestamp is " + pts);
                        mSliceStream.close();
                        mSliceStream = null;
                        mSliceStream = new ByteArrayOutputStream();
                    }
                    mSliceTimestamp = pts;
                }
                // Intermediate slices are only buffered; no Frame is queued and read time keeps
                // accumulating.
                if (hasMoreSlices) {
                    mSliceStream.write(encodeData, 0, encodeData.length);
                    return;
                }
                // The final slice is appended to any earlier ones; e.g. slices A and B with the
                // more flag and C without it, all with one pts, are queued as A+B+C. With nothing
                // buffered, encodeData goes out alone.
                if (mSliceStream.size() > 0) {
                    mSliceStream.write(encodeData, 0, encodeData.length);
                    encodeData = mSliceStream.toByteArray();
                    mSliceStream.close();
                    mSliceStream = null;
                    mSliceStream = new ByteArrayOutputStream();
                }
            }
            // Carries the PES pts, the RTP timestamp, the last packet time, the accumulated read
            // time and the decryption time.
            localFrame = new Frame(encodeData, pts, mVideoTs, mLastReportTime, mAccumulationTime,
                decryptionTime);
            localFrame.setBufferInfoFlag(mSliceBufferPositionFlag);
        } else {
            localFrame = new Frame(encodeData, pts, mAudioTs, mLastReportTime, mAccumulationTime, decryptionTime);
            localFrame.setFlag(mAudioCustomExpandFlag);
        }
        (isVideoPayload ? mRecvQueue : mAudioQueue).putFrame(localFrame);
        // Resets here so the next frame's read time starts from zero.
        mAccumulationTime = 0;
    }

    /**
     * Returns true to suppress wrap detection in byteArrayToLong: bit 0 of the audio flag marks
     * silence and records the time; the first unflagged call after that adjusts the wrap count and
     * returns true, and the next call returns true once more and goes back to idle.
     */
    private boolean checkAudioSilence() {
        if (mAudioCustomExpandFlag == 0 && mAudioSilenceTime == 0) {
            return false;
        }
        // Expand flag bit 0 is set: record the current time.
        if ((mAudioCustomExpandFlag & 1) != 0) {
            mAudioSilenceTime = System.nanoTime() / 1000;
            return false;
        } else if (mAudioSilenceTime > 0) {
            // Update the timestamp wrap count from the time elapsed since then.
            long time = (mLastPesTimestamp + (mTimestampWrapCount << 32)) * 100 / 9 + System.nanoTime() / 1000;
            // Divides the time since the last flagged packet by a fixed divisor to get a wrap
            // count, which may only raise mTimestampWrapCount.
            long count = (time - mAudioSilenceTime) / 47721858833L;
            if ( count > mTimestampWrapCount) {
                mTimestampWrapCount = count;
                HiSightLog.error("HiSight-M-RtpDepacket", "audio silent pes timestamp wrap count = " + mTimestampWrapCount);
            }
            // -1 makes the next call return true once more before going idle.
            mAudioSilenceTime = -1;
        } else if (mAudioSilenceTime < 0) {
            mAudioSilenceTime = 0;
        } else {
            return false;
        }
        return true;
    }

    /**
     * At each sequence number divisible by 1000, logs how many in-order packets arrived since the
     * previous such number, then starts a new window; the first window is only recorded.
     */
    private void logPeriodicStats(boolean isVideo, int sequenceNumber) {
        if (isVideo) {
            if (sequenceNumber % RTP_PACKET_ANALYZE_NUM == 0) {
                if (mOldVideoRtpNum != 0xFFFFFFFF) {
                    HiSightLog.debug("HiSight-M-RtpDepacket",
                        "lastVideoRtpPacketAnalyze : " + mOldVideoRtpNum + ", currVideoRtpPacketNum : "
                            + sequenceNumber + ", recv " + mVideoRtpCount + " ordered VideoPacket in total "
                            + RTP_PACKET_ANALYZE_NUM + " packets!");
                }
                mVideoRtpCount = 0;
                mOldVideoRtpNum = sequenceNumber;
            }
        } else if (sequenceNumber % RTP_PACKET_ANALYZE_NUM == 0) {
            if (mOldAudioRtpNum != 0xFFFFFFFF) {
                HiSightLog.debug("HiSight-M-RtpDepacket",
                    "lastAudioRtpPacketAnalyze : " + mOldAudioRtpNum + ", currAudioRtpPacketNum : "
                        + sequenceNumber + ", recv " + mAudioRtpCount + " ordered AudioPacket in total "
                        + RTP_PACKET_ANALYZE_NUM + " packets!");
            }
            mAudioRtpCount = 0;
            mOldAudioRtpNum = sequenceNumber;
        }
    }

    private void assembleRtpPayload(boolean isRtpMarkerSet, int payloadType, int sequenceNumber,
        byte[] rtpPayload)
        throws IOException {
        // Shares the instance lock with resetForPlaying and stopDepacketizer, so buffers aren't
        // cleared during assembly.
        synchronized (this) {
            boolean isVideo = isVideoPayloadType(payloadType);
            // create baos if missing
            if (mVideoBaos == null) {
                mVideoBaos = new ByteArrayOutputStream();
            }
            if (mAudioBaos == null) {
                mAudioBaos = new ByteArrayOutputStream();
            }
            // if payload marker is set, that means the last segmented data has been got
            if (isRtpMarkerSet) {
                // For audio a marker flushes the data buffered from earlier packets before this
                // payload is added, so the marked packet starts the next audio frame.
                if (!isVideo) {
                    if (!mAudioPacketLoss) {
                        parsePesFrame(payloadType, mAudioBaos.toByteArray());
                    }
                    // Sets the last number to one before this packet so the check below counts it
                    // as in order; e.g. 500 becomes 499, and 0 becomes 64999, which the wrap rule
                    // then accepts.
                    mLatestAudioSeqNumber = ((sequenceNumber + MAX_RTP_SEQUENCE_NUMBER) - 1)
                        % MAX_RTP_SEQUENCE_NUMBER;
                    mAudioPacketLoss = false;
                    mAudioBaos.close();
                    mAudioBaos = null;
                    mAudioBaos = new ByteArrayOutputStream();
                }
            }
            checkSequenceNumber(isVideo, sequenceNumber, payloadType);
            // A gap found just now drops the partial frame and resynchronises on this packet
            // before its payload is written.
            if ((isVideo && mVideoPacketLoss) || (!isVideo && mAudioPacketLoss)) {
                solveRtpPacketLoss(isVideo, sequenceNumber);
            }
            // write data into baos
            if (isVideo) {
                mVideoBaos.write(rtpPayload, 0, rtpPayload.length);
            } else {
                mAudioBaos.write(rtpPayload, 0, rtpPayload.length);
            }
            // if payload marker is set, that means the last segmented data has been got
            if (isRtpMarkerSet) {
                if (isVideo) {
                    if (!mVideoPacketLoss) {
                        parsePesFrame(payloadType, mVideoBaos.toByteArray());
                    }
                    mLatestVideoSeqNumber = sequenceNumber;
                    mVideoPacketLoss = false;
                    mVideoBaos.close();
                    mVideoBaos = null;
                    mVideoBaos = new ByteArrayOutputStream();
                }
            }
        }
    }

    /**
     * Runs only while no loss is pending. With last number 10: 11 is in order; 14 reports (10,
     * 14), moves to 14 and sets the loss flag; 5 is reported but leaves 10 in place. The first
     * packet after a reset is accepted as is.
     */
    private void checkSequenceNumber(boolean isVideo, int sequenceNumber, int payloadType) {
        if (!mVideoPacketLoss && isVideo) {
            if (sequenceNumber == (mLatestVideoSeqNumber + 1)) {
                mLatestVideoSeqNumber = mLatestVideoSeqNumber + 1;
            } else {
                if (mLatestVideoSeqNumber == 0xFFFFFFFF) {
                    mLatestVideoSeqNumber = sequenceNumber;
                } else if ((sequenceNumber == 0)
                    && (mLatestVideoSeqNumber + 1 == MAX_RTP_SEQUENCE_NUMBER)) {
                    mLatestVideoSeqNumber = 0;
                } else {
                    // localize packet loss
                    reportPacketLoss(payloadType, mLatestVideoSeqNumber, sequenceNumber);
                    if (sequenceNumber > mLatestVideoSeqNumber) {
                        mLatestVideoSeqNumber = sequenceNumber;
                    }
                    mVideoPacketLoss = true;
                    return;
                }
            }
            mVideoRtpCount = mVideoRtpCount + 1;
        } else if (!mAudioPacketLoss && !isVideo) {
            if (sequenceNumber == (mLatestAudioSeqNumber + 1)) {
                mLatestAudioSeqNumber = mLatestAudioSeqNumber + 1;
            } else {
                if (mLatestAudioSeqNumber == 0xFFFFFFFF) {
                    mLatestAudioSeqNumber = sequenceNumber;
                } else if ((sequenceNumber == 0)
                    && (mLatestAudioSeqNumber + 1 == MAX_RTP_SEQUENCE_NUMBER)) {
                    mLatestAudioSeqNumber = 0;
                } else {
                    // localize packet loss
                    reportPacketLoss(payloadType, mLatestAudioSeqNumber, sequenceNumber);
                    if (sequenceNumber > mLatestAudioSeqNumber) {
                        mLatestAudioSeqNumber = sequenceNumber;
                    }
                    mAudioPacketLoss = true;
                    return;
                }
            }
            mAudioRtpCount = mAudioRtpCount + 1;
        }
    }

    /**
     * Resynchronises on the current packet and discards bytes buffered for the broken frame, so
     * the next frame is built only from packets after the gap.
     */
    private void solveRtpPacketLoss(boolean isVideo, int sequenceNumber) throws IOException {
        HiSightLog.debug("HiSight-M-RtpDepacket",
            "solveRtpPacketLoss in, seqNumber is " + sequenceNumber);
        if (isVideo) {
            mLatestVideoSeqNumber = sequenceNumber;
            mVideoPacketLoss = false;
            mVideoBaos.close();
            mVideoBaos = null;
            mVideoBaos = new ByteArrayOutputStream();
        } else {
            mLatestAudioSeqNumber = sequenceNumber;
            mAudioPacketLoss = false;
            mAudioBaos.close();
            mAudioBaos = null;
            mAudioBaos = new ByteArrayOutputStream();
        }
    }

    /**
     * The listener gets the payload type with the last good and the current sequence numbers.
     */
    private void reportPacketLoss(int payloadType, int oldRecvNumber, int currRecvNum) {
        // localize packet loss
        HiSightLog.error("HiSight-M-RtpDepacket", "ERROR : ssrc id : " + payloadType
            + ", oldRecvNumber : " + oldRecvNumber + ", currRecvNum : " + currRecvNum);
        if (null != mListener) {
            mListener.onMediaIntInfo(payloadType, oldRecvNumber, currRecvNum);
        }
    }

    /**
     * Both the log line and the listener call happen only when a listener is set.
     */
    private void onSsrcError(int currSsrc, int oldSsrc) {
        if (null != mListener) {
            HiSightLog.error("HiSight-M-RtpDepacket", "ERROR : recv error SSRC identifier : " + currSsrc);
            mListener.onMediaPairInfo(currSsrc, oldSsrc);
        }
    }

    /**
     * An empty list is reported as an error instead of being passed on.
     */
    private void notifyRecvCsrc(int[] csrcArray) {
        if (csrcArray == null || csrcArray.length == 0) {
            reportError("notifyRecvCsrc, but csrcArray is null");
            return;
        }
        if (null != mListener) {
            HiSightLog.debug("HiSight-M-RtpDepacket", "recv CSRC identifier, length is" + csrcArray.length);
            mListener.onMediaInts(csrcArray);
        }
    }

    /**
     * Under the class lock, creates the cipher once with the cryptoMode of the first call; later
     * calls from any instance get the same object whatever mode they pass.
     */
    private static Cipher obtainVideoCipher(int cryptoMode) {
        synchronized (RtpDepacketizer.class) {
            if (sVideoCipher == null) {
                sVideoCipher = AesCipherUtil.getCipherInstance(cryptoMode);
            }
            return sVideoCipher;
        }
    }

    /**
     * Same scheme as obtainVideoCipher, with a separate object for audio.
     */
    private static Cipher obtainAudioCipher(int cryptoMode) {
        synchronized (RtpDepacketizer.class) {
            if (sAudioCipher == null) {
                sAudioCipher = AesCipherUtil.getCipherInstance(cryptoMode);
            }
            return sAudioCipher;
        }
    }

    /**
     * Runs for every packet, even rejected ones, so the watchdog time reflects arrival and not
     * successful parsing.
     */
    private void updateTiming(long readTimeUs) {
        mWatchDogTime = SystemClock.uptimeMillis();
        mLastReportTime = System.nanoTime() / 1000;
        mAccumulationTime = mAccumulationTime + readTimeUs;
    }

    /**
     * Every error is logged and, when a listener exists, also passed to onMediaString.
     */
    private void reportError(String prompt) {
        HiSightLog.debug("HiSight-M-RtpDepacket", prompt);
        if (mListener != null && prompt != null) {
            mListener.onMediaString(prompt);
        }
    }

    /**
     * Audio frames go to this queue; by default they share the queue given to the constructor.
     */
    public void setAudioQueue(FrameQueue audioQueue) {
        // Not synchronised; audio frames queued before this call go to the old queue.
        mAudioQueue = audioQueue;
    }

    /**
     * notify that RtpDepacketizer is playing
     */
    public void resetForPlaying() {
        // Clears sequence tracking, loss flags, rotation, navigation bar state and slice flags and
        // drops partial frames; SSRC, wrap count, display mode and size, and mSliceStream stay as
        // they were.
        synchronized (this) {
            HiSightLog.debug("HiSight-M-RtpDepacket", "notifyRtpDepacketizerPlaying");
            mLatestVideoSeqNumber = 0xFFFFFFFF;
            mVideoPacketLoss = false;
            mLatestAudioSeqNumber = 0xFFFFFFFF;
            mAudioPacketLoss = false;
            mRotation = 0;
            mIsNavigationbarShowing = false;
            mSliceBufferPositionFlag = 0;
            try {
                if (null != mVideoBaos) {
                    mVideoBaos.close();
                }
            } catch (IOException e) {
                HiSightLog.error("HiSight-M-RtpDepacket",
                    "ERROR : notifyRtpDepacketizerPlaying, videoBaos " + e.toString());
            }
            try {
                if (null != mAudioBaos) {
                    mAudioBaos.close();
                }
            } catch (IOException e1) {
                HiSightLog.error("HiSight-M-RtpDepacket",
                    "ERROR : notifyRtpDepacketizerPlaying, audioBaos " + e1.toString());
                mAudioBaos = null;
            }
            // Nulled whether or not close failed, so assembly starts with fresh buffers.
            mVideoBaos = null;
            mAudioBaos = null;
        }
    }

    /**
     * set device type
     */
    public void setDeviceType(int deviceType) {
        // Not synchronised; it affects timestamps parsed after the call, including whether wraps
        // are counted.
        mDeviceType = deviceType;
        HiSightLog.debug("HiSight-M-RtpDepacket", "RtpDepacketizer setDeviceType in, deviceType is " + mDeviceType);
    }

    /**
     * notify the RTCP offset
     */
    public void onRtcpOffset(long offset) {
        // Calculate the RTCP offset.
        HiSightLog.debug("HiSight-M-RtpDepacket", "RTCP Stored offset " + offset);
        // Example: offsets 5000 then 5300 give a delta of 300; 5000 then 7000 give 2000, which is
        // above 1000 and becomes 0.
        mIsRtcpStart = true;
        // An offset of 0 cannot be told apart from none, so it is stored as a first offset again.
        if (mLastOffsetTime == 0) {
            mLastOffsetTime = offset;
        } else {
            if (offset > mLastOffsetTime) {
                mOffsetDelta = offset - mLastOffsetTime;
            } else {
                mOffsetDelta = mLastOffsetTime - offset;
            }
            if (mOffsetDelta > 1000) {
                mOffsetDelta = 0;
            }
            mLastOffsetTime = offset;
        }
    }

    /**
     * get last active uptime
     */
    public long getLastActiveUptime() {
        // Milliseconds of uptime at the latest onFrame call, or 0 before any.
        return mWatchDogTime;
    }

    /**
     * depacketize the RTP packet
     */
    public void onFrame(byte[] rtpFrame, long readTimeUs) throws IOException {
        // Parses one RTP packet and feeds its payload to frame assembly; malformed packets are
        // reported and ignored.
        updateTiming(readTimeUs);
        // check rtp header
        int rtpFrameLength = checkRtpHeader(rtpFrame);
        if (rtpFrameLength == -1) {
            return;
        }
        // read the first header byte (version, padding, extension, csrc count)
        int rtpHeaderFlags = (rtpFrame[0] & 0xFF);
        if (!checkRtpVersion(rtpHeaderFlags)) {
            return;
        }
        // read last 7 bits of (payloadType)
        int payloadType = rtpFrame[1] & 0x7F;
        boolean isVideoPayload = isVideoPayloadType(payloadType);
        int currIndex = 1;
        if (currIndex >= rtpFrameLength) {
            reportError("ERROR : doRtpDepacketizer format is illegal, currIndex is " + currIndex
                + ", Total Length is " + rtpFrameLength);
            return;
        }
        // read the marker bit
        boolean isRtpMarkerSet = ((rtpFrame[currIndex++] >> 7) & 0x1) == 1;
        if (isRtpMarkerSet) {
            // A marked packet re-arms CSRC and extension parsing for itself.
            mStartCsrcNotify = true;
            mStartExpandNotify = true;
        }

        // read seqnumber    2byte
        int sequenceNumber = byteArrayToInt(rtpFrame, currIndex, 2);
        currIndex = currIndex + 2;
        HiSightLog.performance("HiSight-M-RtpDepacket", "doRtpDepacketizer, seqNumber: " + sequenceNumber);
        // read timestamp    4byte ; read ssrcidentifier    4byte ; read csrcindetifiers   (csrc byte)
        int ssrcCsrcLength = parseSsrcAndCsrc(rtpFrame, currIndex, rtpFrameLength, isVideoPayload,
            rtpHeaderFlags & 0xF);
        if (ssrcCsrcLength != -1) {
            currIndex = currIndex + ssrcCsrcLength;
        }
        int customExpandLength = 0;
        // Cleared per packet so an audio packet without an extension carries flag 0.
        mAudioCustomExpandFlag = 0;
        // Bit 4 of the first byte is the RTP extension bit.
        if ((rtpHeaderFlags >> 4 & 1) == 1) {
            customExpandLength = parseCustomExpand(rtpFrame, currIndex, rtpFrameLength, isVideoPayload);
            if (customExpandLength == -1) {
                return;
            }
            currIndex = currIndex + customExpandLength;
        }
        // At least one payload byte must remain after the header and extension.
        int rtpPayloadLength = rtpFrameLength - currIndex;
        if (rtpPayloadLength <= 0) {
            reportError("ERROR : rtp payload is unavailable " + rtpPayloadLength);
            return;
        }
        byte[] rtpPayload = new byte[rtpPayloadLength];
        System.arraycopy(rtpFrame, currIndex, rtpPayload, 0, rtpPayload.length);

        assembleRtpPayload(isRtpMarkerSet, payloadType, sequenceNumber, rtpPayload);
        // Statistics run after assembly so the in-order count includes this packet.
        logPeriodicStats(isVideoPayload, sequenceNumber);
    }

    /**
     * RtpDepacketizer stop
     */
    public void stopDepacketizer() {
        // Closes and drops every buffer, including pending slices, under the instance lock.
        synchronized (this) {
            HiSightLog.debug("HiSight-M-RtpDepacket", "stopRtpDepacketizer");
            try {
                if (null != mVideoBaos) {
                    mVideoBaos.close();
                }
            } catch (IOException e4) {
                HiSightLog.error("HiSight-M-RtpDepacket", "ERROR : stopRtpDepacketizer, videoBaos " + e4.toString());
            }
            try {
                if (null != mAudioBaos) {
                    mAudioBaos.close();
                }
            } catch (IOException e5) {
                HiSightLog.error("HiSight-M-RtpDepacket", "ERROR : stopRtpDepacketizer, audioBaos " + e5.toString());
            }
            try {
                if (null != mSliceStream) {
                    mSliceStream.close();
                }
            } catch (IOException e) {
                HiSightLog.error("HiSight-M-RtpDepacket", "ERROR : stopRtpDepacketizer, sliceStream " + e.toString());
            }
            mVideoBaos = null;
            mAudioBaos = null;
            mSliceStream = null;
            // Overwrites the key bytes in place with zeros; the array itself stays allocated.
            if (mSessionKeys != null) {
                byte[] zeros = new byte[mSessionKeys.length];
                System.arraycopy(zeros, 0, mSessionKeys, 0, mSessionKeys.length);
                HiSightLog.debug("HiSight-M-RtpDepacket", "RtpDepacketizer set session key null");
            }
        }
    }
}
