/*
 * Buffers received audio or video frames between a thread that calls putFrame and one that calls
 * takeFrame, with list access guarded by mLock and wait/notifyAll. Buffered time is estimated from
 * the list length, and once it passes mMaxCacheUs, video skips ahead to a key frame while audio is
 * emptied. With requestCache on, the consumer is held back until enough time is buffered. A video
 * queue and an audio queue can be joined through setCallback, so video can start or stop audio
 * caching and trigger seeks, and audio can read how far video lags.
 */
package com.huawei.hisight.hisight.media.queue;

import android.annotation.SuppressLint;

import com.huawei.hisight.core.HiSightLog;

import java.util.ArrayList;

/**
 * Receive queue that buffers audio or video frames and paces their delivery.
 */
public class RecvQueue implements FrameQueue {
    /**
     * Caps on buffered time in microseconds. Past the cap, an incoming video key frame clears the
     * queue and an audio take empties it; the 2 s cap replaces both while caching is requested.
     */
    private static final long MAX_CACHE_TIME_AUDIO_US = 600000;
    private static final long MAX_CACHE_TIME_VIDEO_US = 150000;
    private static final long MAX_CACHE_TIME_VIDEO_US_FEATHERING = 2000000;
    /**
     * Shared sentinel returned by takeFrame whenever no frame is handed out; it has a null payload
     * and timestamp -1.
     */
    private static final Frame EMPTY_FRAME = new Frame(null, -1, false);
    private static final String TAG = "HiSight-M-RecvQueue";
    private static final long DEFAULT_WAIT_TIME_MS = 500;
    /**
     * 50 ms serves three roles: the net-delay warning level, the amount subtracted from thresholds
     * in setCaching, and the amount subtracted from the video lag in takeAudioFrame.
     */
    private static final long LOW_DELAY_US = 50000;
    /**
     * 30 ms is both the highest average decode time that still allows receiver pacing and the
     * smallest audio start wait that is applied.
     */
    private static final long HIGH_DELAY_US = 30000;
    private static final long STABLE_DELAY_US = 120000;
    /**
     * Multiplies the frame rate so the pacing interval is about 10% shorter than nominal; at 30
     * fps it is 1000000 / 33.0 = 30303 µs.
     */
    private static final double STABLE_DELAY_ACCURACY = 1.1;
    /**
     * Bits in Frame's flag field; the video cache-start bit and the audio silent bit share value
     * 1, and each queue reads only the bits for its own media type.
     */
    private static final int VIDEO_CACHE_START_FLAG = 1;
    private static final int AUDIO_SILENT_FLAG = 1;
    private static final int AUDIO_CACHE_START_FLAG = 2;
    private static final int FEATHERING_SCENE_ID = 1;
    private final boolean mIsAudio;
    private final ArrayList<Frame> mFrames;
    private final Object mLock = new Object();
    private long mFrameRate;
    private final long mSampleRate;
    private long mFrameIntervalUs = 0;
    private long mLastPutTimeUs = 0;
    private long mLastRtpTimestamp = 0;
    private boolean mCaching = false;
    private long mCacheThresholdUs = 0;
    private long mLastUnstableUs = 0;
    /**
     * Set by requestCache to 2 s while caching is requested, otherwise to 600 ms for audio or 150
     * ms for video.
     */
    private long mMaxCacheUs;
    /**
     * Running total of playback time skipped by seekToKeyFrame; it is only logged.
     */
    private long mSeekLatencyUs = 0;
    private long mLastWaitUs = 0;
    private boolean mIsCacheRequested = false;
    private long mTimestampDelta = 0;
    private long mLastTimestamp = 0;
    private FrameQueue mCallback;
    /**
     * Timestamp of the last video frame taken, or of the newest frame discarded by clear;
     * takeVideoFrame measures its wait against it.
     */
    private long mLastClearTimestamp = 0;
    /**
     * True after clear until takeVideoFrame sees a gap over 500 ms or finds no previous timestamp;
     * while it is true, the video wait is the nominal frame interval.
     */
    private boolean mResetPts = false;
    private boolean mEnableReceiverSpeed = false;
    private long mStartTimeUs = 0;
    private long mFrameCount = 0;
    private long mAvgVideoDecoderTimeUs = 0;
    private int mTriggerSceneId = 0;
    private boolean mLastSilent = false;
    private boolean mNeedStart = false;

