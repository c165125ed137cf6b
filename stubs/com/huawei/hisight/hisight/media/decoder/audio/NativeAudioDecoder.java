/*
 * Stand-in for the maker's native audio decoder library behind NativeAudioDecoder, which can't be
 * had. It decodes the AAC-LC access units with Android's MediaCodec, plays the PCM through an
 * AudioTrack and reads its clock from the frames the AudioTrack has played.
 */
package com.huawei.hisight.hisight.media.decoder.audio;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.huawei.hisight.core.HiSightLog;
import com.huawei.hisight.hisight.media.queue.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Frames are queued into the codec on the caller's thread; a thread of its own drains the codec
 * and writes the PCM to the AudioTrack, so a blocked write never holds up the caller.
 */
public class NativeAudioDecoder {
    private static final String TAG = "HiSight-M-NativeAudio";

    private static final long TIMEOUT_US = 10000L;

    private MediaCodec codec;

    private AudioTrack track;

    private Thread outputThread;

    private volatile boolean running = false;

    private int sampleRate;

    private int channels;

    /**
     * Played time of AudioTracks replaced after an output format change.
     */
    private long playedBeforeUs = 0;

    /**
     * Set by seekTo: how far the clock reads behind what was played.
     */
    private volatile long offsetUs = 0;

    /**
     * config is the AudioSpecificConfig of the stream, so the access units come without ADTS
     * headers.
     */
    public boolean createAudioDecoder(int sampleRate, int channels, byte[] config) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
            format.setByteBuffer("csd-0", ByteBuffer.wrap(config));
            codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(format, null, null, 0);
            codec.start();
            track = createTrack(sampleRate, channels);
            track.play();
        } catch (IOException | IllegalStateException | IllegalArgumentException | UnsupportedOperationException e) {
            HiSightLog.error(TAG, "ERROR : createAudioDecoder " + e.toString());
            release();
            return false;
        }
        running = true;
        outputThread = new Thread(this::drainLoop, "NativeAudioOutput");
        outputThread.start();
        return true;
    }

    private static AudioTrack createTrack(int sampleRate, int channels) {
        int channelMask = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        int minSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
        // at least four AAC frames of 1024 samples, 16 bits each
        int size = Math.max(minSize, 4 * 1024 * 2 * channels);
        return new AudioTrack.Builder()
            .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build())
            .setAudioFormat(new AudioFormat.Builder().setSampleRate(sampleRate).setChannelMask(channelMask)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT).build())
            .setBufferSizeInBytes(size)
            .setTransferMode(AudioTrack.MODE_STREAM)
            .build();
    }

    /**
     * A frame that finds no free codec input within 10 ms is dropped.
     */
    public void queueInputBuffer(Frame frame) {
        byte[] data = frame.getPayloads();
        if (codec == null || data == null) {
            return;
        }
        try {
            int index = codec.dequeueInputBuffer(TIMEOUT_US);
            if (index < 0) {
                HiSightLog.error(TAG, "queueInputBuffer drop frame " + frame.getTimestamp());
                return;
            }
            ByteBuffer input = codec.getInputBuffer(index);
            input.clear();
            input.put(data);
            codec.queueInputBuffer(index, 0, data.length, frame.getTimestamp(), 0);
        } catch (IllegalStateException | java.nio.BufferOverflowException e) {
            HiSightLog.error(TAG, "ERROR : queueInputBuffer " + e.toString());
        }
    }

    private void drainLoop() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (running) {
            try {
                int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    onOutputFormat(codec.getOutputFormat());
                } else if (index >= 0) {
                    byte[] pcm = new byte[info.size];
                    ByteBuffer output = codec.getOutputBuffer(index);
                    output.position(info.offset);
                    output.get(pcm);
                    codec.releaseOutputBuffer(index, false);
                    writePcm(pcm);
                }
            } catch (IllegalStateException e) {
                HiSightLog.error(TAG, "ERROR : drainLoop " + e.toString());
                return;
            }
        }
    }

    private void writePcm(byte[] pcm) {
        int offset = 0;
        while (running && offset < pcm.length) {
            int written = track.write(pcm, offset, pcm.length - offset);
            if (written < 0) {
                HiSightLog.error(TAG, "ERROR : AudioTrack write " + written);
                return;
            }
            offset += written;
        }
    }

    /**
     * The decoder reports the real rate and channel count; a change gets a new AudioTrack, and the
     * time the old one played stays on the clock.
     */
    private void onOutputFormat(MediaFormat format) {
        int rate = format.containsKey(MediaFormat.KEY_SAMPLE_RATE)
            ? format.getInteger(MediaFormat.KEY_SAMPLE_RATE) : sampleRate;
        int count = format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)
            ? format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : channels;
        if (rate == sampleRate && count == channels) {
            return;
        }
        HiSightLog.debug(TAG, "output format " + rate + " Hz, " + count + " channels");
        synchronized (this) {
            playedBeforeUs = playedUs();
            boolean playing = track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
            track.release();
            sampleRate = rate;
            channels = count;
            track = createTrack(rate, count);
            if (playing) {
                track.play();
            }
        }
    }

    private long playedUs() {
        long frames = track.getPlaybackHeadPosition() & 0xFFFFFFFFL;
        return playedBeforeUs + frames * 1000000L / sampleRate;
    }

    /**
     * Microseconds of audio played since the decoder was created, less the seekTo offset; -1
     * without a track.
     */
    public synchronized long getPlaybackTime() {
        if (track == null) {
            return -1;
        }
        return playedUs() - offsetUs;
    }

    /**
     * The video path reports its decoding time here; the clock reads that much behind what was
     * played, so frames that spent it in the decoder do not count as late.
     */
    public void seekTo(long timeUs) {
        offsetUs = timeUs;
    }

    public synchronized void pause() {
        if (track != null) {
            track.pause();
        }
    }

    public synchronized void resume() {
        if (track != null) {
            track.play();
        }
    }

    public void release() {
        running = false;
        if (track != null) {
            // a paused track no longer blocks the output thread's write
            track.pause();
            track.flush();
        }
        if (outputThread != null) {
            try {
                outputThread.join(1000);
            } catch (InterruptedException e) {
                HiSightLog.error(TAG, "ERROR : release " + e.toString());
            }
            outputThread = null;
        }
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException e) {
                HiSightLog.error(TAG, "ERROR : codec stop " + e.toString());
            }
            codec.release();
            codec = null;
        }
        synchronized (this) {
            if (track != null) {
                track.release();
                track = null;
            }
        }
    }
}
