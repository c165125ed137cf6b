/*
 * Wraps an Android MediaCodec video decoder: it configures the codec from negotiated formats,
 * starts, stops and releases it, and paces frames against the audio clock. computeFrameWait asks
 * computeSpdAdjust to compare a video frame's capture timestamp with the latest audio capture and
 * play timestamps, giving a wait in µs, -1 to drop, or 0. trackFrameQueue then keeps a sliding
 * window of those results and suspends sync when waits or drops pile up. renderOutputBuffer and
 * onFrameRendered share pendingFrames, keyed by presentation time, to measure decode cost and
 * count frames that were never shown. The expected order is createCodec, configureDecoder,
 * startVideoDecode, then stopDecoding, releaseMediaCodec and releaseDecoder; startVideoDecode and
 * releaseDecoder reset the shared counters.
 */
package com.huawei.hisight.hisight.media.decoder.codec;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.Surface;

import com.huawei.hisight.core.HiSightLog;
import com.huawei.hisight.hisight.CallbackManager;
import com.huawei.hisight.hisight.media.MediaFormats;
import com.huawei.hisight.hisight.media.MediaListener;
import com.huawei.hisight.hisight.media.MediaManager;
import com.huawei.hisight.hisight.media.queue.FrameQueue;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Base class of the HiSight video decoder
 */
public class VideoDecoderBase {
    /**
     * whether decoding has been started
     */
    protected boolean isStarted = false;
    /**
     * decoder created by {@link #createCodec(String)}
     */
    protected MediaCodec mediaCodec = null;
    /**
     * stores the stream data recieved from the source
     */
    protected FrameQueue recvQueue = null;
    /**
     * AV Sync play statge
     */
    protected int firstFrameStage = 2;
    /**
     * frame rate of the stream, updated in {@link #configureDecoder}
     */
    protected int frameRate = 30;
    /**
     * negotiated video size, updated in {@link #configureDecoder}
     */
    protected int videoWidth = 0;
    protected int videoHeight = 0;
    /**
     * check for key frame
     */
    protected boolean needKeyFrame = false;
    /**
     * Set by configureDecoder; in startVideoDecode any value other than 5 makes the decoder wait
     * for a key frame.
     */
    protected int renderMode = 4;
    /**
     * Taken from the negotiated slice-number flag in configureDecoder.
     */
    protected boolean lowLatencyEnabled = false;
    /**
     * Render time handed to the renderer with every output buffer; startVideoDecode sets it back
     * to -1.
     */
    protected long outputRenderTime = -1;
    /**
     * Sum of nanoTime differences between output and input, despite the name; renderOutputBuffer
     * divides the average by 1000 to get µs.
     */
    protected long totalDecodeCostUs = 0;
    protected long decodedFrameCount = 0;
    /**
     * Counts frames over the 30 ms decode threshold; a log is written and the counter cleared once
     * it passes frameRate * 60.
     */
    protected long slowFrameCounter = 0;
    private MediaListener mediaListener = null;
    /**
     * Guards creating mediaCodec and the null check in configureDecoder, so both see the same
     * reference.
     */
    private final Object codecLock = new Object();
    private static final String MODULE_NAME = "HiSight-M-DecoderBase";
    private static final TimeUnit MILLIS_UNIT = TimeUnit.MILLISECONDS;
    /**
     * While false, computeFrameWait returns 0 for every frame, so frames are neither delayed nor
     * dropped; trackFrameQueue turns it back on.
     */
    private boolean avSyncEnabled = true;
    /**
     * Drops in a row. It is cleared by any frame that is not dropped and by resetSyncState; three
     * in a row suspend sync.
     */
    private final AtomicInteger continuousDropCount = new AtomicInteger(0);
    /**
     * Drops inside the current waitQueue window; trackFrameQueue decrements it when a -1 leaves
     * the window.
     */
    private final AtomicInteger totalDropCount = new AtomicInteger(0);
    /**
     * Sum of the positive waits inside the window; computeSpdAdjust adds to it and trackFrameQueue
     * subtracts evicted waits.
     */
    private final AtomicLong totalWaitUs = new AtomicLong(0);
    /**
     * Sliding window of recent computeSpdAdjust results. Capacity is 200, but it is trimmed each
     * time it reaches 100.
     */
    private final LinkedBlockingQueue<Long> waitQueue = new LinkedBlockingQueue<>(200);
    /**
     * Lower and upper limits in µs for the sync offset, read from system properties with defaults
     * of -150000 and 150000.
     */
    protected final int minSpeed;
    protected final int maxSpeed;
    /**
     * Results of computeSpdAdjust for the two previous frames, despite the names. A 0 in either
     * lets trackFrameQueue re-enable sync.
     */
    private long prevSpd = -1;
    private long lastSpd = -1;
    /**
     * Previous timestamps, kept only to log per-frame deltas in computeSpdAdjust.
     */
    private long lastActs = -1;
    private long lastApts = -1;
    private long lastVcts = -1;
    private long lastVpts = -1;
    /**
     * Largest allowed gap in µs between the local clock and the audio play timestamp before the
     * audio data is ignored. Default 500000.
     */
    protected final int illegalAptsThreshold;
    protected AvSyncData avSyncData;
    protected AvSyncCallbackManager avSyncCallbackManager;
    protected VideoFrameRenderer videoRender;
    protected final int pid;

