/*
 * Decodes video on API 23 and later by extending NormalVideoDecoder: each output buffer is
 * released with a scheduled render time, and MediaCodec's frame-rendered callback later reports
 * when the frame actually appeared. configureDecoder runs the parent setup first and then attaches
 * that callback on a separate render HandlerThread. startRenderVideoFrame polls the output queue
 * while isStarted is set, and either drops each frame or schedules it no earlier than the previous
 * one. pendingFrames, keyed by pts, carries per-frame timing: an entry is removed when its frame
 * is dropped and updated with output times when it is scheduled.
 */
package com.huawei.hisight.hisight.media.decoder.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import androidx.annotation.RequiresApi;

import com.huawei.hisight.core.HiSightLog;
import com.huawei.hisight.hisight.CallbackManager;
import com.huawei.hisight.hisight.media.MediaFormats;
import com.huawei.hisight.hisight.media.queue.FrameQueue;

/**
 * 使用MediaCodec送显回调（API 23及以上）的视频解码器
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class VideoFastDecoder extends NormalVideoDecoder {
    private static final String TAG = "HiSight-M-DecoderFast";

    @RequiresApi(api = Build.VERSION_CODES.M)
    private final MediaCodec.OnFrameRenderedListener frameRenderedListener = new MediaCodec.OnFrameRenderedListener() {
        @Override
        public void onFrameRendered(MediaCodec mediaCodec, long presentationTimeUs, long nanoTime) {
            // This listener runs on renderThread's looper, separately from the output loop.
            HiSightLog.performance(TAG,
                "onFrameRendered, Vcts : " + presentationTimeUs + ", FrameRenderTime(ns):" + nanoTime);
            notifyFirstFrameRendered();
            // nanoTime is the system time at which the frame was shown, so subtracting the current
            // time and dividing by 1000 gives an offset in microseconds. For example, a frame
            // shown 2 ms ago gives -2000.
            updateAvSync((nanoTime - System.nanoTime()) / 1000, presentationTimeUs);
            totalFrameCount.incrementAndGet();
            VideoFastDecoder.this.onFrameRendered(presentationTimeUs, nanoTime);
            countRenderedFrames(nanoTime);
        }
    };

    /**
     * 构造函数
     *
     * @param frameQueue frame queue
     * @param avSyncData av sync data
     * @param avSyncCallbackManager av sync callback manager
     * @param pid caller whose listeners get the first-frame event
     * @param callbackManager callback manager
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public VideoFastDecoder(FrameQueue frameQueue, AvSyncData avSyncData,
                            AvSyncCallbackManager avSyncCallbackManager,
                            int pid, CallbackManager callbackManager) {
        super(frameQueue, avSyncData, avSyncCallbackManager, pid, callbackManager);
        HiSightLog.debug(TAG, "VideoFastDecoder out");
    }

    /**
     * lastInputPts is reused here as the start of a one-second counting window in nanoseconds, and
     * it is seeded by the first rendered frame.
     */
    private void countRenderedFrames(long nanoTime) {
        if (lastInputPts == -1) {
            lastInputPts = nanoTime;
        }

        long step = nanoTime - lastInputPts;
        // Once a full second (1,000,000,000 ns) has passed, the count is logged and restarted at 1
        // so that it includes the current frame.
        if (step >= 1000000000) {
            HiSightLog.debug(TAG, "We have rendered " + inputCount + " frames to surface, nanoTime is " + nanoTime);
            inputCount = 1;
            lastInputPts = nanoTime;
        } else {
            inputCount++;
        }
    }

    /**
     * configure decoder
     *
     * @param surface Surface
     * @param mediaFormats MediaFormat
     * @return true : success, false : failed
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean configureDecoder(Surface surface, MediaFormats mediaFormats, int renderMode) {
        // The fps value is read before the result is checked; it is only used when the parent
        // setup succeeded.
        boolean ret = super.configureDecoder(surface, mediaFormats, renderMode);
        int videoFps = mediaFormats.getVideoFps();
        if (!ret) {
            return false;
        }

        // 2 * fps
        renderCountThreshold = videoFps << 1;

        try {
            // The render thread is created and started once, then reused whenever the decoder is
            // configured again.
            if (null == renderThread) {
                renderThread = new HandlerThread("HiSightRenderHandler");
                renderThread.start();
            }
            // The callback must be attached after the parent configuration, because it needs a
            // valid mediaCodec instance.
            mediaCodec.setOnFrameRenderedListener(frameRenderedListener, new Handler(renderThread.getLooper()));
            ret = true;
        } catch (IllegalThreadStateException e) {
            ret = false;
            HiSightLog.error(TAG, "ERROR : prepareVideoDecoder, IllegalThreadStateException : " + e.toString());
        } catch (IllegalStateException e) {
            ret = false;
            HiSightLog.error(TAG, "ERROR : prepareVideoDecoder, IllegalStateException : " + e.toString());
        }

        return ret;
    }

    @Override
    public void stopDecoding() {
        super.stopDecoding();
        // releaseDecoder runs only after the parent's stop logic has completed.
        releaseDecoder();
    }

    /**
     * destroy the decoder.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void stopMediaCodec() {
        HiSightLog.debug(TAG, "stopMediaCodec in");
        try {
            if (mediaCodec != null) {
                // reset returns the codec to the uninitialized state, so configureDecoder has to
                // run again, attaching the listener anew, before the codec can be reused.
                mediaCodec.reset();
            } else {
                HiSightLog.error(TAG, "ERROR : stopMediaCodec, but MediaCodec is null");
            }
        } catch (IllegalStateException e) {
            HiSightLog.error(TAG, "ERROR : stopMediaCodec IllegalStateException : " + e.toString());
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void startRenderVideoFrame() {
        HiSightLog.debug(TAG, "startRenderVideoFrame in");
        // The loop ends when isStarted is cleared, when the codec becomes null, or on the first
        // codec exception.
        while (isStarted) {
            if (mediaCodec == null) {
                return;
            }

            try {
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                // The 500,000 µs timeout means the loop rechecks isStarted at least twice a
                // second, even when no output arrives.
                int index = mediaCodec.dequeueOutputBuffer(bufferInfo, 500000L);
                // Negative indices are status codes. When the parent's renderOutputBuffer returns
                // true, the scheduling below is skipped for this buffer.
                if (index < 0 || renderOutputBuffer(index, bufferInfo)) {
                    if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MediaFormat mediaFormat = mediaCodec.getOutputFormat();
                        onOutputFormatChanged(mediaFormat);
                    } else {
                        HiSightLog.debug(TAG, "Notice : unable to dequeueOutputBuffer");
                    }
                    continue;
                }

                long pts = bufferInfo.presentationTimeUs;
                // A value of -1 means the frame is dropped; any other value is a wait in
                // microseconds.
                long waitTime = computeFrameWait(pts);
                if (waitTime == -1) {
                    mediaCodec.releaseOutputBuffer(index, false);
                    // The timing entry is removed because the frame will never be shown.
                    pendingFrames.remove(pts);
                } else {
                    // Both microsecond terms are converted to nanoseconds. For example, a wait of
                    // 8000 µs plus a render offset of 2000 µs gives now + 10,000,000 ns.
                    long nanoTime = System.nanoTime() + waitTime * 1000 + renderTimeDiffUs.get() * 1000;
                    // This keeps release times strictly increasing: a target at or before the
                    // previous one is moved to 1 ns after it.
                    nanoTime = nanoTime > lastRenderTimeNs ? nanoTime : lastRenderTimeNs + 1;
                    mediaCodec.releaseOutputBuffer(index, nanoTime);
                    HiSightLog.performance(TAG, "releaseOutputBuffer, index : " + index + ", timeStamp : "
                            + bufferInfo.presentationTimeUs + ", nanoTime(ns):" + System.nanoTime());
                    lastRenderTimeNs = nanoTime;

                    // 记录本次送显时间
                    FrameTiming frameTiming = pendingFrames.get(pts);
                    if (frameTiming != null) {
                        // The entry records both the time of the release call and the scheduled
                        // display time.
                        frameTiming.setOutputTimes(System.nanoTime(), nanoTime);
                        pendingFrames.put(pts, frameTiming);
                    }
                }
                logDecodeFrameRate();
            } catch (IllegalStateException | MediaCodec.CryptoException e) {
                HiSightLog.error(TAG, "ERROR : startRenderVideoFrame mediaCodec Exception : " + e.toString());
                return;
            }
        }
    }
}
