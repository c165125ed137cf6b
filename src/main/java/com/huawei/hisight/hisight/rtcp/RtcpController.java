/*
 * Exchanges 44-byte RTCP-style control packets over a NetSession to measure a projection link and
 * reports the results to a QualityListener. Incoming bytes arrive through
 * RtcpCallback.onDataReceived and are checked and sorted by type in processRtcp. Each packet is
 * then either answered (a server echoes ping and diff probes with its own receive and send times)
 * or turned into a listener call for drop rate, latency or clock offset. A client starts probing
 * in onConnected: rounds of five pings produce a trimmed average offset, and a wall-clock diff
 * probe repeats two minutes after each reply. Timers and handed-in work run on a private
 * HandlerThread, and the state flag set by onConnected and cleared by stopSession gates both that
 * work and every send.
 */
package com.huawei.hisight.hisight.rtcp;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.huawei.castpluskit.ProjectionDevice;
import com.huawei.hisight.core.HiSightLog;
import com.huawei.hisight.hisight.protocol.QualityListener;
import com.huawei.hisight.hisight.rtsp.net.NetSession;
import com.huawei.hisight.hisight.rtsp.net.SessionCallback;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedList;

public class RtcpController {
    private static final String TAG = "HiSight-RTCP";

    /**
     * Codes for MessageHandler. This class itself never posts MSG_SEND_SUM, MSG_SEND_DROP_NUM or
     * MSG_REDO_DETECT; the handler is private, so those reach it only through the Handler that
     * getHandler returns.
     */
    private static final int MSG_NOTIFY_UPDATE = 10;

    private static final int MSG_REDO_DETECT = 3;

    private static final int MSG_SEND_DROP_NUM = 2;

    private static final int MSG_SEND_SUM = 1;

    private static final int MSG_OFFSET_DETECTED = 5;

    private static final int MSG_DETECT_TIMEOUT = 11;
    /**
     * Two minutes, 120000 ms, for both the ping watchdog and the gap between clock-diff probes.
     */
    private static final int DETECT_TIMEOUT_VALUE = 2 * 60 * 1000;

    private static final int MSG_CLOCK_DIFF_TIMEOUT = 12;
    private static final int CLOCK_DIFF_TIMEOUT_VALUE = 2 * 60 * 1000;

    /**
     * Cool-down lengths after a latency update: 120000 ms when isHicar is set, 60000 ms otherwise,
     * chosen in scheduleUpdate.
     */
    private static final int RCIVER_REPORT_PERIOD_IN_MILLI = 2 * 60 * 1000;
    private static final int SENDER_REPORT_UPDATE_LOW_LATENCY = 1 * 60 * 1000;

    /**
     * Pings per round; after the fifth reply one sample is dropped and the other four are
     * averaged.
     */
    private static final int DEFAULT_CLOCK_CHECK_LOOP = 5;

    /**
     * Four-byte names written at bytes 8..11 by buildPacket and matched case-insensitively by
     * checkMagic.
     */
    private static final String MAGIC_PING = "ping";
    private static final String MAGIC_RECV = "recv";
    private static final String MAGIC_LATE = "late";
    private static final String MAGIC_DIFF = "diff";

    /**
     * Packet types carried in byte 1: 201 drop report, 204 latency summary, 205 ping, 207 clock
     * diff.
     */
    private static final int RTCP_RCIVER_REPORT = 201;
    private static final int RTCP_APPLICATION_DEFINED = 204;
    private static final int RTCP_PING_PACKET = 205;
    private static final int RTCP_DIFF_PACKET = 207;

    /**
     * 12 bytes of header and name plus four 8-byte values; every packet built here has this size,
     * and byte 3 carries it.
     */
    private static final int RTCP_PACKET_LEN = 44;

    /**
     * Name plus the two values processRcvReport reads: 12 + 2 * 8 = 28.
     */
    private static final int APP_PACKET_LEN = 28;

    /**
     * Name plus the three timestamps of a probe reply: 12 + 3 * 8 = 36.
     */
    private static final int DETECT_PACKET_LEN = 36;

    /**
     * A reported average latency above this bypasses the update cool-down in processApp.
     */
    private static final long LATENCY_THRES = 100;

    /**
     * The version sits in the top two bits of byte 0; bit 5 of that byte is the padding flag.
     */
    private static final int VERSION_BIT_SHIFT = 6;
    private static final int PAD_BIT_INDEX = 5;

    /**
     * Size of one 64-bit field; mCpyBuf is a shared scratch buffer that each field read
     * overwrites.
     */
    private static final int DEFAULT_ARRAY_LEN = 8;