    /**
     * Number of renders in a row after which onFrameRendered lowers renderTimeDiffUs by 500 µs.
     */
    protected long renderCountThreshold;
    /**
     * Kept between 0 and 33333 µs by onFrameRendered. It starts at 8000, but startVideoDecode and
     * releaseDecoder set it to 0.
     */
    protected final AtomicLong renderTimeDiffUs = new AtomicLong(8000L);
    protected final AtomicLong lostFrameCount = new AtomicLong(0L);
    protected final AtomicLong noRenderFrameCount = new AtomicLong(0L);
    protected final AtomicLong totalFrameCount = new AtomicLong(0L);
    protected final AtomicLong renderStreak = new AtomicLong(0L);
    /**
     * Sorted by timestamp, so firstKey is always the oldest frame not yet rendered.
     */
    protected final ConcurrentSkipListMap<Long, FrameTiming> pendingFrames = new ConcurrentSkipListMap<>();
    /**
     * Quit and cleared in releaseDecoder.
     */
    protected HandlerThread renderThread;
    /**
     * onFrameRendered compares it with the render time to decide whether more than one 60 Hz frame
     * interval has passed.
     */
    protected long lastRenderTimeNs = -1L;
    protected final CallbackManager callbackManager;
    /**
     * The following flags and counters are restored by startVideoDecode before each start.
     */
    protected boolean isReady = true;
    protected long lastOutputPts = -1L;
    protected int outputCount = 0;
    protected long lastInputPts = -1L;
    protected int inputCount = 0;
    protected long lastOutputTimeUs = 0;

    /**
     * Initializes the fields and reads the Audio/Video Sync thresholds from the system properties
     *
     * @param frameQueue video stream buffer queue
     * @param avSyncData Audio/Video Sync data
     * @param avSyncCallbackManager for handling av sync event
     * @param pid caller whose listeners get the first-frame event
     * @param callbackManager sends the first-frame event to the listeners
     */
    VideoDecoderBase(FrameQueue frameQueue, AvSyncData avSyncData, AvSyncCallbackManager avSyncCallbackManager, int pid,
                     CallbackManager callbackManager) {
        // A null queue, sync data or callback manager is only logged, and the field keeps its null
        // default; methods that use it assume it was supplied.
        HiSightLog.debug(MODULE_NAME, "MStep0 VideoDecoder Constructor in");
        if (frameQueue != null) {
            this.recvQueue = frameQueue;
        } else {
            HiSightLog.error(MODULE_NAME, "ERROR : VideoDecoder in, but hiSightRecvQueue is null");
        }

        // Read once per instance, so a property change only takes effect for decoders built
        // afterwards.
        minSpeed = getSystemPropertyInt("HiSight.minspd", -150000);
        maxSpeed = getSystemPropertyInt("HiSight.maxspd", 150000);
        illegalAptsThreshold = getSystemPropertyInt("HiSight.illegalApts", 500000);
        HiSightLog.debug(MODULE_NAME, "VideoAsyncDecoder Constructor, minspd : " + minSpeed
                + ", maxspd : " + maxSpeed + ", illegalApts : " + illegalAptsThreshold);
        if (avSyncData != null) {
            this.avSyncData = avSyncData;
        } else {
            HiSightLog.error(MODULE_NAME, "ERROR : VideoDecoder in, but MsdpAvSyncManager is null");
        }

        if (avSyncCallbackManager != null) {
            this.avSyncCallbackManager = avSyncCallbackManager;
        } else {
            HiSightLog.error(MODULE_NAME, "ERROR : VideoDecoder in, but msdpAvSyncCallbackManager is null");
        }
        this.pid = pid;
        this.callbackManager = callbackManager;
        HiSightLog.debug(MODULE_NAME, "VideoDecoder Constructor out");
    }

