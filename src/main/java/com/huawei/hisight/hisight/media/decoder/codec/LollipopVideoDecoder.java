/*
 * Renders decoded video by handing MediaCodec a release timestamp on the System.nanoTime clock, so
 * the codec schedules display instead of the render thread sleeping. The input thread and the
 * startup of both threads come from NormalVideoDecoder. Its render thread calls
 * startRenderVideoFrame virtually, so this override runs there. Stopping resets the codec instead
 * of stopping it.
 */
package com.huawei.hisight.hisight.media.decoder.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.huawei.hisight.core.HiSightLog;
import com.huawei.hisight.hisight.CallbackManager;
import com.huawei.hisight.hisight.media.queue.FrameQueue;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class LollipopVideoDecoder extends NormalVideoDecoder {
    private static final String TAG = "HiSight-M-VideoDecoderForL";

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LollipopVideoDecoder(FrameQueue frameQueue, AvSyncData avSyncData,
                                AvSyncCallbackManager avSyncCallbackManager, int pid,
                                CallbackManager callbackManager) {
        super(frameQueue, avSyncData, avSyncCallbackManager, pid, callbackManager);
        HiSightLog.debug(TAG, "VideoFastDecoderForLollipop out");
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void stopMediaCodec() {
        HiSightLog.debug(TAG, "stopMediaCodec in");
        try {
            if (mediaCodec != null) {
                mediaCodec.reset();
            } else {
                HiSightLog.error(TAG, "ERROR : stopMediaCodec, but MediaCodec is null");
            }
        } catch (IllegalStateException e) {
            HiSightLog.error(TAG, "ERROR : stopMediaCodec IllegalStateException : " + e.toString());
        }
    }

    @SuppressWarnings("checkstyle:MagicNumber")
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void startRenderVideoFrame() {
        HiSightLog.debug(TAG, "startRenderVideoFrame in");
        // Each dequeue waits at most 0.5 s before the loop rechecks isStarted.
        final long timeoutUs = 500000;
        while (isStarted) {
            if (null == mediaCodec) {
                return;
            }
            try {
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                int outputBufferId = mediaCodec.dequeueOutputBuffer(bufferInfo, timeoutUs);
                // When renderOutputBuffer returns true, this loop does not release the buffer
                // itself.
                if (outputBufferId >= 0 && !renderOutputBuffer(outputBufferId, bufferInfo)) {
                    long presentationTime = bufferInfo.presentationTimeUs;
                    long sleepTimeUs = computeFrameWait(presentationTime);
                    // -1 drops the frame by releasing it unrendered. Unlike NormalVideoDecoder, a
                    // wait of zero still takes the timed path below.
                    if (sleepTimeUs == -1) {
                        mediaCodec.releaseOutputBuffer(outputBufferId, false);
                        pendingFrames.remove(presentationTime);
                    } else {
                        // Example: a wait of 8,000 µs and a renderTimeDiffUs of 2,000 set the
                        // release to now plus 10,000,000 ns.
                        long releaseNs = System.nanoTime() + (sleepTimeUs * 1000) + (renderTimeDiffUs.get() * 1000);
                        long minReleaseNs = lastRenderTimeNs + 1;
                        // Keep release timestamps strictly increasing
                        releaseNs = releaseNs > lastRenderTimeNs ? releaseNs : minReleaseNs;
                        mediaCodec.releaseOutputBuffer(outputBufferId, releaseNs);
                        HiSightLog.performance(TAG, "releaseOutputBuffer, index : "
                                + outputBufferId + ", timeStamp : "
                                + bufferInfo.presentationTimeUs
                                + ", nanoTime(ns):" + System.nanoTime());
                        // Recorded for the next frame's ordering check.
                        lastRenderTimeNs = releaseNs;
                        handleRenderedFrame(bufferInfo, sleepTimeUs, presentationTime);
                    }
                    logDecodeFrameRate();
                } else if (outputBufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat mediaFormat = mediaCodec.getOutputFormat();
                    onOutputFormatChanged(mediaFormat);
                } else {
                    HiSightLog.debug(TAG, "Notice : unable to dequeueOutputBuffer");
                }
                // The timing entry for this presentation time is discarded once each iteration
                // ends.
                pendingFrames.remove(bufferInfo.presentationTimeUs);
            } catch (IllegalStateException | MediaCodec.CryptoException e) {
                HiSightLog.error(TAG, "ERROR : startRenderVideoFrame mediaCodec Exception : " + e.toString());
                // A codec error ends the loop, so this thread releases no further buffers.
                break;
            }
        }
    }
}