    /**
     * Creates a receive queue.
     *
     * @param isAudio  true for an audio queue, false for a video queue
     * @param frameRate  video frame rate
     * @param sampleRate audio sample rate
     */
    public RecvQueue(boolean isAudio, int frameRate, int sampleRate) {
        HiSightLog.debug(TAG, "RecvQueue Constructor in");
        mIsAudio = isAudio;
        mFrameRate = frameRate;
        mSampleRate = sampleRate;
        if (mFrameRate > 0) {
            mFrameIntervalUs = (long) (1000000.0 / (mFrameRate * STABLE_DELAY_ACCURACY));
        }
        mFrames = new ArrayList<>(200);
        mMaxCacheUs = mIsCacheRequested ? MAX_CACHE_TIME_VIDEO_US_FEATHERING
                : mIsAudio ? MAX_CACHE_TIME_AUDIO_US : MAX_CACHE_TIME_VIDEO_US;
    }

    /**
     * Measures the arrival rate over windows of at least one second. When receiver pacing is on,
     * it sleeps so that frames are not put faster than their RTP timestamps advance. It runs
     * inside putVideoFrame's lock, so the consumer is blocked while it sleeps.
     */
    private void paceVideoFrame(long recvTimestamp, long rtpTimestamp)
            throws InterruptedException {
        HiSightLog.performance(TAG, "putVideoFrame recv delayUs = "
                + (System.nanoTime() / 1000 - recvTimestamp));
        if (mStartTimeUs <= 0) {
            mStartTimeUs = System.nanoTime() / 1000;
            mFrameCount = mFrameCount + 1;
        } else {
            mFrameCount = mFrameCount + 1;
            long duration = System.nanoTime() / 1000 - mStartTimeUs;
            // Pacing stays on only if the per-frame arrival time is at or under mFrameIntervalUs
            // and the decode average is in (0, 30000] µs; e.g. 31 frames in 1000000 µs give 32258
            // µs, which exceeds 30303 µs at 30 fps, so pacing turns off.
            if (duration >= 1000000) {
                long perFrameTimeUs = duration / mFrameCount;
                HiSightLog.performance(TAG, "putVideoFrame perFrameUs = " + perFrameTimeUs
                        + ", avgVideoDecoderTimeUs = " + mAvgVideoDecoderTimeUs);
                mEnableReceiverSpeed = perFrameTimeUs <= mFrameIntervalUs
                        && mAvgVideoDecoderTimeUs <= HIGH_DELAY_US && mAvgVideoDecoderTimeUs > 0;
                mStartTimeUs = System.nanoTime() / 1000;
                mFrameCount = 0;
            }
        }

        if (mLastPutTimeUs > 0 && mLastRtpTimestamp > 0) {
            // diff is the wall time since the last put minus the RTP time between the two frames,
            // both taken as µs; a negative value means the frame arrived early.
            long diff = System.nanoTime() / 1000 - mLastPutTimeUs - (rtpTimestamp
                    - mLastRtpTimestamp);
            mLastRtpTimestamp = rtpTimestamp;
            mLastPutTimeUs = System.nanoTime() / 1000;
            if (!mIsCacheRequested) {
                if (mEnableReceiverSpeed) {
                    if (diff < 0) {
                        HiSightLog.performance(TAG, "putVideoFrame diff = " + diff + " Us");
                        // E.g. diff = -23000 gives 23 + 1 = 24 ms of sleep; the sleep is capped at
                        // 30 ms and is skipped entirely while caching is requested.
                        long sleepMs = -diff / 1000 + 1;
                        Thread.sleep(sleepMs > 30 ? 30 : sleepMs);
                    }
                }
            }
        } else {
            mLastRtpTimestamp = rtpTimestamp;
            mLastPutTimeUs = System.nanoTime() / 1000;
        }
    }

