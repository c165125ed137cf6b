package com.huawei.hisight.hisight.media.decoder.codec;

import com.huawei.hisight.core.HiSightLog;

public class AvSyncData {
    private long previousTimeUs = -1L;

    private long previousRenderTimeUs = -1L;

    private long[] videoData;

    private long[] audioData;

    private final Object videoLock = new Object();

    private final Object audioLock = new Object();

    /**
     * The first call only stores the baseline, and videoData stays null until a second frame
     * arrives. The array holds pts, render time, update time, period difference and the mean of width
     * and height (1920 and 1080 give 1500).
     */
    public void updateVideoData(long ptsUs, long renderTimeUs,
                                long nowUs, int width, int height) {
        synchronized (videoLock) {
            if (previousTimeUs != -1L && previousRenderTimeUs != -1L) {
                long expectFramePeriod = ptsUs - previousTimeUs;
                long realFramePeriod = renderTimeUs - previousRenderTimeUs;
                videoData = new long[]{ptsUs, renderTimeUs, nowUs,
                        realFramePeriod - expectFramePeriod, (width + height) >> 1};
            }
            previousTimeUs = ptsUs;
            previousRenderTimeUs = renderTimeUs;
        }
    }

    /**
     * Only type 0 with exactly 3 values is accepted, and false is returned otherwise. The caller's
     * array is stored as is, not copied.
     */
    public boolean writeAudioData(int type, long[] buffers) {
        boolean ret = true;
        synchronized (audioLock) {
            if (type == 0) {
                if (buffers.length != 3) {
                    HiSightLog.error("HiSight-M-MsdpAvSyncManager"
                        , "ERROR : writeAudioData fail, because of illegal buffers length");
                    ret = false;
                } else {
                    audioData = buffers;
                }
            } else {
                HiSightLog.error("HiSight-M-MsdpAvSyncManager", "ERROR : writeAudioData fail, because of illegal type");
                ret = false;
            }
        }
        return ret;
    }

    public long[] getAudioData() {
        synchronized (audioLock) {
            // lock in order to get a group of complete data
            return audioData;
        }
    }

    public long[] getVideoData(int type) {
        synchronized (videoLock) {
            // Only type 1 is served. Null is also returned until two frames have been recorded.
            if (type != 1) {
                HiSightLog.error("HiSight-M-MsdpAvSyncManager", "ERROR : getVideoData fail, illegal type : " + type);
                return null;
            }

            return videoData;
        }
    }

}
