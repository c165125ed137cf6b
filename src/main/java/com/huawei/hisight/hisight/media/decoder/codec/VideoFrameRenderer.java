/*
 * Paces decoded video against the audio clock of an AudioDecoder. renderFrame reads the audio
 * playback position and the audio start time, then shifts the position so that audio and video
 * measure from a shared origin. processOutputBuffer then computes how early the frame is and
 * chooses among a forced render, an immediate render, a release scheduled through
 * FrameReleaseTimeHelper, or a drop. A frame more than 500 ms late triggers seekToKeyFrame. A high
 * drop rate resumes the audio sync and disables receiving, while scheduling a frame that is well
 * ahead pauses audio and re-enables receiving. setAudioSync must be called before renderFrame, and
 * start and stop toggle the frame timer.
 */
package com.huawei.hisight.hisight.media.decoder.codec;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaCodec;
import android.os.Build;
import android.os.SystemClock;

import com.huawei.hisight.core.HiSightLog;
import com.huawei.hisight.hisight.media.decoder.audio.AudioDecoder;

/**
 * Decides whether a decoded output buffer of the mediaCodec is rendered at once,
 * rendered at a scheduled release time or dropped.
 */
public class VideoFrameRenderer {
    private static final String TAG = "MediaCodecVideoRender";

    /**
     * Marks a position that has not been set yet.
     */
    private static final long TIME_UNSET = -9223372036854775807L;

    /**
     * 100ms
     */
    private static final long MAX_ALLOWED_LATE_US = 100000L;

    /**
     * 500ms
     */
    private static final long MAX_ALLOWED_LATE_URGENTLY_US = 500000L;

    /**
     * Captured on the first processOutputBuffer call; start and stop do not reset it.
     */
    private long initialPositionUs = TIME_UNSET;

    private VideoDecoderBase listener;

    private long droppedFrames;

    private long renderedFrames;

    /**
     * Counts frames released at a scheduled time by renderOutputBufferAt, not every frame that
     * arrived early.
     */
    private long earlyFrames;

    /**
     * Once set, this flag stays true; start does not clear it.
     */
    private boolean firstFrameRendered;

    private AudioDecoder audioSync;

    private boolean started = false;

    /**
     * Video pts are measured from this origin. It stays -1 until renderFrame sets it, and start
     * clears it again.
     */
    private long firstFramePresentationUs = -1;

    private final FrameReleaseTimeHelper frameTimer;

    /**
     * This field and droppedFramesAtCheck describe the 300 ms drop window that shouldForceRender
     * checks.
     */
    private long lastCheckTimeUs = -1;

    private long droppedFramesAtCheck;

    private static final long CHECK_DROP_LIMIT_US = 300000; // 300ms

    private long lastRenderTimeUs;

    private long lastAudioReportUs;

    private long audioOffsetUs = 0;

    public VideoFrameRenderer(Context context) {
        droppedFrames = 0;
        renderedFrames = 0;
        earlyFrames = 0;
        lastAudioReportUs = 0;
        frameTimer = new FrameReleaseTimeHelper(context);
    }

    private void renderOutputBuffer(MediaCodec mediaCodec, int index) {
        renderedFrames++;
        HiSightLog.performance(TAG,  "render frames : " + renderedFrames
            + ", dropframe : " + droppedFrames + ", videoEarlyFrames : " + earlyFrames);
        mediaCodec.releaseOutputBuffer(index, true);
        // elapsedRealtime returns milliseconds, so this timestamp has a resolution of only 1 ms.
        lastRenderTimeUs = SystemClock.elapsedRealtime() * 1000;
        markFirstFrame();
    }

    @SuppressLint("ObsoleteSdkInt")
    private void renderOutputBufferAt(MediaCodec mediaCodec, int index, long releaseTimeNs) {
        earlyFrames++;
        HiSightLog.performance(TAG, "render frames = " + renderedFrames
            + ", dropframe = " + droppedFrames + ", videoEarlyFrames = " + earlyFrames);
        // The timed release overload only exists from API 21, so below it the frame is shown at
        // once and releaseTimeNs is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mediaCodec.releaseOutputBuffer(index, true);
        } else {
            mediaCodec.releaseOutputBuffer(index, releaseTimeNs);
        }

