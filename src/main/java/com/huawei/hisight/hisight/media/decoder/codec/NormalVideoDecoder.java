/*
 * Feeds frames from the receive FrameQueue into a MediaCodec and releases decoded buffers for
 * display, on two threads that startVideoDecode starts. The input thread waits for a key frame
 * first, copies each payload into a codec input buffer, and records a FrameTiming in pendingFrames
 * keyed by the frame timestamp. The output thread dequeues buffers and asks computeFrameWait
 * whether to drop, render at once, or sleep first. After each render it updates AV sync, sends the
 * first-frame event and logs the output rate. Both loops end when isStarted goes false, the codec
 * becomes null, or the codec throws.
 */
package com.huawei.hisight.hisight.media.decoder.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Process;
import android.os.SystemClock;
import android.view.Surface;

import com.huawei.castpluskit.Event;
import com.huawei.hisight.core.HiSightLog;
import com.huawei.hisight.hisight.CallbackManager;
import com.huawei.hisight.hisight.media.MediaFormats;
import com.huawei.hisight.hisight.media.queue.Frame;
import com.huawei.hisight.hisight.media.queue.FrameQueue;

import java.nio.ByteBuffer;

public class NormalVideoDecoder extends VideoDecoderBase {
    public NormalVideoDecoder(FrameQueue recvQueue, AvSyncData videoAvSyncData,
                              AvSyncCallbackManager avSyncCallbackManager, int pid, CallbackManager callbackManager) {
        super(recvQueue, videoAvSyncData, avSyncCallbackManager, pid, callbackManager);
        HiSightLog.debug("HiSight-M-DecoderNormal", "VideoNormalDecoder out");
    }

    /**
     * frame and frameData carry across passes, so a frame is replaced only after it is queued or
     * dropped.
     */
    private void decodeVideoFrame() {
        Frame frame = null;
        byte[] frameData = null;
        final int timeoutUs = 500000;
        while (isStarted) {
            if (null == mediaCodec) {
                return;
            }
            if (null == frame) {
                // A null from takeFrame, or a frame with no payload, is discarded, and the loop
                // tries again.
                frame = recvQueue.takeFrame();
            }
            if (frame != null && null == frameData) {
                frameData = frame.getPayloads();
            }
            if (null == frameData) {
                frame = null;
                continue;
            }
            try {
                // The array is fetched on each pass and indexed by the slot number that
                // dequeueInputBuffer returns.
                ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
                int inputBufferId = mediaCodec.dequeueInputBuffer(timeoutUs);
                // On a timeout, the same frame and payload are kept for the next pass.
                if (inputBufferId < 0) {
                    HiSightLog.debug("HiSight-M-DecoderNormal", "Notice : unable to dequeueInputBuffer");
                    continue;
                }
                int dataLen = frameData.length;

                ByteBuffer inputBuffer = inputBuffers[inputBufferId];
                // Until a key frame arrives, non-key frames are dropped, and the dequeued slot is
                // queued back with zero size so the codec gets it back.
                if (needKeyFrame) {
                    if (frame.isKeyFrame()) {
                        HiSightLog.error("HiSight-M-DecoderNormal", "Notice : we find first H264 IDR-frame!");
                        needKeyFrame = false;
                    } else {
                        HiSightLog.error("HiSight-M-DecoderNormal", "Notice : drop H264 P-frame!");
                        mediaCodec.queueInputBuffer(inputBufferId, 0, 0, 0, 0);
                        frame = null;
                        frameData = null;
                        continue;
                    }
                }
                // Unlike the drop paths, this path keeps the frame and retries it in the next
                // slot.
                if (inputBuffer == null) {
                    HiSightLog.error("HiSight-M-DecoderNormal", "ERROR : decodeVideoFrame, "
                            + "but inputBuffer is null");
                    mediaCodec.queueInputBuffer(inputBufferId, 0, 0, 0, 0);
                    continue;
                }
                // clear sets position to 0 and limit to capacity, so remaining below is the full
                // capacity.
                inputBuffer.clear();
                // A payload larger than the input buffer's capacity is dropped, and the slot is
                // handed back empty.
                if (dataLen > inputBuffer.remaining()) {
                    HiSightLog.error("HiSight-M-DecoderNormal", "ERROR : decodeVideoFrame, frame of " + dataLen
                            + " bytes exceeds inputBuffer of " + inputBuffer.remaining());
                    mediaCodec.queueInputBuffer(inputBufferId, 0, 0, 0, 0);
                    frame = null;
                    frameData = null;
                    continue;
                }
                inputBuffer.put(frameData, 0, dataLen);
                HiSightLog.performance("HiSight-M-DecoderNormal", "queueInputBuffer before, index : "
                        + inputBufferId
                        + ", Vcts : " + frame.getTimestamp()
                        + ", currentTime(ns):" + System.nanoTime()
                        + ", Video Frame Length is " + dataLen);
                recordInputTimestamp(frame);
                // The frame timestamp becomes the buffer's presentation time, which the render
                // loop reads back from BufferInfo as the pendingFrames key. The frame's flags are
                // passed through only when lowLatencyEnabled is set.
                mediaCodec.queueInputBuffer(inputBufferId, 0, dataLen, frame.getTimestamp(),
                        lowLatencyEnabled ? frame.getBufferInfoFlag() : 0);
                // Stores the input time in ns with the receive time and network delay, under the
                // same timestamp key.
                pendingFrames.put(frame.getTimestamp(), new FrameTiming(System.nanoTime(),
                        frame.getRecvTimestamp(), frame.getNetDelayUs()));
                frame = null;
                frameData = null;
            } catch (IllegalStateException | MediaCodec.CryptoException e) {
                HiSightLog.error("HiSight-M-DecoderNormal", "ERROR : decodeVideoFrame Exception : " + e.toString());
                break;
            }
        }
    }

