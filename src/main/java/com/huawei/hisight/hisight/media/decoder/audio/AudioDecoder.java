/*
 * Pulls audio frames from a shared FrameQueue on its own thread and feeds them to a
 * NativeAudioDecoder, with every access to the decoder reference guarded by one lock. prepare must
 * succeed before start: start launches the loop, and the first frame the loop takes while no
 * decoder exists ends the thread. stop clears the running flag and releases the decoder, after
 * which seekTo, pause and resume do nothing and getPlaybackTime returns -1. start also requests
 * transient audio focus, and stop abandons it.
 */
package com.huawei.hisight.hisight.media.decoder.audio;

import android.content.Context;
import android.media.AudioManager;

import com.huawei.hisight.core.HiSightLog;
import com.huawei.hisight.hisight.media.queue.Frame;
import com.huawei.hisight.hisight.media.queue.FrameQueue;

/**
 * Audio decoder.
 */
public class AudioDecoder {
    private static final String TAG = "HiSight-M-DecoderAudio";

    /**
     * Written by start and stop on the caller's thread and read by the decode thread between
     * frames, so a stop takes effect only after the current takeFrame call returns.
     */
    private boolean running = false;

    private FrameQueue recvQueue = null;

    private NativeAudioDecoder nativeDecoder;

    /**
     * Zero means no frame has been queued since start; it is filled from the first frame's
     * timestamp.
     */
    private long startTimeUs = 0;

    private AudioManager audioManager = null;

    /**
     * Guards nativeDecoder so that stop cannot release it while queueFrame, seekTo or another call
     * is using it.
     */
    private final Object lock = new Object();

    public AudioDecoder(Context context, FrameQueue frameQueue) {

        HiSightLog.debug(TAG, "AudioDecoder Constructor in");

        if (frameQueue != null) {
            recvQueue = frameQueue;
        } else {
            HiSightLog.error(TAG, "ERROR : AudioDecoder in, but hiSightRecvQueue is null");
        }

        if (context != null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    /**
     * Returns false only when no decoder exists, which decodeLoop takes as its signal to exit; the
     * start time is recorded even for that last, undelivered frame.
     */
    private boolean queueFrame(Frame frame) {
        boolean result = true;

        long nowUs = System.nanoTime() / 1000;
        long recvTimestamp  = frame.getRecvTimestamp();
        HiSightLog.performance(TAG, "mNativeAudioDecoder queueInputBuffer timeUs = " + frame.getTimestamp()
                                            + ", net work delayUs = " + frame.getNetDelayUs()
                                            + ", recv delayUs = " + (nowUs - recvTimestamp));

        if (startTimeUs <= 0) {
            startTimeUs = frame.getTimestamp();
        }

        synchronized (lock) {
            if (nativeDecoder == null) {
                result = false;
            } else {
                nativeDecoder.queueInputBuffer(frame);
            }
        }
        return result;
    }

    private void decodeLoop() {
        Frame frame;

        while (running) {
            byte[] audioData = null;
            // A null frame or a frame without payload is skipped rather than ending the loop.
            frame = recvQueue.takeFrame();

            if (frame != null) {
                audioData = frame.getPayloads();
            }

            if (audioData == null) {
                continue;
            }

            if (!queueFrame(frame)) {
                break; // decoder has been released
            }
        }
    }

    public void seekTo(long timeUs) {
        synchronized (lock) {
            if (nativeDecoder != null) {
                nativeDecoder.seekTo(timeUs);
            }
        }
    }

    public boolean prepare() {
        boolean isSucc;
        synchronized (lock) {
            nativeDecoder = new NativeAudioDecoder();
            // If creation fails the reference is cleared, so the other methods see no decoder
            // instead of a half-made one.
            isSucc = nativeDecoder.createAudioDecoder(48000, 2, new byte[] {(byte) 0x11, (byte) 0x90});
            if (!isSucc) {
                nativeDecoder = null;
            }
        }
        HiSightLog.debug(TAG, "prepare mNativeAudioDecoder createAudioDecoder isSucc = " + isSucc);

        return isSucc;
    }

    public boolean start() {
        startTimeUs = 0;
        running = true;
        // The decode thread is launched on every call and start always returns true; whether
        // frames are decoded depends on an earlier successful prepare.
        new Thread("AudioDecoder") {
            @Override
            public void run() {
                decodeLoop();
            }
        }.start();

        if (audioManager != null) {
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }

        return true;
    }

    public void stop() {
        HiSightLog.info(TAG, "stop in");
 
        // running is cleared before the decoder is released, so the loop stops at its next check
        // or, if it reaches queueFrame first, finds no decoder and exits.
        running = false;
        synchronized (lock) {
            if (nativeDecoder != null) {
                nativeDecoder.release();
                nativeDecoder = null;
            }
        }

        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    public long getPlaybackTime() {
        long playTime = -1;
        synchronized (lock) {
            if (nativeDecoder == null) {
                return playTime;
            }

            playTime = nativeDecoder.getPlaybackTime();
        }
        return playTime;
    }

    public void pause() {
        synchronized (lock) {
            if (nativeDecoder != null) {
                nativeDecoder.pause();
            }
        }
    }

    public void resume() {
        synchronized (lock) {
            if (nativeDecoder != null) {
                nativeDecoder.resume();
            }
        }
    }

    public long getStartTimeUs() {
        return startTimeUs;
    }

    /**
     * Only logs focus changes; playback is not paused or lowered on focus loss.
     */
    private final AudioManager.OnAudioFocusChangeListener focusListener =
        new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                HiSightLog.performance(TAG, "onAudioFocusChange " + focusChange);
            }
    };

}