        lastRenderTimeUs = SystemClock.elapsedRealtime() * 1000;
        markFirstFrame();
    }

    private void processOutputBuffer(MediaCodec mediaCodec, int index,
            long positionUs, long elapsedRealtimeUs, long bufferPresentationTimeUs) {
        // The first audio position seen becomes the reference for the positionUs ==
        // initialPositionUs branch.
        if (this.initialPositionUs == TIME_UNSET) {
            this.initialPositionUs = positionUs;
        }

        // When either clock value is negative, pacing is skipped and the frame renders at once.
        if (positionUs >= 0 && elapsedRealtimeUs >= 0) {
            // A positive earlyUs means the frame is ahead of the audio. For example, pts 1,040,000
            // with origin 1,000,000 gives 40,000, and an audio position of 30,000 then gives
            // earlyUs 10,000.
            long presentationTimeUs = bufferPresentationTimeUs - firstFramePresentationUs;
            long earlyUs = presentationTimeUs - positionUs; // relative to positionUs.
            long elapsedRealtimeNowUs = SystemClock.elapsedRealtime() * 1000;

            HiSightLog.performance(TAG, "presentationTimeUs = " + presentationTimeUs
                + ", positionUs = " + positionUs + ", earlyUs = " + earlyUs);

            // Until the first frame has been rendered, every frame renders immediately whatever
            // its timing.
            if (!this.firstFrameRendered || shouldForceRender(earlyUs,
                    elapsedRealtimeNowUs - this.lastRenderTimeUs)) {
                HiSightLog.performance(TAG, "processOutputBuffer shouldForceRenderOutputBuffer "
                    + "bufferPresentationTimeUs = " + bufferPresentationTimeUs);
                renderOutputBuffer(mediaCodec, index);
            } else if (positionUs == this.initialPositionUs) {
                HiSightLog.performance(TAG, "processOutputBuffer positionUs == initialPositionUs");
                renderOutputBuffer(mediaCodec, index);
            } else {
                // The time spent since renderFrame sampled the clock is subtracted. For example,
                // earlyUs 10,000 with 1500 µs elapsed leaves 8500.
                long elapsedSinceStartOfLoopUs = elapsedRealtimeNowUs - elapsedRealtimeUs;
                HiSightLog.performance(TAG, "elapsedSinceStartOfLoopUs = "
                    + elapsedSinceStartOfLoopUs + ", elapsedRealtimeNowUs = "
                    + elapsedRealtimeNowUs + ", elapsedRealtimeUs = " + elapsedRealtimeUs);
                adjustReleaseTime(mediaCodec, index, bufferPresentationTimeUs, earlyUs - elapsedSinceStartOfLoopUs);
            }
        } else {
            HiSightLog.error(TAG, "processOutputBuffer positionUs < 0 || elapsedRealtimeUs < 0"
                + " bufferPresentationTimeUs = " + bufferPresentationTimeUs);
            renderOutputBuffer(mediaCodec, index);
        }
    }

    private boolean shouldForceRender(long earlyUs, long elapsedSinceLastRenderUs) {
        long currentUs = System.nanoTime() / 1000;
        // On the first call, or once more than 300,000 µs have passed, a new window starts and the
        // current drop count is stored.
        if (lastCheckTimeUs <= 0 || currentUs - lastCheckTimeUs > CHECK_DROP_LIMIT_US) {
            lastCheckTimeUs = currentUs;
            droppedFramesAtCheck = droppedFrames;
        } else {
            // Force render once a frame was dropped within the current check window
            if (droppedFrames - droppedFramesAtCheck >= 1) {
                return true;
            }
        }

        // Otherwise rendering is forced only when the frame is more than 100 ms late and the last
        // render was over 100 ms ago. For example, earlyUs -150,000 with the last render 120 ms
        // ago returns true.
        return isLateOver100ms(earlyUs) && elapsedSinceLastRenderUs > MAX_ALLOWED_LATE_US;
    }

    private void dropOutputBuffer(MediaCodec mediaCodec, int index) {
        droppedFrames++;
        HiSightLog.performance(TAG, "render frames = " + renderedFrames
            + ", dropframe = " + droppedFrames + ", videoEarlyFrames = " + earlyFrames);
        mediaCodec.releaseOutputBuffer(index, false);
    }

    private void adjustReleaseTime(MediaCodec mediaCodec, int index,
            long bufferPresentationTimeUs, long earlyUs) {
        long nowNs = System.nanoTime();
        // earlyUs is converted to nanoseconds to give an absolute release target on the
        // System.nanoTime clock.
        long unadjustedFrameReleaseTimeNs = nowNs + (earlyUs * 1000);

        long before = System.nanoTime();
        long adjustedReleaseTimeNs = frameTimer.adjustReleaseTime(bufferPresentationTimeUs,
                unadjustedFrameReleaseTimeNs);
        long after = System.nanoTime();
        HiSightLog.performance(TAG, "adjustReleaseTime cost time = "
            + (after - before) / 1000 + "Us");

        // earlyUs is recomputed from the adjusted target, so every later decision uses the
        // adjusted value.
        earlyUs = (adjustedReleaseTimeNs - nowNs) / 1000;

        HiSightLog.performance(TAG, "adjustedReleaseTimeNs = " + adjustedReleaseTimeNs
                + ",unadjustedFrameReleaseTimeNs = " + unadjustedFrameReleaseTimeNs
                + ", earlyUs = " + earlyUs);

        handleOutputBuffer(mediaCodec, index, bufferPresentationTimeUs, earlyUs, adjustedReleaseTimeNs);
    }

    private void handleOutputBuffer(MediaCodec mediaCodec, int index,
            long bufferPresentationTimeUs, long earlyUs, long adjustedReleaseTimeNs) {

        // This test comes first because any frame more than 500 ms late also passes the 100 ms
        // drop test.
        if (shouldDropToKeyframe(earlyUs)) {
            HiSightLog.error(TAG, "processOutputBuffer shouldDropBuffersToKeyframe earlyUs"
                + " = " + earlyUs + ", bufferPresentationTimeUs = " + bufferPresentationTimeUs);
            if (null != listener) {
                listener.seekToKeyFrame();
            }
            dropOutputBuffer(mediaCodec, index);
        } else if (shouldDropOutputBuffer(earlyUs)) {
            if (null != audioSync && renderedFrames > 100) {
                // This applies only after more than 100 rendered frames and a drop ratio above 2%.
                // For example, 3 drops over 120 renders is 2.5%, which resumes audio and disables
                // receiving.
                if (droppedFrames * 1.0 / renderedFrames > 0.02f) {
                    audioSync.resume();
                    if (null != listener) {
                        listener.setRecvEnabled(false);
                    }
                }
            }
            HiSightLog.error(TAG, "processOutputBuffer shouldDropOutputBuffer earlyUs"
                + " = " + earlyUs + ", bufferPresentationTimeUs = " + bufferPresentationTimeUs);
            dropOutputBuffer(mediaCodec, index);
            return;
        } else if (earlyUs < 150000) {
            renderOutputBuffer(mediaCodec, index);
            HiSightLog.performance(TAG, "processOutputBuffer earlyUs"
                + " renderOutputBuffer bufferPresentationTimeUs = " + bufferPresentationTimeUs);
        } else {
            // We need to delay showing this frame.
            HiSightLog.error(TAG, "processOutputBuffer should delay showing earlyUs"
                    + " = " + earlyUs + ", bufferPresentationTimeUs = " + bufferPresentationTimeUs);
            // Frames at least 150 ms early are released at the adjusted time, and audio is paused
            // while they wait.
            renderOutputBufferAt(mediaCodec, index, adjustedReleaseTimeNs);
            if (null != audioSync) {
                audioSync.pause();
            }
            if (null != listener) {
                listener.setRecvEnabled(true);
            }
        }
    }

    private void markFirstFrame() {
        if (!this.firstFrameRendered) {
            firstFrameRendered = true;
        }
    }

    private boolean shouldDropOutputBuffer(long earlyUs) {
        return isLateOver100ms(earlyUs);
    }

    private boolean shouldDropToKeyframe(long earlyUs) {
        return isLateOver500ms(earlyUs);
    }

    private static boolean isLateOver100ms(long earlyUs) {
        return earlyUs < -MAX_ALLOWED_LATE_US;
    }

    private static boolean isLateOver500ms(long earlyUs) {
        return earlyUs < -MAX_ALLOWED_LATE_URGENTLY_US;
    }

    /**
     * enable track
     */
    public void start() {
        // Repeated calls do nothing. Clearing the origin makes the next renderFrame adopt a new
        // first-frame timestamp.
        if (!this.started) {
            firstFramePresentationUs = -1;
            this.started = true;
            frameTimer.start();
        }
    }

    /**
     * set audio offset
     * @param offset offset
     */
    public void setAudioOffsetUs(long offset) {
        audioOffsetUs = offset;
    }

    /**
     * renderer the video frame
     * @param mediaCodec MediaCodec
     * @param bufferIndex bufferIndex
     * @param bufferPresentationTimeUs bufferPresentationTimeUs
     * @param firstFramePresentationTimeUs firstFramePresentationTimeUs
     */
    public void renderFrame(MediaCodec mediaCodec,
                            int bufferIndex,
                            long bufferPresentationTimeUs,
                            long firstFramePresentationTimeUs) {
        // audioSync is used without a null check, so setAudioSync must have been called first.
        long positionUs = audioSync.getPlaybackTime();
        long firstAudioFrameTimeUs = audioSync.getStartTimeUs();
        long elapsedRealtimeUs = SystemClock.elapsedRealtime() * 1000;

        // The origin is taken once per start. Because the check is <= 0, an argument of 0 is taken
        // again on the next call.
        if (firstFramePresentationUs <= 0) {
            firstFramePresentationUs = firstFramePresentationTimeUs;
        }

        if (firstAudioFrameTimeUs > 0) {
            // When video starts before audio, frames stamped before the audio start render at
            // once, since there is no audio to pace them against.
            if ((firstFramePresentationTimeUs < firstAudioFrameTimeUs) &&
                    (bufferPresentationTimeUs < firstAudioFrameTimeUs)) {
                HiSightLog.error(TAG, "firstFramePresentationTimeUs < firstAudioFrameTimeUs");
                renderOutputBuffer(mediaCodec, bufferIndex);
                return;
            } else if ((firstAudioFrameTimeUs < firstFramePresentationTimeUs) &&
                    (positionUs < firstFramePresentationTimeUs - firstAudioFrameTimeUs)) {
                HiSightLog.error(TAG, "firstAudioFrameTimeUs < firstFramePresentationTimeUs");
                renderOutputBuffer(mediaCodec, bufferIndex);
                return;
            }
            // For example, an audio start of 2,000,000, a video start of 1,900,000 and an audio
            // offset of 0 add 100,000 to the position.
            long presentationOffsetUs =
                    (firstAudioFrameTimeUs - firstFramePresentationTimeUs) - audioOffsetUs;
            positionUs = positionUs + presentationOffsetUs;
        }

        processOutputBuffer(mediaCodec, bufferIndex
            , positionUs, elapsedRealtimeUs, bufferPresentationTimeUs);
    }

    public void setListener(VideoDecoderBase listener) {
        this.listener = listener;
    }

    public void setAudioSync(AudioDecoder audioSync) {
        this.audioSync = audioSync;
    }

    /**
     * Audio or video stop
     */
    public void stop() {
        // Repeated calls do nothing; the frame timer is stopped only once per start.
        if (started) {
            started = false;
            frameTimer.stop();
        }
    }

    /**
     * Passes the average video decoding cost to the audio sync, at most once every 300ms.
     *
     * @param costUs average video decoding cost in microseconds
     */
    public void reportDecoderCost(long costUs) {
        long nowUs = System.nanoTime() / 1000;
        // Calls that arrive within 300,000 µs of the last report are discarded, not deferred.
        if (null != audioSync && (nowUs - lastAudioReportUs > 300000)) {
            lastAudioReportUs = nowUs;
            audioSync.seekTo(costUs);
        }
    }
}