    private void recordInputTimestamp(Frame frame) {
        // nanoTime is divided by 1000 so the delay is logged in microseconds.
        long processEnd = System.nanoTime() / 1000L;
        long processBegin = frame.getRecvTimestamp();
        long processDelay = processEnd - processBegin;
        HiSightLog.performance("HiSight-M-DecoderNormal", "queueInputBuffer before, timeStamp: "
                + frame.getTimestamp() + ", process delayUs = " + processDelay + ", net delayUs = "
                + frame.getNetDelayUs());
        // Only a frame queued while outputRenderTime is still at or below 0 sets it.
        if (outputRenderTime <= 0) {
            outputRenderTime = frame.getTimestamp();
        }
    }

    /**
     * Called after a buffer is released for display, with the wait that computeFrameWait chose.
     * Both render loops remove this pendingFrames key once their iteration ends.
     */
    void handleRenderedFrame(MediaCodec.BufferInfo bufferInfo, long finalSleep, long presentationTime) {
        notifyFirstFrameRendered();
        updateAvSync(finalSleep, bufferInfo.presentationTimeUs);
        NormalVideoDecoder.FrameTiming ft = pendingFrames.get(presentationTime);
        if (ft != null) {
            long outputNs = System.nanoTime();
            ft.setOutputTimes(outputNs, outputNs);
            pendingFrames.put(presentationTime, ft);
        }
    }

    @Override
    public boolean configureDecoder(Surface surface, MediaFormats mediaFormats, int renderMode) {
        return super.configureDecoder(surface, mediaFormats, renderMode);
    }

