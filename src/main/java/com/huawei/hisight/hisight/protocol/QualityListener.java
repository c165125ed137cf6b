package com.huawei.hisight.hisight.protocol;

/**
 * Reports of the time sync and quality channel.
 */
public interface QualityListener {
    /**
     * Drop rate reported by the peer.
     *
     * @param metric dropped / received packets
     */
    void onReport(double metric);

    /**
     * Clock offset of the peer, averaged over a detection round.
     *
     * @param offset offset in milliseconds
     */
    void onOffset(long offset);

    /**
     * Average latency reported by the peer.
     *
     * @param latency latency in milliseconds
     */
    void onUpdateLatency(long latency);
}