    /**
     * Tests the header byte under two readings: its low four bits, and the six bits selected by
     * mask 0x7E and shifted right by one. A value of 1 under either reading is rejected first;
     * otherwise, any listed type under either reading counts as a key frame.
     */
    private boolean isKeyFrameType(byte nalHeader) {
        if ((nalHeader & 0x0F) == 0x01 || ((nalHeader & 0x7E) >> 1) == 0x01) {
            return false;
        }
        return (nalHeader & 0x0F) == 0x05
                || (nalHeader & 0x0F) == 0x07
                || ((nalHeader & 0x7E) >> 1) == 0x10 || ((nalHeader & 0x7E) >> 1) == 0x11
                || ((nalHeader & 0x7E) >> 1) == 0x12 || ((nalHeader & 0x7E) >> 1) == 0x13
                || ((nalHeader & 0x7E) >> 1) == 0x14 || ((nalHeader & 0x7E) >> 1) == 0x15
                || ((nalHeader & 0x7E) >> 1) == 0x20 || ((nalHeader & 0x7E) >> 1) == 0x21
                || ((nalHeader & 0x7E) >> 1) == 0x22;
    }

    // waiting more than 120ms for a video frame starts caching
    private void detectUnstable(long enterTimeUs, long leaveTimeUs) {
        if (!mIsCacheRequested) {
            return;
        }
        if (leaveTimeUs - enterTimeUs > STABLE_DELAY_US) {
            // 1000000 / 15 is 66666 µs in integer math; after a longer sender gap, or with an
            // empty queue, the stall returns without starting caching.
            if (mFrames.isEmpty() || mTimestampDelta > 1000000 / 15) {
                HiSightLog.error(TAG, "ignore : long time none video");
                return;
            }
            // At most once every five minutes, the threshold restarts from 150 ms before it grows
            // again.
            if (leaveTimeUs - mLastUnstableUs > 5 * 60 * 1000000) {
                mLastUnstableUs = leaveTimeUs;
                mCacheThresholdUs = MAX_CACHE_TIME_VIDEO_US;
                HiSightLog.error(TAG, "UnStable interval timeUs > " + (5 * 60 * 1000000));
            }
            mCaching = true;
            // In the feathering scene, each stall adds 400 ms while the threshold is under 1 s,
            // and then the cap applies: 150000 -> 550000 -> 950000 -> 1350000, clamped to 1000000.
            if (mTriggerSceneId == FEATHERING_SCENE_ID) {
                if (mCacheThresholdUs < 1000000) {
                    mCacheThresholdUs += 400000;
                }
            }
            if (mCacheThresholdUs > 1000000) {
                mCacheThresholdUs = 1000000;
            }
            HiSightLog.error(TAG, "mIsNeedCaching true");
        }
    }

