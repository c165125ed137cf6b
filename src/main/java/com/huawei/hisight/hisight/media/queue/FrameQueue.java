/*
 * Contract for a frame buffer that sits between a receiver calling putFrame and a consumer calling
 * takeFrame; setCallback links two queues so that one can steer the other.
 */
package com.huawei.hisight.hisight.media.queue;

public interface FrameQueue {
    int putFrame(Frame frame);

    void stop();

    void setFrameRate(int frameRate);

    void setAvgDecoderTimeUs(long avgVideoDecoderTimeUs);

    void setCallback(FrameQueue callback);

    void setReceiverSpeedEnabled(boolean enable);

    void setCaching(boolean isCaching, long threshold);

    void requestCache(boolean isCache, long cacheTimeUs, int triggerSceneId);

    long getDelayUs(long timestamp);

    void clear();

    Frame takeFrame();

    void seekToKeyFrame();
}
