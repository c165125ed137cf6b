/*
 * Stand-in for the projecting source device (a phone that casts to this sink): its time sync side.
 * The real source can't be had here. The project's own RtcpController in server mode is the echo,
 * over 127.0.0.1 only.
 */
package com.huawei.hisight.standin;

import com.huawei.castpluskit.ProjectionDevice;
import com.huawei.hisight.core.HiSightLog;
import com.huawei.hisight.hisight.protocol.QualityListener;
import com.huawei.hisight.hisight.rtcp.RtcpController;

/**
 * Time sync echo of the source: a server-mode RtcpController answers the sink's ping and diff
 * packets with its receive and send times.
 */
public class SourceRtcp implements QualityListener {
    private static final String TAG = "StandIn-SourceRtcp";

    private final RtcpController echo = new RtcpController(this);

    /**
     * Listens on 127.0.0.1 for the sink.
     *
     * @param sessionKey key from pairing, null for plain packets
     * @param algorithmId negotiated algorithm id
     * @return the port to answer as rtcp_port, -1 when it can't be bound
     */
    public int start(byte[] sessionKey, int algorithmId) {
        ProjectionDevice device = new ProjectionDevice("sink", "sink", ProjectionDevice.TYPE_HISIGHT_CAST_PLUS);
        device.setLocalIpAddress("127.0.0.1");
        device.setRemoteIpAddress("127.0.0.1");
        device.setSessionKey(sessionKey);
        return echo.startSession(device, 0, algorithmId, true);
    }

    public void stop() {
        echo.stop();
    }

    @Override
    public void onReport(double metric) {
        HiSightLog.debug(TAG, "drop rate " + metric);
    }

    @Override
    public void onOffset(long offset) {
        HiSightLog.debug(TAG, "offset " + offset);
    }

    @Override
    public void onUpdateLatency(long latency) {
        HiSightLog.debug(TAG, "latency " + latency);
    }
}
