package com.huawei.hisight.hisight.media.tools;

/**
 * Results of a ping run of {@link PingTool}.
 */
public interface NetworkEventListener {
    /**
     * A reply said "Destination Net Unreachable".
     */
    void onNetUnreachable();

    /**
     * A reply said "Destination Host Unreachable".
     */
    void onHostUnreachable();

    /**
     * ping said "Network is unreachable".
     */
    void onNetworkUnreachable();

    /**
     * The average round trip was under 10 ms.
     */
    void onNetworkGood();

    /**
     * The average round trip was 50 ms or more.
     */
    void onNetworkBad();
}