    /**
     * Returns 1 for a payload of four bytes or fewer, or for an interrupted pace, and otherwise 0.
     * The exception is a key frame that leaves more than 150 ms buffered, which returns the list
     * size seen before it; e.g. with the 2 s cap, 20 frames at 30 fps keep the key frame and reach
     * 700000 µs, so it returns 20.
     */
    private int putVideoFrame(Frame recvFrame) {
        long netDelayUs = recvFrame.getNetDelayUs();
        if (netDelayUs > LOW_DELAY_US) {
            HiSightLog.warn(TAG, "putVideoFrame net delayUs = " + netDelayUs);
        }
        synchronized (mLock) {
            byte[] content = recvFrame.getPayloads();
            if (content == null || content.length <= 4) {
                HiSightLog.error(TAG, "ERROR : putVideoFrame with illegal byte array");
                return 1;
            }
            boolean isKeyFrame = isKeyFrameType(content[4]);
            int res = 0;
            int bufSize = 0;
            if (isKeyFrame) {
                bufSize = mFrames.size();
                long cacheTimeUs = getCacheTimeUs();
                HiSightLog.debug(TAG, "recv Key Frame, current RecvQueueSize is : " + bufSize
                        + ", CacheTimeUs is : " + cacheTimeUs);
                // Too much is buffered: everything queued is dropped, the key frame becomes the
                // head with the cache-start bit, and the linked queue is asked to seek as well.
                if (cacheTimeUs > mMaxCacheUs) {
                    HiSightLog.performance(TAG, "dropFrame, current RecvQueueSize is : " + bufSize
                            + ", CacheTimeUs is : " + cacheTimeUs);
                    clear();
                    recvFrame.setFlag(recvFrame.getFlag() | VIDEO_CACHE_START_FLAG);

                    if (mCallback != null) {
                        mCallback.seekToKeyFrame();
                    }
                }
            }

            mTimestampDelta = recvFrame.getTimestamp() - mLastTimestamp;
            mLastTimestamp = recvFrame.getTimestamp();

            try {
                paceVideoFrame(recvFrame.getRecvTimestamp(), recvFrame.getRtpTimestamp());
                recvFrame.setKeyFrame(isKeyFrame);
                mFrames.add(recvFrame);
                long cacheTimeUs = getCacheTimeUs();
                HiSightLog.performance(TAG, "putVideoFrame done, timestamp = "
                        + recvFrame.getTimestamp()
                        + ", size = " + recvFrame.getPayloads().length + ", net delayUs = "
                        + netDelayUs + ", decrypt timeUs = "
                        + recvFrame.getDecryptTimeUs() + ", MediaCodecBufferInfoFlag = "
                        + recvFrame.getBufferInfoFlag() + ", RecvQueueSize = " + mFrames.size()
                        + ", CacheTimeUs = " + cacheTimeUs);
                mLock.notifyAll();
                if (isKeyFrame && cacheTimeUs > MAX_CACHE_TIME_VIDEO_US) {
                    res = bufSize;
                }
            } catch (InterruptedException e) {
                HiSightLog.error(TAG, "ERROR : putVideoFrame InterruptedException : "
                        + e.toString());
                mLock.notifyAll();
                return 1;
            }
            return res;
        }
    }

    /**
     * For audio, it only updates the anchors and logs the diff; it never sleeps.
     */
    private void paceAudioFrame(long recvTimestamp, long rtpTimestamp) {
        HiSightLog.performance(TAG, "putAudioFrame recv delayUs = "
                + (System.nanoTime() / 1000 - recvTimestamp));
        if (mLastPutTimeUs > 0 && mLastRtpTimestamp > 0) {
            long currentTimeUs = System.nanoTime() / 1000;
            long lastPutTimeUs = mLastPutTimeUs;
            long lastRtpTimestamp = mLastRtpTimestamp;
            mLastRtpTimestamp = rtpTimestamp;
            mLastPutTimeUs = System.nanoTime() / 1000;
            long diff = currentTimeUs - lastPutTimeUs - (rtpTimestamp - lastRtpTimestamp);
            HiSightLog.performance(TAG, "putAudioFrame diff = " + diff + " Us");
        } else {
            mLastRtpTimestamp = rtpTimestamp;
            mLastPutTimeUs = System.nanoTime() / 1000;
        }
    }