    /**
     * 0 until onConnected sets it to 1; stopSession sets it back to 0.
     */
    private int state = 0;

    private QualityListener listener;

    /**
     * Sender statistics filled by MSG_SEND_SUM and parseSendSum, then turned into a summary by
     * sendSummary.
     */
    private int mPacketCount = 0;

    private long mSumLatency = 0;
    private long mMaxLatency = 0;
    private int mPktLen = 0;
    private long mMaxThroughput = 0;
    private long mSumPktLen = 0;

    private HandlerThread handlerThread;

    private Handler handler;

    /**
     * Uptime in ms of the ping awaiting a reply, or 0 when none is outstanding. sendDetect refuses
     * to send while it is set, and processDetect only accepts a reply that echoes this exact
     * value.
     */
    private long mSendT1 = 0;

    /**
     * Running sums for the current round of pings, reset to 0 when the round closes.
     */
    private long mSumOffset = 0;

    /**
     * Result of the last finished round, starting at 0; also the reference point for picking which
     * sample to drop.
     */
    private long mStoredOffset = 0;

    private long mSumDelay = 0;

    private long mAvgDelay;

    private int mDetectRound = 0;

    private boolean isServer;

    private byte[] mCpyBuf = new byte[DEFAULT_ARRAY_LEN];

    private NetSession mSession;

    private boolean isHicar = false;

    /**
     * Gate for listener.onUpdateLatency. It is closed after each update and reopened by
     * MSG_NOTIFY_UPDATE or by a latency above LATENCY_THRES.
     */
    private boolean mAllowUpdate = true;

    /**
     * Clock offsets of the current round, one per accepted ping reply.
     */
    private LinkedList<Integer> linkedList = new LinkedList<>();

    /**
     * Runs on handlerThread's looper, so every listener call made from here comes on that thread.
     */
    private class MessageHandler extends Handler {
        private MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Anything due before connection or after stop, including timers still queued, is
            // ignored.
            if (state == 0) {
                return;
            }
            int count;
            int drop;

