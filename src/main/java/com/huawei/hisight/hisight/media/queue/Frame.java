/*
 * Carries one received media payload and its timing data through the receive queue. The
 * six-argument constructor fills in the network timing fields and leaves the key-frame mark false.
 * The queue sets the key-frame mark and the flag bits after it inspects the payload, and the
 * getters return the same array and values that were stored.
 */
package com.huawei.hisight.hisight.media.queue;

public class Frame {
    private byte[] mByteBuffer;
    private long mRecvTimestamp;
    private long mTimestamp;
    private long mRtpTimestamp;
    private long mNetDelayUs;
    private boolean mKeyFrame;
    /**
     * Bit field: RecvQueue ORs its cache-start and silent bits into the current value, so any
     * writer has to keep the bits already set.
     */
    private int mFlag;
    private long mDecryptTimeUs;
    /**
     * Stays 0 unless setBufferInfoFlag is called; RecvQueue only logs it.
     */
    private int mBufferInfoFlag = 0;

    public Frame(byte[] byteBuffer, long timestamp, long rtpTimestamp,
            long recvTimestamp, long netDelayUs, long decryptTimeUs) {
        this(byteBuffer, timestamp, false);
        mRtpTimestamp = rtpTimestamp;
        mRecvTimestamp = recvTimestamp;
        mNetDelayUs = netDelayUs;
        mKeyFrame = false;
        mDecryptTimeUs = decryptTimeUs;
    }

    public Frame(byte[] byteBuffer, long timestamp, boolean isKeyFrame) {
        mByteBuffer = byteBuffer;
        mTimestamp = timestamp;
        mKeyFrame = isKeyFrame;
    }

    /**
     * Package-private, so only queue code can mark a key frame; RecvQueue calls it after pacing
     * succeeds, just before it adds the frame.
     */
    void setKeyFrame(boolean keyFrame) {
        mKeyFrame = keyFrame;
    }

    public int getBufferInfoFlag() {
        return mBufferInfoFlag;
    }

    public long getDecryptTimeUs() {
        return mDecryptTimeUs;
    }

    public int getFlag() {
        return mFlag;
    }

    public long getNetDelayUs() {
        return mNetDelayUs;
    }

    public byte[] getPayloads() {
        return mByteBuffer;
    }

    public long getRecvTimestamp() {
        return mRecvTimestamp;
    }

    public long getRtpTimestamp() {
        return mRtpTimestamp;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public boolean isKeyFrame() {
        return mKeyFrame;
    }

    public void setBufferInfoFlag(int bufferInfoFlag) {
        mBufferInfoFlag = bufferInfoFlag;
    }

    public void setFlag(int silentFlag) {
        mFlag = silentFlag;
    }

    public void setPayloads(byte[] byteBuffer) {
        mByteBuffer = byteBuffer;
    }

    public void setRtpTimestamp(long rtpTimestamp) {
        mRtpTimestamp = rtpTimestamp;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }
}