    /**
     * Always returns 0. A frame without the silent bit that follows a silent frame is dropped, so
     * for the sequence silent, silent, normal, normal, only the first normal frame is lost.
     */
    private int putAudioFrame(Frame recvFrame) {
        long delayUs = recvFrame.getNetDelayUs();
        if (delayUs > LOW_DELAY_US) {
            HiSightLog.error(TAG, "putAudioFrame net delayUs = " + delayUs);
        }

        synchronized (mLock) {
            paceAudioFrame(recvFrame.getRecvTimestamp(), recvFrame.getRtpTimestamp());
            if (mLastSilent && (recvFrame.getFlag() & AUDIO_SILENT_FLAG) == 0) {
                HiSightLog.performance(TAG, "ignore silent audio frame");
                mLastSilent = false;
                return 0;
            }
            mLastSilent = (recvFrame.getFlag() & AUDIO_SILENT_FLAG) != 0;
            mFrames.add(recvFrame);
            HiSightLog.performance(TAG, "putAudioFrame done, timestamp = "
                    + recvFrame.getTimestamp() + ", size = " + recvFrame.getPayloads().length
                    + ", net delayUs = " + delayUs + ", decrypt timeUs = "
                    + recvFrame.getDecryptTimeUs() + ", RecvQueueSize = " + mFrames.size()
                    + ", CacheTimeUs = " + getCacheTimeUs());
            mLock.notifyAll();
        }
        return 0;
    }

    /**
     * Sleeps until waitTimeUs has passed since mLastWaitUs, then moves that mark to now; e.g.
     * 40000 µs wanted with 15000 µs elapsed sleeps 25 + 1 = 26 ms. It is called outside mLock, and
     * an interrupt simply ends the wait.
     */
    private void waitForStart(long waitTimeUs) {
        try {
            HiSightLog.performance(TAG, (mIsAudio ? "audio" : "video") + " waiting start "
                    + "waitTimeUs = " + waitTimeUs);
            long nowTimeUs = System.nanoTime() / 1000;
            if (nowTimeUs - mLastWaitUs >= waitTimeUs) {
                mLastWaitUs = nowTimeUs;
            } else {
                Thread.sleep((waitTimeUs - (nowTimeUs - mLastWaitUs)) / 1000 + 1);
                mLastWaitUs = System.nanoTime() / 1000;
            }
            HiSightLog.performance(TAG, (mIsAudio ? "audio" : "video") + " waiting end");
        } catch (InterruptedException e) {
            HiSightLog.performance(TAG, (mIsAudio ? "audio" : "video") + " waiting end");
        }
    }

    /**
     * Returns EMPTY_FRAME while caching holds frames back, or after waiting up to 500 ms on an
     * empty list; otherwise it removes the head. The wait it computes runs after the lock is
     * released, and only while caching is requested, frames remain, and buffered time is at or
     * under the threshold.
     */
    private Frame takeVideoFrame() {
        Frame frame;
        boolean waiting = false;
        long waitTimeUs = 0;
        synchronized (mLock) {
            try {
                if (handleCaching()) {
                    return EMPTY_FRAME;
                }

                if (mFrames.isEmpty()) {
                    long enterTimeUs = System.nanoTime() / 1000;
                    mLock.wait(DEFAULT_WAIT_TIME_MS);
                    long leaveTimeUs = System.nanoTime() / 1000;
                    detectUnstable(enterTimeUs, leaveTimeUs);
                    return EMPTY_FRAME;
                }
                int size = mFrames.size();
                long cacheTimeUs = getCacheTimeUs();
                HiSightLog.performance(TAG, "takeVideoFrame in, RecvQueueSize is " + size
                        + ", CacheTimeUs is " + cacheTimeUs);
                frame = mFrames.remove(0);

                // A frame with the cache-start bit keeps a zero wait unless the reset branch below
                // replaces it.
                if (mLastClearTimestamp > 0
                        && (frame.getFlag() & VIDEO_CACHE_START_FLAG) == 0) {
                    waitTimeUs = frame.getTimestamp() - mLastClearTimestamp;
                } else if (mLastClearTimestamp <= 0) {
                    mResetPts = false;
                }
                // after a clear, frames are paced at the nominal frame interval
                if (mResetPts) {
                    if (waitTimeUs > 500 * 1000) {
                        mResetPts = false;
                    }
                    // E.g. at 30 fps the wait is 1000000 / 30 = 33333 µs; the frame whose gap
                    // crosses 500 ms still gets this value, and later frames use their real gap.
                    waitTimeUs = 1000000 / mFrameRate;
                }
                mLastClearTimestamp = frame.getTimestamp();

                if (mIsCacheRequested) {
                    cacheTimeUs = getCacheTimeUs();
                    if (!mFrames.isEmpty() && cacheTimeUs <= mCacheThresholdUs) {
                        waiting = true;
                    }
                }
            } catch (InterruptedException e) {
                HiSightLog.error(TAG, "ERROR : takeVideoFrame InterruptedException : "
                        + e.toString());
                frame = EMPTY_FRAME;
            }
        }

        if (waiting) {
            waitForStart(waitTimeUs);
        } else {
            // Without a wait, the mark moves to now, so the next wait is measured from this take.
            mLastWaitUs = System.nanoTime() / 1000;
        }
        return frame;
    }