    @Override
    public boolean startVideoDecode() {
        HiSightLog.debug("HiSight-M-DecoderNormal", "startVideoDecode");
        // The decoder threads start only when the base start succeeds and a codec exists.
        boolean ret = super.startVideoDecode();
        if (!ret) {
            return false;
        }
        if (mediaCodec != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Priority -14 on Android's nice scale, where lower values are favored. If
                    // setting it fails, the thread logs the error and runs at its default
                    // priority.
                    int newPriority = -14;
                    try {
                        Process.setThreadPriority(newPriority);
                    } catch (IllegalArgumentException | SecurityException e) {
                        HiSightLog.error("HiSight-M-DecoderNormal", "ERROR : setThreadPriority Exception : "
                                + e.toString());
                    }
                    HiSightLog.debug("HiSight-M-DecoderNormal", "decodeVideoFrame in");
                    decodeVideoFrame();
                    HiSightLog.debug("HiSight-M-DecoderNormal", "decodeVideoFrame out");
                }
            }, "DecodeVideoFrameThread").start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int newPriority = -14;
                    try {
                        Process.setThreadPriority(newPriority);
                    } catch (IllegalArgumentException | SecurityException e) {
                        HiSightLog.error("HiSight-M-DecoderNormal", "ERROR : setThreadPriority Exception : "
                                + e.toString());
                    }
                    HiSightLog.debug("HiSight-M-DecoderNormal", "startRenderVideoFrame in");
                    // This is a virtual call, so a subclass override such as
                    // LollipopVideoDecoder's runs on this thread.
                    startRenderVideoFrame();
                    HiSightLog.debug("HiSight-M-DecoderNormal", "startRenderVideoFrame out");
                }
            }, "StartRenderVideoFrame").start();
        } else {
            HiSightLog.error("HiSight-M-DecoderNormal", "ERROR : startVideoDecode, but MediaCodec is null");
            return false;
        }
        return true;
    }

    @SuppressWarnings("checkstyle:MagicNumber")
    void startRenderVideoFrame() {
        HiSightLog.debug("HiSight-M-DecoderNormal", "startRenderVideoFrame in");
        final long timeoutUs = 500000;
        while (isStarted) {
            if (null == mediaCodec) {
                return;
            }
            try {
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                int outputBufferId = mediaCodec.dequeueOutputBuffer(bufferInfo,
                        timeoutUs);
                // When renderOutputBuffer returns true, this loop leaves the buffer to it.
                if (outputBufferId >= 0 && !renderOutputBuffer(outputBufferId, bufferInfo)) {
                    long presentationTime = bufferInfo.presentationTimeUs;
                    long sleepTimeUs = computeFrameWait(presentationTime);
                    // computeFrameWait returns -1 to drop the frame unrendered, 0 to render at
                    // once, or a positive wait in microseconds.
                    if (sleepTimeUs == -1) {
                        mediaCodec.releaseOutputBuffer(outputBufferId, false);
                        pendingFrames.remove(presentationTime);
                    } else if (sleepTimeUs == 0) {
                        mediaCodec.releaseOutputBuffer(outputBufferId, true);
                        HiSightLog.performance("HiSight-M-DecoderNormal", "releaseOutputBuffer, index : "
                                + outputBufferId + ", timeStamp : "
                                + bufferInfo.presentationTimeUs
                                + ", nanoTime(ns):" + System.nanoTime());
                        handleRenderedFrame(bufferInfo, sleepTimeUs, presentationTime);
                    } else {
                        try {
                            // Microseconds become milliseconds, truncated: a wait of 8,500 µs
                            // sleeps 8 ms. If the sleep is interrupted, the frame is rendered at
                            // once.
                            Thread.sleep(sleepTimeUs / 1000L);
                        } catch (InterruptedException | IllegalArgumentException e) {
                            HiSightLog.error("HiSight-M-DecoderNormal", "ERROR : startRenderVideoFrame sleep Exception : "
                                    + e.toString());
                        }

                        mediaCodec.releaseOutputBuffer(outputBufferId, true);
                        HiSightLog.performance("HiSight-M-DecoderNormal", "releaseOutputBuffer, " + "after sleep "
                                + sleepTimeUs / 1000L + " ms, " + "index : " + outputBufferId
                                + ", timeStamp : " + bufferInfo.presentationTimeUs
                                + ", nanoTime(ns):" + System.nanoTime());
                        handleRenderedFrame(bufferInfo, sleepTimeUs, presentationTime);
                    }
                    // Counts dropped frames as well as rendered ones.
                    logDecodeFrameRate();
                } else if (outputBufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat mediaFormat = mediaCodec.getOutputFormat();
                    onOutputFormatChanged(mediaFormat);
                } else {
                    HiSightLog.debug("HiSight-M-DecoderNormal", "Notice : unable to dequeueOutputBuffer");
                }
                pendingFrames.remove(bufferInfo.presentationTimeUs);
            } catch (IllegalStateException | MediaCodec.CryptoException e) {
                HiSightLog.error("HiSight-M-DecoderNormal", "ERROR : startRenderVideoFrame MediaCodec Exception : "
                        + e.toString());
                break;
            }
        }
    }

    void logDecodeFrameRate() {
        long outputCurrTime = SystemClock.uptimeMillis();
        // lastOutputPts holds uptime in milliseconds here; -1 means no window has started yet.
        if (lastOutputPts == -1) {
            lastOutputPts = outputCurrTime;
        }

        final long longTermToStandard = 1000;
        // Each window of at least 1000 ms logs how many outputs it saw, then restarts the count at
        // 1 so the current frame counts toward the new window.
        if ((outputCurrTime - lastOutputPts) >= longTermToStandard) {
            HiSightLog.debug("HiSight-M-DecoderNormal", "We have Decoded " + outputCount
                    + " frames, currTime is " + outputCurrTime);
            outputCount = 1;
            lastOutputPts = outputCurrTime;
        } else {
            outputCount++;
        }
    }

    void notifyFirstFrameRendered() {
        // isReady is cleared after sending, so event 4009 goes out once until isReady is set
        // again.
        if (isReady && callbackManager != null) {
            callbackManager.sendEvent(pid, new Event(4009));
            isReady = false;
            HiSightLog.error("HiSight-M-DecoderNormal", "onFirstFrameRendered");
        }
    }
}