    /**
     * for getting min speed of Audio/Video Sync, etc, from the system properties table
     *
     * @param key see {@code android.os.SystemProperties}
     * @param defaultValue returned when the property cannot be read
     * @return the property value, or defaultValue
     */
    @SuppressLint("PrivateApi")
    private static int getSystemPropertyInt(String key, int defaultValue) {
        // Reads the property through the hidden android.os.SystemProperties.getInt by reflection.
        // Every failure listed below is logged and the default is returned.
        int value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("getInt", String.class, int.class);
            // getInt is static, so the receiver passed to invoke is ignored; the boxed result is
            // unboxed to int.
            value = (Integer) (get.invoke(c, key, defaultValue));
        } catch (IllegalArgumentException e) {
            HiSightLog.error(MODULE_NAME, "ERROR : getProperty IllegalArgumentException : " + e.toString());
        } catch (InvocationTargetException e) {
            HiSightLog.error(MODULE_NAME, "ERROR : getProperty InvocationTargetException : " + e.toString());
        } catch (ClassNotFoundException e) {
            HiSightLog.error(MODULE_NAME, "ERROR : getProperty ClassNotFoundException : " + e.toString());
        } catch (NoSuchMethodException e) {
            HiSightLog.error(MODULE_NAME, "ERROR : getProperty NoSuchMethodException : " + e.toString());
        } catch (IllegalAccessException e) {
            HiSightLog.error(MODULE_NAME, "ERROR : getProperty IllegalAccessException : " + e.toString());
        } catch (SecurityException e) {
            HiSightLog.error(MODULE_NAME, "ERROR : getProperty SecurityException : " + e.toString());
        } catch (ExceptionInInitializerError e) {
            HiSightLog.error(MODULE_NAME, "ERROR : getProperty ExceptionInInitializerError : " + e.toString());
        }
        return value;
    }

    /**
     * Sets format values for stream data to be decoded
     *
     * @param caps MediaFormat
     * @return video stream format
     */
    private MediaFormat createMediaFormat(MediaFormats caps) {
        // The codec MIME type and size come first; then each typed parameter map is copied into
        // the format, and entries with a null key or value are skipped.
        MediaFormat format = MediaFormat.createVideoFormat(caps.getVideoCodecType(), caps.getVideoWidth(),
                caps.getVideoHeight());
        for (Map.Entry<String, Integer> entry : caps.getIntParams().entrySet()) {
            String key = entry.getKey();
            Integer value = entry.getValue();
            if (key != null && value != null) {
                int intValue = value;
                HiSightLog.debug(MODULE_NAME, "MediaFormat.setInteger, key is " + key + ", IntegerValue is " + intValue);
                format.setInteger(key, intValue);
            }
        }
        for (Map.Entry<String, Float> entry : caps.getFloatParams().entrySet()) {
            String key = entry.getKey();
            Float value = entry.getValue();
            if (key != null && value != null) {
                float floatValue = value;
                HiSightLog.debug(MODULE_NAME, "MediaFormat.setFloat, key is " + key + ", FloatValue is " + floatValue);
                format.setFloat(key, floatValue);
            }
        }
        for (Map.Entry<String, Long> entry : caps.getLongParams().entrySet()) {
            String key = entry.getKey();
            Long value = entry.getValue();
            if (key != null && value != null) {
                long longValue = value;
                HiSightLog.debug(MODULE_NAME, "MediaFormat.setLong, key is " + key + ", LongValue is " + longValue);
                format.setLong(key, longValue);
            }
        }
        for (Map.Entry<String, String> entry : caps.getStringParams().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null && value != null) {
                HiSightLog.debug(MODULE_NAME, "MediaFormat.setString, key is " + key + ", StringValue is " + value);
                format.setString(key, value);
            }
        }
        // These two vendor keys are added only when low-latency decoding is globally enabled and
        // the platform is above API 28 (Android P).
        if (MediaManager.isLowLatencyDecodeEnabled && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            format.setInteger("vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-req", 1);
            format.setInteger("vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-rdy", -1);
        }
        return format;
    }

    /**
     * Calculate adjustment factor Speed
     *
     * @param vcts timestamp of the video frame
     * @return wait time in us before rendering, -1 to drop the frame, 0 otherwise
     */
    private long computeSpdAdjust(long vcts) {
        long[] audioData;
        long acts;
        long apts;
        // Audio data is used only when exactly three values are present: index 0 is taken as the
        // audio capture time and index 1 as the audio play time. Otherwise both are -1 and the
        // method returns 0.
        if ((avSyncData != null) && ((audioData = avSyncData.getAudioData()) != null) && (audioData.length == 3)) {
            acts = audioData[0];
            apts = audioData[1];
        } else {
            apts = -1;
            acts = -1;
        }

        // The local clock in µs, at millisecond resolution because it comes from uptimeMillis.
        long vpts = SystemClock.uptimeMillis() * 1000;
        // The offset is (local time minus audio play time) minus (video capture minus audio
        // capture). For example, acts 1000000, apts 1050000, vcts 1020000 and vpts 1100000 give
        // spd = 50000 - 20000 = 30000, which is inside the default ±150000 range, so the result is
        // 0.
        long spd = vpts - apts - (vcts - acts);
        HiSightLog.performance(MODULE_NAME, "Acts : " + acts + "\t, Apts : " + apts + "\t, Vcts : " + vcts
                + ",\t Vpts : " + vpts + ",\tSPD:" + spd + "\t, deltaActs :   " + (acts - lastActs)
                + "\t, deltaApts :   " + (apts - lastApts) + "\t, deltaAudio :   " + (apts - lastApts - (acts - lastActs))
                + "\t, deltaVcts : " + (vcts - lastVcts) + "\t, deltaVpts : " + (vpts - lastVpts)
                + "\t, deltaVideo : " + (vpts - lastVpts - (vcts - lastVcts)));
        // The last values are stored before any early return, so the logged deltas always compare
        // consecutive calls.
        lastActs = acts;
        lastApts = apts;
        lastVcts = vcts;
        lastVpts = vpts;

        long delay = 0;
        if (apts == -1) {
            return delay;
        }

        // drop illegal apts
        if (Math.abs(vpts - apts) > illegalAptsThreshold) {
            return delay;
        }

        // drop illegal acts and vcts
        if ((acts <= 0) || (apts <= 0) || (vcts <= 0)) {
            HiSightLog.debug(MODULE_NAME, "Acts Vcts format is illegal, do nothing !");
            return delay;
        }

        // Video is behind. With the defaults, spd 200000 returns -1 to drop the frame, but spd
        // above 250000 is treated as bogus and returns 0.
        if (spd > maxSpeed) {
            if (spd > 250000) {
                HiSightLog.debug(MODULE_NAME, "video is very slow, something might wrong, ignore!!!!!!");
                return delay;
            }
            return -1;
        }

        // Video is ahead. The wait brings spd up to minSpeed: spd -200000 gives -150000 -
        // (-200000) = 50000 µs. Below -250000 the value is ignored. The wait is added to
        // totalWaitUs here and later removed by trackFrameQueue when it leaves the window.
        if (spd < minSpeed) {
            if (spd < -250000) {
                HiSightLog.debug(MODULE_NAME, "video is very fast, something might wrong, ignore!!!!!!");
                return delay;
            }
            delay = minSpeed - spd;
            totalWaitUs.getAndAdd(delay);
        }
        return delay;
    }

    /**
     * Tracks the frames which are in queue
     *
     * @param waitUs wait time computed for the current frame, -1 if it is dropped
     */
    @SuppressWarnings("checkstyle:magicnumber")
    private void trackFrameQueue(long waitUs) {
        try {
            // The offer waits at most 1 ms; if the queue were full the value would just not be
            // recorded.
            waitQueue.offer(waitUs, 1, MILLIS_UNIT);
        } catch (InterruptedException e) {
            HiSightLog.error(MODULE_NAME, "ERROR : ArrayBlockingQueue offer InterruptedException : " + e.toString());
        }
        // Once the window holds 100 results, the oldest is removed and its share is backed out: -1
        // decrements the drop count, and a positive wait is subtracted from totalWaitUs. The
        // counters therefore describe only the window. After resetSyncState clears the queue, this
        // block and the re-enable check below run again only after 100 new frames.
        if (waitQueue.size() >= 100) {
            try {
                Long polledValue = waitQueue.poll(1, MILLIS_UNIT);
                if (polledValue != null) {
                    long polledTime = polledValue;
                    if (polledTime == -1) {
                        totalDropCount.getAndDecrement();
                    } else if (polledTime > 0) {
                        totalWaitUs.getAndAdd(-polledTime);
                    }
                }
            } catch (InterruptedException e) {
                HiSightLog.error(MODULE_NAME, "ERROR : ArrayBlockingQueue poll InterruptedException : " + e.toString());
            }

            // Sync comes back once the current result or one of the previous two is 0, meaning
            // audio and video are within limits.
            if (!avSyncEnabled && ((waitUs == 0) || (prevSpd == 0) || (lastSpd == 0))) {
                HiSightLog.debug(MODULE_NAME, "NOTICE : restart Audio/Video Sync");
                avSyncEnabled = true;
            }

            // Sync is suspended when the average wait in the window reaches 5000 µs per frame;
            // with 99 frames that is 495000 µs.
            if (totalWaitUs.get() >= waitQueue.size() * 5000L) {
                if (avSyncEnabled) {
                    HiSightLog.debug(MODULE_NAME, "NOTICE : we have wait total " + totalWaitUs.get()
                            + " us, in total " + waitQueue.size() + " frames, temporarily stop Audio/Video Sync");
                }
                resetSyncState();
            }
        }

        // These two checks run on every frame, not only when the window is full, so three drops in
        // a row or five in the window clear the window again.
        if (continuousDropCount.get() >= 3) {
            if (avSyncEnabled) {
                HiSightLog.debug(MODULE_NAME, "NOTICE : Continuous Drop " + continuousDropCount.get()
                        + " frames, temporarily stop Audio/Video Sync");
            }
            resetSyncState();
        }

        if (totalDropCount.get() >= 5) {
            if (avSyncEnabled) {
                HiSightLog.debug(MODULE_NAME, "NOTICE : Drop " + totalDropCount.get() + " frames in total "
                        + waitQueue.size() + " frames, temporarily stop Audio/Video Sync");
            }
            resetSyncState();
        }
    }

    /**
     * Reset all counters and set the avSyncEnabled to false.
     */
    private void resetSyncState() {
        // Clears the window and every counter together so that the totals stay consistent with the
        // queue contents. Sync stays off until trackFrameQueue re-enables it.
        continuousDropCount.set(0);
        totalDropCount.set(0);
        totalWaitUs.set(0);
        waitQueue.clear();
        avSyncEnabled = false;
    }

    /**
     * Main implementation of AV Sync procedure for a frame, according to the difference between current time and av
     * stamp of current frame, returns the time to wait before the frame is rendered, -1 if it is to be dropped.
     *
     * @param vcts timestamp of the video frame
     * @return time gap, 0 while Audio/Video Sync is stopped
     */
    @SuppressWarnings("checkstyle:magicnumber")
    long computeFrameWait(long vcts) {
        // computeSpdAdjust returns -1 for a drop, 0, or a positive wait; reason 0 marks a drop,
        // and anything else, including a wait, resets the run of consecutive drops.
        long delay = computeSpdAdjust(vcts);
        int reason;
        if (delay < -1) {
            reason = -1;
        } else if (delay == -1) {
            reason = 0;
        } else {
            reason = 1;
        }

        // The drop counters are updated before trackFrameQueue, so its thresholds already include
        // this frame.
        if (reason == 0) {
            continuousDropCount.incrementAndGet();
            totalDropCount.incrementAndGet();
        } else {
            continuousDropCount.set(0);
        }

        // The raw result is recorded even while sync is off, so the window keeps filling and the
        // re-enable test can run.
        trackFrameQueue(delay);
        // The shift happens after trackFrameQueue, so its re-enable test sees the current result
        // plus the two before it.
        prevSpd = lastSpd;
        lastSpd = delay;
        // While sync is on, the caller gets -1 to drop or the wait in µs. While it is off, every
        // frame gets 0 and is rendered without delay.
        if (avSyncEnabled) {
            switch (reason) {
                case 0: {
                    HiSightLog.debug(MODULE_NAME, "video is too slow (spd > " + maxSpeed + " us), drop it!");
                    break;
                }
                case 1: {
                    if (delay > 0) {
                        HiSightLog.debug(MODULE_NAME, "video is too fast(spd < " + minSpeed + " us), wait for "
                                + delay + " us");
                    } else {
                        return delay;
                    }
                    break;
                }
                default:
                    // nothing to log
            }
        } else {
            delay = 0;
        }
        return delay;
    }

    /**
     * Creates the decoder for the negotiated MIME type, mediaCodec stays null on failure
     */
    public void createCodec(String mimeType) {
        HiSightLog.debug(MODULE_NAME, "MStep1 createDecoderByType in");
        // On any creation failure mediaCodec is left null, which configureDecoder detects under
        // the same lock.
        synchronized (codecLock) {
            try {
                mediaCodec = MediaCodec.createDecoderByType(mimeType);
            } catch (IOException | IllegalStateException | IllegalArgumentException e) {
                HiSightLog.error(MODULE_NAME, "MStep1 ERROR : prepareVideoDecoder Exception : " + e.toString());
                mediaCodec = null;
            }
        }
        HiSightLog.debug(MODULE_NAME, "MStep1 createDecoderByType out");
    }

    /**
     * internal function to update the local Audio/Video Sync variables.
     *
     * @param renderDelayUs time offset in us added to the current time
     * @param presentationTimeUs video play time
     */
    void updateAvSync(long renderDelayUs, long presentationTimeUs) {
        // Same millisecond-based µs clock that computeSpdAdjust uses for vpts, so the video data
        // stored here is comparable with it.
        long nowMicros = SystemClock.uptimeMillis() * 1000;
        // nowMicros + renderDelayUs is the time the frame is expected on screen after waiting
        // renderDelayUs us.
        avSyncData.updateVideoData(presentationTimeUs, nowMicros + renderDelayUs, nowMicros, videoWidth, videoHeight);

        // Event 1 is sent once, while the stage is 1: each frame counts the stage down from 2, so it
        // goes with the second frame, the first with video data. It stays at 0 so it does not repeat
        // until startVideoDecode sets 2 again.
        if (firstFrameStage == 1) {
            avSyncCallbackManager.sendEvent(1, avSyncData.getVideoData(1));
        }
        if (firstFrameStage > 0) {
            firstFrameStage--;
        }
    }

    /**
     * Handles an output format change and reports the cropped video size to the media listener
     */
    void onOutputFormatChanged(MediaFormat newFormat) {
        if (newFormat == null) {
            HiSightLog.error(MODULE_NAME, "ERROR : mediaCodecOutputFormatChanged, but newFormat is null");
            return;
        }

        HiSightLog.debug(MODULE_NAME, "onOutputFormatChanged : " + newFormat.toString());
        try {
            // Crop coordinates are inclusive, so width is right + 1 - left. A 1920x1088 buffer
            // with crop-top 0 and crop-bottom 1079 reports a height of 1080. Without crop keys the
            // raw size is used.
            int realWidth = newFormat.getInteger(MediaFormat.KEY_WIDTH);
            if (newFormat.containsKey("crop-left") && newFormat.containsKey("crop-right")) {
                realWidth = newFormat.getInteger("crop-right") + 1 - newFormat.getInteger("crop-left");
            }
            int realHeight = newFormat.getInteger(MediaFormat.KEY_HEIGHT);
            if (newFormat.containsKey("crop-top") && newFormat.containsKey("crop-bottom")) {
                realHeight = newFormat.getInteger("crop-bottom") + 1 - newFormat.getInteger("crop-top");
            }
            HiSightLog.debug(MODULE_NAME, "onOutputFormatChanged real width : " + realWidth
                    + ", real height : " + realHeight);
            if (mediaListener != null) {
                mediaListener.onMediaFormatChange(realWidth, realHeight);
            }
        } catch (ClassCastException e) {
            HiSightLog.error(MODULE_NAME, "ERROR : onOutputFormatChanged ClassCastException " + e.toString());
        }
    }

    /**
     * Sets a media listener to this object.
     *
     * @param listener MediaPlayerListener
     */
    public void setMediaListener(MediaListener listener) {
        // A null argument keeps the previously set listener.
        if (listener != null) {
            this.mediaListener = listener;
        } else {
            HiSightLog.error(MODULE_NAME, "ERROR : MediaListener is null");
        }
    }

    /**
     * To set the instance of {@link VideoFrameRenderer} to a filed so that it can be used later, and registers this
     * decoder with it.
     */
    public void setVideoRender(VideoFrameRenderer videoRender) {
        HiSightLog.error(MODULE_NAME, "setMediaCodecVideoRender " + videoRender);
        // The renderer also gets a reference back to this decoder through setListener.
        this.videoRender = videoRender;
        this.videoRender.setListener(this);
    }

    /**
     * Passes the receive state to the receive queue.
     *
     * @param enabled whether receiving is enabled
     */
    public void setRecvEnabled(boolean enabled) {
        // Requires recvQueue, which stays null if the constructor was given no queue.
        recvQueue.setReceiverSpeedEnabled(enabled);
    }

    /**
     * Records the decoding cost of the frame and hands the output buffer to the renderer.
     *
     * @param bufIdx identifier of the output buffer from which frame data is got
     * @return false if no renderer is set
     */
    @SuppressWarnings("checkstyle:magicnumber")
    boolean renderOutputBuffer(int bufIdx, MediaCodec.BufferInfo info) {
        if (videoRender == null) {
            return false;
        }
        // Frames without a pendingFrames entry are still rendered but add nothing to the
        // statistics.
        FrameTiming frameTiming = pendingFrames.get(info.presentationTimeUs);
        if (frameTiming != null) {
            // Output and render times are both stamped with the current nanoTime.
            frameTiming.setOutputTimes(System.nanoTime(), System.nanoTime());
            totalDecodeCostUs += frameTiming.getOutputTime() - frameTiming.getInputTime();
            decodedFrameCount++;
            // The average converts ns to µs: 150000000 ns over 10 frames gives 15000 µs. The
            // per-frame cost is converted the same way.
            long vDecoderCostAvgUs = totalDecodeCostUs / decodedFrameCount / 1000;
            long vDecoderCostUs = (frameTiming.getOutputTime() - frameTiming.getInputTime()) / 1000;
            if (vDecoderCostAvgUs > 30000 || vDecoderCostUs > 30000) {
                // The post-increment compares the value before counting this frame. At 30 fps the
                // log appears when the counter was above 1800, then the count restarts.
                if (slowFrameCounter++ > frameRate * 60L) {
                    HiSightLog.error(MODULE_NAME, "avg video decoder cost TimeUs = " + vDecoderCostAvgUs
                            + ", Decoder cost TimeUs = " + vDecoderCostUs);
                    slowFrameCounter = 0;
                }
            }

            // The average decode cost is shared with the receive queue and the renderer.
            recvQueue.setAvgDecoderTimeUs(vDecoderCostAvgUs);
            videoRender.reportDecoderCost(vDecoderCostAvgUs);
            long curTimeUs = System.nanoTime() / 1000;
            long processTs = frameTiming.getEnqueueTime();
            // On the first frame the previous output time is set to now, so the first logged
            // output interval is about 0.
            if (lastOutputTimeUs <= 0) {
                lastOutputTimeUs = System.nanoTime() / 1000;
            }

            long outputTimeUs = System.nanoTime() / 1000;
            long previousOutputTimeUs = lastOutputTimeUs;
            lastOutputTimeUs = System.nanoTime() / 1000;
            HiSightLog.performance(MODULE_NAME,
                    "mMediaCodecVideoRender cost timeUs = " + vDecoderCostUs + ", process delayUs = "
                            + (curTimeUs - processTs)
                            + ", net delayUs = " + frameTiming.getNetDelay()
                            + ", avg video decoder cost timeUs = " + vDecoderCostAvgUs
                            + ", decoder out interval timeUs = " + (outputTimeUs - previousOutputTimeUs)
                            + ", Vcts = " + info.presentationTimeUs);
        }
        // Reached whenever a renderer exists, whether or not statistics were recorded.
        videoRender.renderFrame(mediaCodec, bufIdx, info.presentationTimeUs, outputRenderTime);
        return true;
    }

    /**
     * Synchronizes the codec access and calls {@code MediaCodec#configure}.
     *
     * @param surface surface the decoder renders to
     * @param mediaFormats         format of video
     * @param renderMode render mode of the stream
     * @return false on Exception, true as default
     */
    public boolean configureDecoder(Surface surface, MediaFormats mediaFormats,
                                    int renderMode) {
        // These fields change even if the method later returns false.
        frameRate = mediaFormats.getVideoFps();
        videoWidth = mediaFormats.getVideoWidth();
        videoHeight = mediaFormats.getVideoHeight();
        lowLatencyEnabled = mediaFormats.isSliceNumEnabled();
        this.renderMode = renderMode;
        HiSightLog.debug(MODULE_NAME, "MStep2 prepareVideoDecoder in, fps is " + frameRate);
        try {
            synchronized (codecLock) {
                HiSightLog.debug(MODULE_NAME, "prepareVideoDecoder in, createDecoderByType finish");
                // Only the null check is under the lock; configure itself runs outside it.
                if (mediaCodec == null) {
                    HiSightLog.error(MODULE_NAME, "MStep2 ERROR : createDecoderByType fail!");
                    return false;
                }
            }

            MediaFormat format = createMediaFormat(mediaFormats);
            HiSightLog.debug(MODULE_NAME, "MediaFormat : " + format.toString());
            // A null or invalid surface fails without touching the codec.
            if (surface != null && surface.isValid()) {
                // The negotiated codec configure flag is passed as the configure flags.
                int flags = mediaFormats.getCodecConfigureFlag();
                HiSightLog.debug(MODULE_NAME, "MediaCodec.configure FLag is : " + flags);
                mediaCodec.configure(format, surface, null, flags);
            } else {
                HiSightLog.error(MODULE_NAME, "MStep2 ERROR : create MediaCodec fail, because invalid surface");
                return false;
            }
            HiSightLog.debug(MODULE_NAME, "MStep2 prepareVideoDecoder out, return with true");
            return true;
        } catch (IllegalStateException e) {
            HiSightLog.error(MODULE_NAME, "MStep2 ERROR : prepareVideoDecoder IllegalStateException : " + e.toString());
        } catch (IllegalArgumentException e) {
            HiSightLog.error(MODULE_NAME, "MStep2 ERROR : prepareVideoDecoder IllegalArgumentException : " + e.toString());
        } catch (MediaCodec.CryptoException e) {
            HiSightLog.error(MODULE_NAME, "MStep2 ERROR : prepareVideoDecoder MediaCodec.CryptoException : " + e.toString());
        }
        return false;
    }

    /**
     * Handles a rendered frame: adjusts the render time difference and counts the frames that were skipped
     * before it.
     */
    void onFrameRendered(long vcts, long ctsNs) {
        try {
            // Only frames recorded in pendingFrames are processed.
            FrameTiming frameTiming = pendingFrames.get(vcts);
            if (frameTiming == null) {
                return;
            }

            // After renderCountThreshold renders in a row, the render time difference shrinks by
            // 500 µs, never below 0.
            if (renderStreak.incrementAndGet() >= renderCountThreshold) {
                renderStreak.set(0L);
                if (renderTimeDiffUs.addAndGet(-500L) < 0L) {
                    renderTimeDiffUs.set(0L);
                }
            }

            HiSightLog.performance(MODULE_NAME,
                    new StringBuilder().append("Decoder cost : ")
                            .append((frameTiming.getOutputTime() - frameTiming.getInputTime()) / 1000000L).append(" ms")
                            .append(", Surface Rendering cost : ")
                            .append((ctsNs - frameTiming.getOutputTime()) / 1000000L).append(" ms")
                            .append(", Surface Rendering diff : ")
                            .append((ctsNs - frameTiming.getRenderTime()) / 1000000L).append(" ms")
                            .append(", Vcts: ").append(vcts).toString());
            // Read before the removal, so firstVcts is the oldest pending frame, which may be the
            // one just rendered.
            long firstVcts = pendingFrames.firstKey();
            pendingFrames.remove(vcts);
            // If an older frame is still pending, it was passed over. Only that single oldest
            // frame is removed per callback. For keys 1000, 2000, 3000 and a render of 2000, both
            // 2000 and 1000 go and 3000 stays.
            if ((vcts != firstVcts) && (vcts - firstVcts < Integer.MAX_VALUE)) {
                FrameTiming earliestVcts = pendingFrames.get(firstVcts);
                if (earliestVcts != null) {
                    // A gap above 16666666 ns since the last render counts as a lost frame. It
                    // raises the render time difference by 500 µs, up to 33333, and restarts the
                    // streak.
                    if ((ctsNs - lastRenderTimeNs) > 16666666L) {
                        HiSightLog.debug(MODULE_NAME,
                                new StringBuilder().append("NOTICE : We have lost Frame, Vcts : ").append(firstVcts)
                                        .append(", send to decoder : ").append(earliestVcts.getInputTime())
                                        .append(", get from decoder : ").append(earliestVcts.getOutputTime())
                                        .append(", should rendering to Surface : ").append(earliestVcts.getRenderTime())
                                        .append(", currentTime : ").append(System.nanoTime())
                                        .append(", RenderTimeDiff : ").append(renderTimeDiffUs.get()).toString());

                        renderStreak.set(0L);
                        lostFrameCount.getAndIncrement();
                        if (renderTimeDiffUs.addAndGet(500L) > 33333L) {
                            renderTimeDiffUs.set(33333L);
                        }
                    }
                    pendingFrames.remove(firstVcts);
                    noRenderFrameCount.getAndIncrement();
                }
            }
        } catch (ClassCastException | NoSuchElementException e) {
            HiSightLog.error(MODULE_NAME, "ERROR : onFrameRendered Exception : " + e.toString());
        }
    }

    /**
     * set {@code VideoDecoderBase::isStarted} to true, starts the video renderer
     * and by call {@code MediaCodec#start} starts decoding stream data.
     *
     * @return true if the MediaCodec was started
     */
    public boolean startVideoDecode() {
        boolean started = false;
        HiSightLog.debug(MODULE_NAME, "MStep3 startVideoDecode in");
        // Restores sync, first-frame and statistics state so each start behaves like the first.
        // renderTimeDiffUs starts at 0 here, not at its field default.
        isStarted = true;
        firstFrameStage = 2;
        continuousDropCount.set(0);
        totalDropCount.set(0);
        totalWaitUs.set(0);
        waitQueue.clear();
        avSyncEnabled = true;
        isReady = true;
        pendingFrames.clear();
        renderTimeDiffUs.set(0);
        lostFrameCount.set(0);
        totalFrameCount.set(0);
        noRenderFrameCount.set(0);
        renderStreak.set(0);
        lastOutputPts = -1;
        lastInputPts = -1;
        inputCount = 0;
        outputCount = 0;
        outputRenderTime = -1;

        // Render mode 5 is the only mode that accepts non-key frames first.
        if (renderMode != 5) {
            HiSightLog.debug(MODULE_NAME, "set isNeedKeyFrame true");
            needKeyFrame = true;
        }
        try {
            // The renderer starts before the codec. If the codec throws, isStarted is already true
            // while the return value is false.
            if (videoRender != null) {
                videoRender.start();
            }
            if (mediaCodec != null) {
                mediaCodec.start();
                started = true;
                HiSightLog.debug(MODULE_NAME, "MStep3 startVideoDecode out, return with true");
            } else {
                HiSightLog.error(MODULE_NAME, "MStep3 ERROR : startVideoDecode, but MediaCodec is null");
            }
        } catch (IllegalStateException e) {
            HiSightLog.error(MODULE_NAME, "MStep3 ERROR : startVideoDecode with IllegalStateException "
                    + e.toString());
        }
        return started;
    }

    /**
     * Stop decoding and set {@code VideoDecoderBase::isStarted} to false, stops video rendering.
     */
    public void stopDecoding() {
        HiSightLog.debug(MODULE_NAME, "stop in");
        // Sync is switched off before the codec stops. The codec is stopped but not released;
        // releaseMediaCodec does that.
        isStarted = false;
        resetSyncState();
        stopMediaCodec();
        if (videoRender != null) {
            videoRender.stop();
        }
    }

    /**
     * Calls {@code MediaCodec#release}.
     */
    public void releaseMediaCodec() {
        HiSightLog.debug(MODULE_NAME, "MStep6 releaseMediaCodec in");
        try {
            // After release the MediaCodec object cannot be configured or started again;
            // createCodec must make a new one.
            if (mediaCodec != null) {
                mediaCodec.release();
            } else {
                HiSightLog.error(MODULE_NAME, "MStep6 ERROR : releaseMediaCodec, but MediaCodec is null");
            }
        } catch (IllegalStateException e) {
            HiSightLog.error(MODULE_NAME, "MStep6 ERROR : releaseMediaCodec IllegalStateException : " + e.toString());
        }
        HiSightLog.debug(MODULE_NAME, "MStep6 releaseMediaCodec out");
    }

    /**
     * Lets the receive queue seek to the next key frame
     */
    public void seekToKeyFrame() {
        recvQueue.seekToKeyFrame();
    }

    /**
     * Calls {@code MediaCodec#stop}.
     */
    void stopMediaCodec() {
        HiSightLog.debug(MODULE_NAME, "stopMediaCodec in");
        try {
            // A stopped MediaCodec must be configured again before the next start.
            if (mediaCodec != null) {
                mediaCodec.stop();
            } else {
                HiSightLog.error(MODULE_NAME, "ERROR : stopMediaCodec, but MediaCodec is null");
            }
        } catch (IllegalStateException e) {
            HiSightLog.error(MODULE_NAME, "ERROR : stopMediaCodec IllegalStateException : " + e.toString());
        }
    }

    /**
     * Quits the render thread, logs the lost frame statistics and resets them.
     */
    void releaseDecoder() {
        HiSightLog.debug(MODULE_NAME, "stopMsgThread in");
        // quit stops the thread's looper; the reference is dropped either way.
        if (renderThread != null) {
            boolean quit = renderThread.quit();
            renderThread = null;
            HiSightLog.debug(MODULE_NAME, "releaseDecoder RenderThread, quit returns : " + quit);
        } else {
            HiSightLog.error(MODULE_NAME, "ERROR : releaseDecoder, but RenderThread is null");
        }

        // Frames that were decoded and sent for rendering but never reported by onFrameRendered
        // are counted as lost before the totals are logged.
        for (Map.Entry<Long, FrameTiming> entry : pendingFrames.entrySet()) {
            if ((entry.getValue().getOutputTime() != -1) && (entry.getValue().getRenderTime() != -1)) {
                lostFrameCount.getAndIncrement();
            }
        }

        HiSightLog.debug(MODULE_NAME, "NOTICE : " + lostFrameCount.get() + " frames are lost, "
                + noRenderFrameCount.get() + " frames no rendering in total " + totalFrameCount.get()
                + " frames!");


        // Clears the per-session statistics so that the next start does not inherit them.
        pendingFrames.clear();
        renderTimeDiffUs.set(0);
        lostFrameCount.set(0);
        totalFrameCount.set(0);
        noRenderFrameCount.set(0);
        renderStreak.set(0);
    }

    /**
     * a nested class for storing the time when input is received and output must be rendered
     */
    static class FrameTiming {
        private final long inputTime;
        private final long enqueueTime;
        private long outputTime = -1;
        private long renderTime = -1;
        private final long netDelay;

        FrameTiming(long inputTime, long enqueueTime, long netDelay) {
            this.inputTime = inputTime;
            this.enqueueTime = enqueueTime;
            this.netDelay = netDelay;
        }

        long getInputTime() {
            return inputTime;
        }

        /**
         * renderOutputBuffer sets both values from the current time at once.
         */
        void setOutputTimes(long outputTime, long renderTime) {
            this.outputTime = outputTime;
            this.renderTime = renderTime;
        }

        long getOutputTime() {
            return outputTime;
        }

        long getRenderTime() {
            return renderTime;
        }

        long getEnqueueTime() {
            return enqueueTime;
        }

        /**
         * Only logged, in renderOutputBuffer.
         */
        long getNetDelay() {
            return netDelay;
        }
    }
}