    /**
     * Over the cap, the whole audio list is dropped through seekToKeyFrame. With caching requested
     * and a linked queue, the wait is that queue's head lag behind this frame minus 50 ms, applied
     * only if it is over 30 ms and under the room left; e.g. a 120000 µs lag sleeps about 71 ms
     * and sets the cache-start bit.
     */
    private Frame takeAudioFrame() {
        Frame frame;
        long waitTimeUs = 0;
        long maxWaitTimeUs = 0;

        synchronized (mLock) {
            if (isAudioCaching()) {
                return EMPTY_FRAME;
            }

            if (mFrames.isEmpty()) {
                try {
                    mLock.wait(DEFAULT_WAIT_TIME_MS);
                    return EMPTY_FRAME;
                } catch (InterruptedException e) {
                    HiSightLog.error(TAG, "ERROR : AudioFrameBuffer InterruptedException : "
                            + e.toString());
                    return EMPTY_FRAME;
                }
            }

            long cacheTimeUs = getCacheTimeUs();
            if (cacheTimeUs > mMaxCacheUs) {
                seekToKeyFrame();
                return EMPTY_FRAME;
            }
            HiSightLog.performance(TAG, "takeAudioFrame in, RecvQueueSize is " + mFrames.size()
                    + ", CacheTimeUs is " + cacheTimeUs);
            frame = mFrames.remove(0);

            if (mCallback != null && mIsCacheRequested) {
                maxWaitTimeUs = getWaitTimeUs();
            }
        }

        if (mCallback != null && mIsCacheRequested) {
            waitTimeUs = mCallback.getDelayUs(frame.getTimestamp()) - LOW_DELAY_US;
        }
        if (waitTimeUs > HIGH_DELAY_US && waitTimeUs < maxWaitTimeUs) {
            // Resetting the mark first makes waitForStart sleep for the whole wait.
            mLastWaitUs = System.nanoTime() / 1000;
            waitForStart(waitTimeUs);
            frame.setFlag(frame.getFlag() | AUDIO_CACHE_START_FLAG);
        }

        return frame;
    }

    /**
     * Returns true, after waiting up to 500 ms, while a requested cache is below its threshold, so
     * the caller hands out EMPTY_FRAME. A video queue tells the linked queue to cache to the same
     * threshold on each such call, and to stop once the threshold is reached, at which point
     * mCaching is cleared.
     */
    private boolean handleCaching() {
        if (!mIsCacheRequested) {
            return false;
        }
        if (!mCaching) {
            return false;
        }
        long cacheTimeUs = getCacheTimeUs();
        if (cacheTimeUs < mCacheThresholdUs) {
            try {
                if (!mIsAudio && mCallback != null) {
                    mCallback.setCaching(true, mCacheThresholdUs);
                }
                mLock.wait(DEFAULT_WAIT_TIME_MS);
                return true;
            } catch (InterruptedException e) {
                return true;
            }
        } else {
            HiSightLog.info(TAG, "mIsCaching false");
            mCaching = false;
            if (!mIsAudio && mCallback != null) {
                mCallback.setCaching(false, mCacheThresholdUs);
            }
        }
        return false;
    }