            switch (msg.what) {
                case MSG_SEND_SUM:
                    // arg1 is the packet count and arg2 the packet length; obj must be a buffer
                    // holding four 64-bit values at bytes 12..43.
                    mPacketCount = msg.arg1;
                    mPktLen = msg.arg2;
                    parseSendSum((byte[]) msg.obj);
                    break;
                case MSG_SEND_DROP_NUM:
                    count = msg.arg1;
                    drop = msg.arg2;
                    HiSightLog.debug(TAG, "MSG_SEND_DROP_NUM received. count " + count + ",drop " + drop);
                    // With no loss nothing is sent, so the peer only gets drop reports when
                    // packets were dropped.
                    if (drop > 0) {
                        sendDropReport(count, drop);
                    }
                    break;
                case MSG_OFFSET_DETECTED:
                    HiSightLog.debug(TAG, "handleMessage MSG_OFFSET_DETECTED." +
                        ((Long)msg.obj).longValue() + ",store" + mStoredOffset);
                    listener.onOffset((Long)msg.obj);
                    break;

                case MSG_DETECT_TIMEOUT:
                    // A lost ping reply would leave mSendT1 set and block sendDetect forever. The
                    // timeout clears it so a new probe can go out, and is armed again first in case
                    // that probe or a later one in the round is not answered either.
                    mSendT1 = 0;
                    sendDelayed(MSG_DETECT_TIMEOUT, DETECT_TIMEOUT_VALUE);
                    sendDetect();
                    break;
                case MSG_REDO_DETECT:
                    HiSightLog.debug(TAG, "MSG_REDO_DETECT received.");
                    sendDetect();
                    break;
                case MSG_NOTIFY_UPDATE:
                    HiSightLog.debug(TAG, "MSG_NOTIFY_UPDATE received.");
                    // The cool-down is over, so the next latency summary reaches the listener.
                    mAllowUpdate = true;
                    break;
                case MSG_CLOCK_DIFF_TIMEOUT:
                    // Each firing sends one new clock-diff probe; the next one is scheduled only
                    // when its reply is handled.
                    sendClockDetect();
                    break;
                default:
                    break;
            }
        }
    };

    private class RtcpCallback implements SessionCallback {
        @Override
        public void onConnected() {
            // Set before probing so that sendData lets the first packets through.
            state = 1;
            HiSightLog.debug(TAG, "onConnected.");
            // Only the client measures; a server only answers the probes it receives.
            if (!isServer) {
                HiSightLog.debug(TAG, "start sendDetect.");
                sendDetect();
                sendDelayed(MSG_DETECT_TIMEOUT, DETECT_TIMEOUT_VALUE);
                sendClockDetect();
            }
        }

        @Override
        public void onLocalReady(int localPort) {
            HiSightLog.debug(TAG, "onLocalReady.");
        }

        @Override
        public void onError(String msg) {
            HiSightLog.debug(TAG, "onRcvError received.");
            // Besides closing the session, stopSession quits the handler thread, so the controller
            // needs startSession again before it can be used.
            stopSession();
        }

        @Override
        public void onDataReceived(byte[] data) {
            processRtcp(data);
        }

        @Override
        public void onClosed() {
            HiSightLog.debug(TAG, "onClosed received.");
            stopSession();
        }

    }


    /**
     * Widens a signed byte to 0..255; for example, (byte) 0xCD gives 205, which matches the type
     * codes above 127.
     */
    private int toUnsigned(byte ch) {
        return ch & 0xFF;
    }

    /**
     * Magnitude of the difference, used to rank offsets by distance from mStoredOffset.
     */
    private long absDiff(long oneTime, long otherTime) {
        if (oneTime > otherTime) {
            return oneTime - otherTime;
        } else {
            return otherTime - oneTime;
        }
    }

    /**
     * The handler thread starts here, and again in startSession after a stop. state stays 0 until
     * onConnected, so sends and messages are dropped before then.
     */
    public RtcpController(QualityListener listener) {
        handlerThread = new HandlerThread("RtcpController");
        handlerThread.start();
        handler = new MessageHandler(handlerThread.getLooper());
        this.listener = listener;
        mSession = new NetSession(new RtcpCallback(), false);
    }

    private void processRcvReport(byte[] buf, int len) {
        // Needs the name at 8..11, the count at 12..19 and the drop count at 20..27.
        if (len < APP_PACKET_LEN) {
            HiSightLog.error(TAG, "processRcvReport fail size " + len + ",expect " + APP_PACKET_LEN);
            return;
        }
        if (!checkMagic(buf, 8, MAGIC_RECV)) {
            HiSightLog.error(TAG, "processRcvReport fail. expect receive magic byte ");
            return;
        }

        System.arraycopy(buf, 12, mCpyBuf, 0, 8);
        long count = NetSession.bytesToLong(mCpyBuf);
        System.arraycopy(buf, 20, mCpyBuf, 0, 8);
        long drop = NetSession.bytesToLong(mCpyBuf);
        // A count of zero or less would make the rate below meaningless or a division by zero, so
        // the report is dropped.
        if (count <= 0) {
            HiSightLog.error(TAG, "processRcvReport fail read count is " + count);
            return;
        }

        // For example, 5 dropped out of 200 gives a rate of 0.025, which goes to the listener.
        double rate = (double) drop / (double) count;
        HiSightLog.debug(TAG, "NotifyRcvReport count " + count + ",drop count " + drop + ",rate " + rate);
        listener.onReport(rate);
    }

    private boolean processRtcp(byte[] data) {
        int len = data.length;
        if (len < 8) {
            HiSightLog.error(TAG, "processRtcp error: len invalid");
            return false;
        }

        // buildPacket writes 0x80 here; 0x80 >> 6 is 2.
        if ((toUnsigned(data[0])) >> VERSION_BIT_SHIFT != 2) {
            HiSightLog.error(TAG, "processRtcp error: Unsupported version.");
            return false;
        }

        // Padded packets are rejected rather than trimmed.
        if ((data[0] & (1 << PAD_BIT_INDEX)) != 0) {
            HiSightLog.error(TAG, "processRtcp error: pad.");
            return false;
        }

        // Bytes 2..3 give the length the sender claims, 44 for packets from buildPacket; a buffer
        // shorter than that is dropped.
        int hdrlen = ((data[2] << 8) | data[3]);
        if (len < hdrlen) {
            HiSightLog.error(TAG, "processRtcp error: length invalid short than hdrlen.");
            return false;
        }
        HiSightLog.error(TAG, "processRtcp type is:" + (toUnsigned(data[1])));

        // Types 200, 202, 203 and 206 are accepted but ignored, and return true; unknown types
        // return false.
        switch (toUnsigned(data[1])) {
            case 200:
            case 202:
            case 203:
            case 206:
                break;
            case RTCP_RCIVER_REPORT:
                processRcvReport(data, len);
                break;
            case RTCP_APPLICATION_DEFINED:
                processApp(data, len);
                break;
            case RTCP_PING_PACKET:
                processPing(data, len);
                break;
            case RTCP_DIFF_PACKET:
                processDiff(data, len);
                break;
            default:
                HiSightLog.error(TAG, "processRtcp error:unknown type" + data[1] + ",size " + hdrlen);
                return false;
        }
        return true;
    }

    /**
     * Decodes four bytes at offset and compares them ignoring case, so "PING" also matches "ping".
     * The caller must already have checked that offset + 4 is within the buffer.
     */
    private static boolean checkMagic(byte[] buf, int offset, String header) {
        String str = new String(new byte[]{buf[offset], buf[offset + 1], buf[offset + 2], buf[offset + 3]}, StandardCharsets.UTF_8);
        HiSightLog.debug(TAG, "processApp, rcvMagicStr str is " + str);
        if (!str.equalsIgnoreCase(header)) {
            HiSightLog.error(TAG, "processApp fail str is " + str + ",the expect " + header);
            return false;
        }
        return true;
    }

    /**
     * t1, t2 and t3 are byte offsets of the echoed send time, the peer's receive time and the
     * peer's send time. The reply's own arrival time, rcvT4, is taken by the caller.
     */
    private boolean processDetect(byte[] buf, long rcvT4, int t1, int t2, int t3) {
        long t1L;
        long t2L;
        long t3L;
        System.arraycopy(buf, t1, mCpyBuf, 0, DEFAULT_ARRAY_LEN);
        t1L = NetSession.bytesToLong(mCpyBuf);
        // A reply that does not echo the outstanding ping is ignored and mSendT1 stays set, so the
        // round waits for the watchdog to clear it.
        if (t1L != mSendT1) {
            HiSightLog.error(TAG, "processDetect fail. read sendT1 " + t1L + " expect " + mSendT1);
            return false;
        }

        System.arraycopy(buf, t2, mCpyBuf, 0, DEFAULT_ARRAY_LEN);
        t2L = NetSession.bytesToLong(mCpyBuf);

        System.arraycopy(buf, t3, mCpyBuf, 0, DEFAULT_ARRAY_LEN);
        t3L = NetSession.bytesToLong(mCpyBuf);

        HiSightLog.debug(TAG, "SendT1 " + mSendT1 + ",RcvT2 " + t2L + ",SendT3 " + t3L + ",RcvT4 " + rcvT4);
        // Cleared before the next sendDetect below, which would otherwise refuse to send.
        mSendT1 = 0;
        // round-trip based delay and clock offset estimation
        long delay = ((t2L - t1L) + (rcvT4 - t3L)) / 2;
        // Example with uptime clocks: t1=1000, t2=5030, t3=5032, t4=1060 gives t2-t1=4030 and
        // t4-t3=-3972, so delay=(4030-3972)/2=29 and offset=(4030+3972)/2=4001. The peer's clock
        // reads about 4001 ms ahead.
        long offsetClk = ((t2L - t1L) - (rcvT4 - t3L)) / 2;

        linkedList.add((int)offsetClk);
        mSumOffset += offsetClk;
        mSumDelay += delay;

        int loop = linkedList.size();
        HiSightLog.debug(TAG, "ProcessDetect: loop num " + loop + " calc delay is " + delay + ",offset is " + offsetClk);
        // The list is cleared at five, so this branch always sees exactly DEFAULT_CLOCK_CHECK_LOOP
        // samples, which is why the divisors below are constants.
        if (loop >= DEFAULT_CLOCK_CHECK_LOOP) {
            // drop the sample farthest from the stored offset and average the rest
            long delta = 0;
            int index = 0;
            // Only a strictly larger distance moves the index, so ties keep the earliest sample;
            // if every sample equals mStoredOffset, sample 0 is dropped.
            for (int i = 0; i < loop; i++) {
                long tmp = linkedList.get(i).intValue();
                if (absDiff(tmp, mStoredOffset) > delta) {
                    delta = absDiff(tmp, mStoredOffset);
                    index = i;
                }
            }

            if (index >= loop) {
                index = 0;
            }

            HiSightLog.debug(TAG,"AverageOffset drop " + linkedList.get(index) + ",from " + mStoredOffset
            + ",to " + ((mSumOffset - linkedList.get(index).intValue()) / (DEFAULT_CLOCK_CHECK_LOOP - 1)));
            // Example: offsets 10, 12, 11, 50 and 13 with a stored offset of 11. The farthest is
            // 50 (distance 39), so (96 - 50) / 4 = 11 in integer division.
            mStoredOffset = (mSumOffset - linkedList.get(index).intValue()) / (DEFAULT_CLOCK_CHECK_LOOP - 1);
            mAvgDelay = mSumDelay / DEFAULT_CLOCK_CHECK_LOOP;
            mSumOffset = 0;
            mSumDelay = 0;
            linkedList.clear();
            // Posted instead of called directly, so listener.onOffset runs on the handler thread.
            sendMessage(MSG_OFFSET_DETECTED, Long.valueOf(mStoredOffset));
            // The round is over; the next one starts when this timer fires, clears mSendT1 and
            // pings again.
            sendDelayed(MSG_DETECT_TIMEOUT, DETECT_TIMEOUT_VALUE);
        } else {
            // The round is not full yet, so the next ping goes out at once.
            sendDetect();
        }
        return true;
    }

    private void sendDropReport(int count, int drop) {
        if (count == 0) {
            HiSightLog.error(TAG, "sendRcvReport failed for invalid param.");
            return;
        }

        // Used only in the log; the packet carries the raw count and drop values.
        double rate = (double) drop / (double) count;
        HiSightLog.debug(TAG, "sendRcvReport count " + count + ",drop " + drop + ",rate " + rate);

        // Count goes in the first value and drop in the second, the offsets 12 and 20 that
        // processRcvReport reads on the other side.
        byte[] rtcp = buildPacket(RTCP_RCIVER_REPORT, 0, count, drop, 0, 0);
        sendData(rtcp);
    }

    /**
     * Any type without a case gets "xxxx", which none of the checkMagic calls here accepts.
     */
    private static byte[] magicFor(int packetType) {
        String magic;
        switch (packetType) {
            case RTCP_PING_PACKET:
                magic = MAGIC_PING;
                break;
            case RTCP_RCIVER_REPORT:
                magic = MAGIC_RECV;
                break;
            case RTCP_DIFF_PACKET:
                magic = MAGIC_DIFF;
                break;
            case RTCP_APPLICATION_DEFINED:
                magic = MAGIC_LATE;
                break;
            default:
                magic = "xxxx";
                break;
        }
        return magic.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Layout: bytes 0..3 are the header, 4..7 are cnt in big-endian order, 8..11 the name, and
     * 12..43 the four values at 12, 20, 28 and 36.
     */
    public static byte[] buildPacket(int packetType, int cnt, long first, long second, long third, long fourth) {
        byte[] name = magicFor(packetType);
        byte[] pkt = new byte[RTCP_PACKET_LEN];
        // header: version 2, packet type, length
        pkt[0] = (byte) 0x80;
        pkt[1] = (byte) packetType;
        pkt[2] = 0;
        // Byte 2 stays 0 and byte 3 holds 44, the length processRtcp compares against.
        pkt[3] = (byte) RTCP_PACKET_LEN;
        pkt[4] = (byte) (cnt >> 24);
        pkt[5] = (byte) (cnt >> 16 & 0xff);
        pkt[6] = (byte) (cnt >> 8 & 0xff);
        pkt[7] = (byte) (cnt & 0xff);
        pkt[8] = name[0];
        pkt[9] = name[1];
        pkt[10] = name[2];
        pkt[11] = name[3];
        // four big-endian 64-bit values follow the 4-byte name
        long[] values = {first, second, third, fourth};
        for (int i = 0; i < values.length; i++) {
            for (int j = 0; j < 8; j++) {
                // Most significant byte first; for example, the value 0x0102 leaves 0x01 at j=6
                // and 0x02 at j=7, with zeros before them.
                pkt[12 + i * 8 + j] = (byte) (values[i] >> (56 - j * 8));
            }
        }
        return pkt;
    }

    /**
     * Reads sum latency, max latency, sum of packet lengths and max throughput from offsets 12,
     * 20, 28 and 36, so buf must hold at least 44 bytes.
     */
    private void parseSendSum(byte[] buf) {
        System.arraycopy(buf, 12, mCpyBuf, 0, 8);
        mSumLatency = NetSession.bytesToLong(mCpyBuf);
        System.arraycopy(buf, 20, mCpyBuf, 0, 8);
        mMaxLatency = NetSession.bytesToLong(mCpyBuf);
        System.arraycopy(buf, 28, mCpyBuf, 0, 8);
        mSumPktLen = NetSession.bytesToLong(mCpyBuf);
        System.arraycopy(buf, 36, mCpyBuf, 0, 8);
        mMaxThroughput = NetSession.bytesToLong(mCpyBuf);

        HiSightLog.debug(TAG, "parse MSG_SEND_SUM cnt:" + mPacketCount + ",sumLatency" + mSumLatency +
                ",maxLatency" + mMaxLatency + ", pktLen " + mPktLen + ", mSumPktLen" + mSumPktLen +
                ",mMaxThroughput" + mMaxThroughput);
        sendSummary(0);
    }

    private void sendSummary(int count) {
        // Both fields are divisors below; zero in either ends the call without sending.
        if (mSumLatency == 0 || mPacketCount == 0) {
            HiSightLog.error(TAG, "sendApp failed for invalid param.");
            return;
        }
        // Example: a sum latency of 5000 over 250 packets gives 20, and 2000000 bytes over that
        // 5000 gives a throughput of 400.
        long avgLatency = mSumLatency / mPacketCount;
        long avgThroughput = mSumPktLen / mSumLatency;

        // mPktLen rides in the cnt field at bytes 4..7, where the receiver's processApp reads it
        // back.
        byte[] pkt = buildPacket(RTCP_APPLICATION_DEFINED, mPktLen, avgLatency, mMaxLatency, avgThroughput, mMaxThroughput);
        HiSightLog.debug(TAG, "Send Report avgLatency is " + avgLatency + ",maxLatency " + mMaxLatency +
                ",avgThroughput " + avgThroughput + ",mMaxThroughput " + mMaxThroughput);
        sendData(pkt);
    }

    /**
     * Keeps at most one ping outstanding; the watchdog is what clears a lost one.
     */
    private void sendDetect() {
        if (mSendT1 != 0) {
            HiSightLog.error(TAG,"Error, already sent Detect " + mSendT1);
            return;
        }
        // Uptime in ms, so only differences on this device mean anything; the peer echoes the
        // value unchanged.
        long now = SystemClock.uptimeMillis();
        mSendT1 = now;
        byte[] pkt = buildPacket(RTCP_PING_PACKET, 0, now, 0, 0, 0);
        HiSightLog.debug(TAG, "sendDetect at " + now);
        sendData(pkt);
    }

    /**
     * Every outgoing packet passes through here and is dropped unless the session has connected.
     */
    private void sendData(byte[] buf) {
        if (state == 0) {
            HiSightLog.error(TAG,"sendData failed for invalid state.");
            return;
        }

        boolean result = mSession.sendData(buf);
        if (!result) {
            HiSightLog.error(TAG,"sendData failed for error, close now.");
            // A failed send closes the session.
            mSession.close();
        }
        HiSightLog.debug(TAG, "sendData is " + Arrays.toString(buf) + ",result " + result);
    }

    /**
     * Removing first keeps at most one pending message per code, so each call restarts the
     * countdown.
     */
    private void sendDelayed(int msg, long delay) {
        handler.removeMessages(msg);
        handler.sendEmptyMessageDelayed(msg, delay);
    }

    private void sendMessage(int what, Object arg) {
        handler.obtainMessage(what, arg).sendToTarget();
    }

    /**
     * The receive time is read first so that checking and parsing are not counted in it.
     */
    private boolean processPing(byte[] buf, int len) {
        long now = SystemClock.uptimeMillis();
        long sinkT1;
        int t1 = 12;
        // Needs the name and three 8-byte timestamps, bytes 8..35.
        if (len < DETECT_PACKET_LEN) {
            HiSightLog.error(TAG, "processDetect fail " + len + ",what expect " + DETECT_PACKET_LEN);
            return false;
        }
        if (!checkMagic(buf, 8, MAGIC_PING)) {
            HiSightLog.error(TAG, "processDetect fail. expect ping ");
            return false;
        }
        // On a client an incoming ping is the reply to its own probe; on a server it is a request
        // to answer.
        if (!isServer) {
            return processDetect(buf, now, 12, 20, 28);
        } else { // echo the sink timestamp back with receive and send times
            System.arraycopy(buf, t1, mCpyBuf, 0, DEFAULT_ARRAY_LEN);
            sinkT1 = NetSession.bytesToLong(mCpyBuf);
            HiSightLog.debug(TAG, "LoopDetect:Sink T1 is " + sinkT1 + ",rcv is " + now + "diff " + (sinkT1 - now));
            // The reply carries the sink's T1, the receive time and a fresh send time, matching
            // the 12, 20 and 28 offsets that processDetect reads.
            sendData(buildPacket(RTCP_PING_PACKET, 0, sinkT1, now, SystemClock.uptimeMillis(), 0));
        }
        return true;
    }

    private void processApp(byte[] buf, int len) {
        // All four values are read, so the full 44 bytes are required.
        if (len < RTCP_PACKET_LEN) {
            HiSightLog.error(TAG, "processApp fail size is " + len + " we expect " + RTCP_PACKET_LEN);
            return;
        }
        if (!checkMagic(buf, 8, MAGIC_LATE)) {
            HiSightLog.error(TAG, "processApp fail. expect late ");
            return;
        }
        System.arraycopy(buf, 12, mCpyBuf, 0, 8);
        long latency = NetSession.bytesToLong(mCpyBuf);
        System.arraycopy(buf, 20, mCpyBuf, 0, 8);
        long maxLatency = NetSession.bytesToLong(mCpyBuf);

        // A summary whose average exceeds its maximum is dropped.
        if (latency > maxLatency) {
            HiSightLog.error(TAG, "processApp fail avgLatency " + latency + ",axLatency " + maxLatency);
            return;
        }
        System.arraycopy(buf, 28, mCpyBuf, 0, 8);
        long throughput = NetSession.bytesToLong(mCpyBuf);
        System.arraycopy(buf, 36, mCpyBuf, 0, 8);
        long maxThroughput = NetSession.bytesToLong(mCpyBuf);

        // The cnt field at bytes 4..7 holds the sender's packet length.
        System.arraycopy(buf, 4, mCpyBuf, 0, 4);

        int pktLen = NetSession.bytesToInt(mCpyBuf);
        HiSightLog.debug(TAG, "Rcv Report, update Bitrate " + mAllowUpdate +
                ",avgLatency is " + latency + ",maxLatency " + maxLatency + ",len " + pktLen +
                ",avgThroughput " + throughput + ",mMaxThroughput " + maxThroughput);

        // Example: a latency of 150 is reported even inside the cool-down, while 40 waits until
        // MSG_NOTIFY_UPDATE reopens the gate.
        if (latency > LATENCY_THRES) {
            mAllowUpdate = true;
        }
        if (mAllowUpdate) {
            // The gate closes before the listener call and reopens only through the timer or a
            // high latency.
            mAllowUpdate = false;
            listener.onUpdateLatency(latency);
            scheduleUpdate();
        }
        return;
    }

    private void scheduleUpdate() {
        // Example: with isHicar set, the next routine update may come 120000 ms later; otherwise
        // 60000 ms.
        int delay = isHicar ? RCIVER_REPORT_PERIOD_IN_MILLI : SENDER_REPORT_UPDATE_LOW_LATENCY;
        handler.removeMessages(MSG_NOTIFY_UPDATE);
        handler.sendEmptyMessageDelayed(MSG_NOTIFY_UPDATE, delay);
    }

    private void stopSession() {
        // The state check makes repeated calls close the session only once. The handler thread is
        // quit once and dropped, so the next startSession makes a new one.
        if (state != 0) {
            state = 0;
            HiSightLog.debug(TAG, "stopSession calling stop.");
            mSession.close();
            handler.removeMessages(MSG_NOTIFY_UPDATE);
            handler.removeMessages(MSG_DETECT_TIMEOUT);
        }
        if (handlerThread != null) {
            // quitSafely still runs messages already due, and handleMessage then finds state 0 and
            // returns; delayed ones are discarded.
            boolean ret = handlerThread.quitSafely();
            HiSightLog.debug(TAG, "MsgThread quit returns : " + ret);
            handlerThread = null;
            // A session started but not connected yet (state 0) holds its socket until closed
            // here; closing a session already closed above changes nothing. Its onClosed comes
            // back to this method and finds nothing left to stop.
            mSession.close();
        }
    }

    private boolean processDiff(byte[] buf, int len) {
        long sinkT1;
        int t1 = 12;
        // Wall-clock time, unlike the uptime used by pings, so this probe compares the two
        // devices' real-time clocks.
        long now = System.currentTimeMillis();
        if (len < DETECT_PACKET_LEN) {
            HiSightLog.error(TAG, "Cast plus DFX fail " + len + ",what expect " + DETECT_PACKET_LEN);
            return false;
        }
        if (!checkMagic(buf, 8, MAGIC_DIFF)) {
            HiSightLog.error(TAG, "Cast plus DFX fail. expect diff");
            return false;
        }
        // As with pings, a client handles the reply and a server echoes the probe.
        if (!isServer) {
            return processClockDetect(buf, now, 12, 20, 28);
        } else { // echo the sink timestamp back with receive and send times
            System.arraycopy(buf, t1, mCpyBuf, 0, DEFAULT_ARRAY_LEN);
            sinkT1 = NetSession.bytesToLong(mCpyBuf);
            HiSightLog.debug(TAG, "Cast plus DFX:Sink T1 is " + sinkT1 + ",rcv is " + now);
            // Same field order as the ping reply, but with wall-clock times.
            sendData(buildPacket(RTCP_DIFF_PACKET, 0, sinkT1, now, System.currentTimeMillis(), 0));
        }
        return true;
    }

    /**
     * Unlike processDetect, the echoed send time is not matched against an outstanding probe.
     */
    private boolean processClockDetect(byte[] buf, long rcvT4, int t1, int t2, int t3) {
        long SendT1;
        long RcvT2;
        long SendT3;
        System.arraycopy(buf, t1, mCpyBuf, 0, DEFAULT_ARRAY_LEN);
        SendT1 = NetSession.bytesToLong(mCpyBuf);

        System.arraycopy(buf, t2, mCpyBuf, 0, DEFAULT_ARRAY_LEN);
        RcvT2 = NetSession.bytesToLong(mCpyBuf);

        System.arraycopy(buf, t3, mCpyBuf, 0, DEFAULT_ARRAY_LEN);
        SendT3 = NetSession.bytesToLong(mCpyBuf);

        HiSightLog.debug(TAG, "Cast plus DFX SendT1 " + SendT1 + ",RcvT2 " + RcvT2 + ",SendT3 " + SendT3 + ",RcvT4 " + rcvT4);
        long delay = ((RcvT2 - SendT1) + (rcvT4 - SendT3)) / 2;
        // Example: T1=1000, T2=1500, T3=1502, T4=1060 gives delay=(500-442)/2=29 and
        // clockDiff=1060-1502-29=-471, so the local clock reads about 471 ms behind the peer.
        long clockDiff = rcvT4 - SendT3 - delay;
        HiSightLog.debug(TAG, "Cast plus DFX clockDiff:" + clockDiff);

        // The next clock probe goes out two minutes after each reply; without a reply no further
        // probe is scheduled.
        sendDelayed(MSG_CLOCK_DIFF_TIMEOUT, CLOCK_DIFF_TIMEOUT_VALUE);
        return true;
    }

    /**
     * No outstanding-probe guard here; each timer firing sends a fresh probe.
     */
    private void sendClockDetect() {
        long now = System.currentTimeMillis();
        byte[] pkt = buildPacket(RTCP_DIFF_PACKET, 0, now, 0, 0, 0);
        HiSightLog.debug(TAG, "Cast plus DFX sendClockDetect:" + now);
        sendData(pkt);
    }

    public int startSession(ProjectionDevice device, int port, int algorithmId, boolean isServer) {
        // Read by the callbacks and the packet handlers to pick the client or server role.
        this.isServer = isServer;
        // device type 4 is a HiCar device
        this.isHicar = device.getDeviceType() == ProjectionDevice.TYPE_HISIGHT_HICAR;
        HiSightLog.debug(TAG, "start as server " + this.isServer + ",hicar " + isHicar);
        // The controller lives as long as its session owner; after a stop, a new connection gets
        // a new handler thread and socket session.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("RtcpController");
            handlerThread.start();
            handler = new MessageHandler(handlerThread.getLooper());
            mSession = new NetSession(new RtcpCallback(), false);
            // A probe still outstanding on the closed session is never answered.
            mSendT1 = 0;
        }

        int retPort = 0;
        // Returns the port from startServer for a server, and 0 for a client.
        if (isServer) {
            retPort = mSession.startServer(device.getLocalIpAddress(),
                    device.getRemoteIpAddress(), device.getSessionKey());
            // A server skips the algorithm id only on a -1 port.
            if (retPort != -1) {
                mSession.setAlgorithmId(algorithmId);
            }
        } else {
            // Set before the connect thread starts: onConnected sends the first ping at once, and
            // without the id it goes out in the clear and the peer cannot decipher it. The client
            // path leaves retPort at 0.
            mSession.setAlgorithmId(algorithmId);
            mSession.startClient(device.getLocalIpAddress(), device.getRemoteIpAddress(), port,
                    device.getSessionKey());
        }
        return retPort;
    }

    public void stop() {
        HiSightLog.debug(TAG, "calling stop to stop.");
        stopSession();
    }

    /**
     * A Handler taken before stop belongs to the thread that stop quits; startSession makes a new
     * one, so fetch it again afterwards.
     */
    public Handler getHandler() {
        return this.handler;
    }


}
