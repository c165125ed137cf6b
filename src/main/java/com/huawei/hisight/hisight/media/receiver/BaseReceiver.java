/*
 * Holds the state every media receiver shares: a run flag for its receive loop and the
 * RtpDepacketizer that each packet goes to. Subclasses supply the three-argument setupInSink,
 * which the socket and stream-kind overloads forward to, and they start their loop there.
 * setDelayUs and stopReceiver act on that same depacketizer, so the one built in the constructor
 * serves the receiver for its whole life.
 */
package com.huawei.hisight.hisight.media.receiver;

import android.os.Handler;

import com.huawei.hisight.core.HiSightLog;
import com.huawei.hisight.hisight.media.MediaListener;
import com.huawei.hisight.hisight.media.queue.FrameQueue;
import com.huawei.hisight.hisight.media.queue.RtpDepacketizer;

import java.net.Socket;

/**
 * Base of the media receivers. A receiver reads length-prefixed RTP packets from its transport and
 * hands each one to its depacketizer, which fills the receive queues.
 */
public abstract class BaseReceiver {
    private static final String TAG = "HiSight-M-RecvBase";

    /**
     * True while the receive loop runs; cleared by stopReceiver.
     */
    protected volatile boolean running = false;

    protected final MediaListener callback;

    /**
     * Takes every packet read, with the time the read took.
     */
    protected final RtpDepacketizer frameSink;

    /**
     * The arguments are those of the {@link RtpDepacketizer} this receiver feeds.
     */
    protected BaseReceiver(FrameQueue queue, MediaListener callback, int cryptoMode, byte[] sessionKeys,
        Handler rtcpHandler, boolean isSliceSplice) {
        this.callback = callback;
        // Built once per receiver and never replaced; getFrameSink hands out this same instance.
        this.frameSink = new RtpDepacketizer(queue, callback, cryptoMode, sessionKeys, rtcpHandler, isSliceSplice);
    }

    /**
     * Starts receiving on a thread of its own; the result tells whether that thread was started.
     */
    public abstract boolean setupInSink(String localAddr, String remoteAddr, int port);

    /**
     * A receiver that does not use a socket bound beforehand ignores it.
     */
    public boolean setupInSink(String localAddr, String remoteAddr, int port, Socket sink) {
        return setupInSink(localAddr, remoteAddr, port);
    }

    /**
     * A receiver that serves one kind of stream only ignores the kind.
     */
    public boolean setupInSink(String localAddr, String remoteAddr, int port, boolean isVideo) {
        return setupInSink(localAddr, remoteAddr, port);
    }

    /**
     * The time-sync offset between source and sink goes to the depacketizer.
     */
    public void setDelayUs(long delayUs) {
        // The offset passes straight through; this class keeps no copy of it.
        frameSink.onRtcpOffset(delayUs);
    }

    /**
     * Ends the receive loop and drops what the depacketizer holds.
     */
    public void stopReceiver() {
        HiSightLog.debug(TAG, "stopReceiver in");
        // The flag is cleared before the depacketizer is stopped, and because it is volatile the
        // receive thread sees the new value without further synchronization.
        running = false;
        frameSink.stopDepacketizer();
    }

    /**
     * 4 is the best score and 1 the worst; a transport that measures nothing reports 4.
     */
    public int getNetworkQuality() {
        // Subclasses that measure the link override this.
        return 4;
    }

    public RtpDepacketizer getFrameSink() {
        return frameSink;
    }
}