    private boolean hasSilentFrame() {
        for (Frame frame : mFrames) {
            if ((frame.getFlag() & AUDIO_SILENT_FLAG) != 0) {
                HiSightLog.info(TAG, "have audio silent");
                return true;
            }
        }
        return false;
    }

    /**
     * Holds audio back while caching, unless a silent frame is queued or the threshold is reached;
     * the first hold after caching starts marks the head frame with the cache-start bit.
     */
    private boolean isAudioCaching() {
        if (!mIsCacheRequested) {
            return false;
        }
        if (!mCaching) {
            return false;
        }
        if (hasSilentFrame()) {
            return false;
        }
        if (getCacheTimeUs() >= mCacheThresholdUs) {
            return false;
        }
        if (mNeedStart && !mFrames.isEmpty()) {
            mNeedStart = false;
            Frame frame = mFrames.get(0);
            frame.setFlag(frame.getFlag() | AUDIO_CACHE_START_FLAG);
            HiSightLog.info(TAG, "audio set flag AUDIO_CACHE_START_FLAG");
        }
        return true;
    }

    /**
     * Room left before the cap, e.g. 2000000 - 106666 = 1893334 µs for five frames at 48 kHz; it
     * is 0 when the queue is full or the sample rate is not positive.
     */
    private long getWaitTimeUs() {
        long cacheTimeUs = getCacheTimeUs();
        if (cacheTimeUs < mMaxCacheUs && mSampleRate > 0) {
            return mMaxCacheUs - cacheTimeUs;
        } else {
            return 0;
        }
    }

    /**
     * Estimates buffered time from the frame count, taking 1024 samples per audio frame: six video
     * frames at 30 fps give 200000 µs, and ten audio frames at 48000 Hz give 213333 µs. Callers
     * hold mLock.
     */
    private long getCacheTimeUs() {
        if (mFrames.isEmpty()) {
            return 0;
        } else {
            int size = mFrames.size();
            return mIsAudio ? 1024L * 1000000L * size / mSampleRate
                    : 1000000L * size / mFrameRate;
        }
    }

    @Override
    public int putFrame(Frame recvFrame) {
        if (mIsAudio) {
            return putAudioFrame(recvFrame);
        } else {
            return putVideoFrame(recvFrame);
        }
    }

    @Override
    public void stop() {
        synchronized (mLock) {
            HiSightLog.debug(TAG, "stop in");
            mFrames.clear();
        }
    }

    @Override
    public void setFrameRate(int frameRate) {
        mFrameRate = frameRate;
        if (mFrameRate > 0) {
            mFrameIntervalUs = (long) (1000000.0 / (mFrameRate * STABLE_DELAY_ACCURACY));
        }
    }

    @Override
    public void setAvgDecoderTimeUs(long avgTimeUs) {
        synchronized (mLock) {
            mAvgVideoDecoderTimeUs = avgTimeUs;
        }
    }

    @Override
    public void setCallback(FrameQueue callback) {
        mCallback = callback;
    }

    @Override
    public void setReceiverSpeedEnabled(boolean enable) {
        synchronized (mLock) {
            HiSightLog.performance(TAG, "enableReceiverSpeed " + enable);
            mEnableReceiverSpeed = enable;
        }
    }

    @Override
    public void setCaching(boolean isCaching, long cacheTimeUs) {
        synchronized (mLock) {
            HiSightLog.debug(TAG, "mIsCaching = " + isCaching);
            mCaching = isCaching;
            mNeedStart = isCaching;
            mCacheThresholdUs = cacheTimeUs - LOW_DELAY_US;
        }
    }

    @Override
    public void requestCache(boolean isCache, long cacheTimeUs, int triggerSceneId) {
        synchronized (mLock) {
            HiSightLog.info(TAG, "isRequestCache = " + isCache + "cacheTimeUs = " + cacheTimeUs
                    + "triggerScene =" + triggerSceneId);
            mIsCacheRequested = isCache;
            mCacheThresholdUs = cacheTimeUs;
            mTriggerSceneId = triggerSceneId;
            mMaxCacheUs = mIsCacheRequested ? MAX_CACHE_TIME_VIDEO_US_FEATHERING
                    : mIsAudio ? MAX_CACHE_TIME_AUDIO_US : MAX_CACHE_TIME_VIDEO_US;
            if (mCaching != isCache) {
                mNeedStart = isCache;
                mCaching = isCache;
            }
        }
    }

    @Override
    public long getDelayUs(long timestamp) {
        synchronized (mLock) {
            if (mFrames.isEmpty()) {
                return 0;
            } else {
                Frame frame = mFrames.get(0);
                return timestamp > frame.getTimestamp() ? timestamp - frame.getTimestamp() : 0;
            }
        }
    }

    @Override
    public void clear() {
        synchronized (mLock) {
            HiSightLog.debug(TAG, "clear in");
            if (!mFrames.isEmpty()) {
                Frame frame = mFrames.get(mFrames.size() - 1);
                mLastClearTimestamp = frame.getTimestamp();
                mFrames.clear();
            }
            mLastRtpTimestamp = 0;
            mLastPutTimeUs = 0;
            mResetPts = true;
        }
    }

    @Override
    public Frame takeFrame() {
        if (mIsAudio) {
            return takeAudioFrame();
        } else {
            return takeVideoFrame();
        }
    }

    /**
     * For video, drops the frames before the first key frame after the head, marks the new head
     * with the cache-start bit, and adds the skipped timestamp span to mSeekLatencyUs; e.g. a key
     * frame at index 3 removes three frames. For audio, drops everything and adds its estimated
     * duration.
     */
    @SuppressLint("ObsoleteSdkInt")
    @Override
    public void seekToKeyFrame() {
        synchronized (mLock) {
            if (mFrames.isEmpty()) {
                return;
            }
            long latencyUs = 0;
            Frame frame;
            int size = mFrames.size();
            if (!mIsAudio) {
                long startTimestamp = -1;
                long endTimestamp = -1;
                int index = 0;
                for (index = 0; index < size; index++) {
                    frame = mFrames.get(index);
                    byte[] byteBuffer = frame.getPayloads();
                    if (startTimestamp < 0) {
                        startTimestamp = frame.getTimestamp();
                    }
                    if (index > 0 && byteBuffer != null && isKeyFrameType(byteBuffer[4])) {
                        endTimestamp = frame.getTimestamp();
                        break;
                    }
                }
                // no later key frame found: keep the queue as it is
                if (index >= size) {
                    index = 0;
                }
                if (index > 0) {
                    if (startTimestamp > 0 && endTimestamp > 0) {
                        mSeekLatencyUs += (endTimestamp - startTimestamp);
                    }
                    for (int j = 0; j < index; j++) {
                        mFrames.remove(0);
                    }
                    frame = mFrames.get(0);
                    frame.setFlag(frame.getFlag() | VIDEO_CACHE_START_FLAG);
                    HiSightLog.performance(TAG, "seekToKeyFrame keyFrameIndex =" + index);
                }
            } else {
                mFrames.clear();
                latencyUs = 1024L * 1000000L * size / mSampleRate;
                mSeekLatencyUs += latencyUs;
            }
            HiSightLog.performance(TAG, "seekToKeyFrame " + (mIsAudio ? "Audio" : "video")
                    + " latencyUs = " + mSeekLatencyUs);
        }
    }
}
