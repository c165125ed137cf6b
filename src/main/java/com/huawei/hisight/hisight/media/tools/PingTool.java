/*
 * Runs the system ping command against one host on a dedicated HandlerThread, parses its output
 * line by line and reports reachability and network quality to a NetworkEventListener. startPing
 * posts message 103 carrying the echo count and interval. On the handler thread, runPing launches
 * the process, starts one thread that parses standard output and one that logs standard error, and
 * waits for the parser before destroying the process. Parsing looks at per-echo round-trip times,
 * three unreachable messages and the closing rtt summary, whose average picks the good, normal or
 * bad outcome. pausePing drops queued runs, and release stops the thread and clears the host.
 */
package com.huawei.hisight.hisight.media.tools;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.huawei.hisight.core.HiSightLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description: ping操作
 */
public class PingTool {
    private static final String TAG = "HiSight-T-PingTool";
    /**
     * Cap on characters collected from standard error; reading stops once the buffer reaches it.
     */
    private static final int MAX_ERROR_LENGTH = 100000;
    /**
     * Standard output lines parsed before the reader gives up; if a run prints more than this, the
     * summary line is never reached.
     */
    private static final int MAX_LINE_COUNT = 100;

    /**
     * Captures the number in a per-echo reply such as "time=12.3 ms" as group 1.
     */
    private static final Pattern rttPattern =
            Pattern.compile("time=([0-9]+\\.?[0-9]+) ms", Pattern.CASE_INSENSITIVE);
    private static final Pattern unreachableNetPattern =
            Pattern.compile("Destination Net Unreachable", Pattern.CASE_INSENSITIVE);
    private static final Pattern hostUnreachablePattern =
            Pattern.compile("Destination Host Unreachable", Pattern.CASE_INSENSITIVE);
    private static final Pattern networkUnreachablePattern =
            Pattern.compile("Network is unreachable", Pattern.CASE_INSENSITIVE);
    /**
     * Captures the four decimals of "rtt min/avg/max/mdev = a/b/c/d ms" as groups 1 to 4, in that
     * order.
     */
    private static final Pattern rttSummaryPattern =
            Pattern.compile("rtt\\s+min\\/avg\\/max\\/mdev\\s+=\\s+(\\d+\\.\\d+)\\/(\\d+\\.\\d+)"
                    + "\\/(\\d+\\.\\d+)\\/(\\d+\\.\\d+)\\s+ms");

    private HandlerThread thread;
    private PingHandler handler;
    private NetworkEventListener listener;
    /**
     * Set to null by release, which makes any later runPing return at once.
     */
    private String host;

    /**
     * Pings run one after another on the tool's own thread, so a ping never blocks the caller.
     */
    public PingTool(String host, NetworkEventListener listener) {
        this.host = host;
        this.listener = listener;
        thread = new HandlerThread("PingThread");
        thread.start();
        handler = new PingHandler(thread.getLooper(), this);
    }

    /**
     * Queues one ping run of pingCount echoes, intervalMs apart.
     */
    public void startPing(int pingCount, int intervalMs) {
        HiSightLog.debug(TAG, "startPing in");
        // arg1 carries the echo count and arg2 the interval in milliseconds. Because the handler
        // has a single looper thread, queued runs execute one after another.
        handler.sendMessage(handler.obtainMessage(103, pingCount, intervalMs));
    }

    //自定义消息机制，消息内容
    private class PingHandler extends Handler
    {
        PingTool pingTool;

        PingHandler(Looper looper, PingTool pingTool) {
            super(looper);
            this.pingTool = pingTool;
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            // Message 103 is the only request this handler serves; it is the value used by
            // startPing and pausePing.
            switch (msg.what) {
                case 103:
                    pingTool.runPing(msg.arg1, msg.arg2); //ping操作
                    break;
                default:
                    HiSightLog.error(TAG, "ERROR : unknown msg : " + msg.what);
                    break;
            }
        }
    }

    private void runPing(int ping_cnt, int interval_ms) {
        if (host == null) {
            return;
        }
        // ping -i takes seconds, so 500 ms becomes "0.5" and 1000 ms becomes "1.0".
        double interval_s = (double) interval_ms / 1000;
        // 以参数数组执行，避免host被拆分为额外的命令参数
        String[] cmdArray = {"ping", "-c", String.valueOf(ping_cnt), "-i", String.valueOf(interval_s), host};

        Process proc = null;
        ResultStreamReader insRdThrd;
        InputStream errStream;
        try {
            // The arguments go in as an array, so the process gets exactly these six tokens.
            proc = Runtime.getRuntime().exec(cmdArray);

            //读取ping输出并解析结果
            insRdThrd = new ResultStreamReader(proc.getInputStream());
            insRdThrd.start();
            //读取ping错误输出并记录日志
            errStream = proc.getErrorStream();
            ErrorStreamReader errRdThrd = new ErrorStreamReader(errStream);
            errRdThrd.start();
            // Only the output parser is awaited; the error reader finishes on its own once its
            // stream ends.
            insRdThrd.join();
        } catch (RuntimeException ex) { //针对runtime.exec()发生的问题catch信息
            HiSightLog.error(TAG, "ERROR : doPingOperate Exception");
        } catch (IOException ex) { // 针对runtime.exec()发生的问题catch信息
            HiSightLog.error(TAG, "ERROR : doPingOperate Exception");
        } catch (InterruptedException ex) { // 针对insThd.join发生的问题catch信息
            HiSightLog.error(TAG, "ERROR : doPingOperate Exception");
        } finally {
            // Destroying the process here ends ping even when the parser stopped early, for
            // example after the summary, or when an exception occurred.
            if (proc != null) {
                try {
                    proc.destroy();
                } catch (Exception e) {
                    HiSightLog.error(TAG, "ERROR : doPingOperate Exception : destroy ping process exception.");
                }
            }
        }
    }

    //读ping命令结果线程
    private class ResultStreamReader extends Thread {
        private final InputStream stream;

        ResultStreamReader(InputStream s) {
            stream = s;
        }

        @Override
        public void run() {
            if (stream == null) {
                return;
            }
            BufferedReader in =
                    new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
            int ch;
            int lineCnt = 0;
            StringBuilder stringBuilder = new StringBuilder(256);
            HiSightLog.debug(TAG, "InputStreamReaderThread begin");
            try {
                String errMsg = "";
                // Characters are read one at a time so that a line's length can be bounded. At
                // each newline the finished line goes to parsePingResult, and the buffer is
                // cleared for the next line.
                while ((ch = in.read()) != -1) {
                    stringBuilder.append((char)ch);
                    if ((char)ch == '\n') {
                        lineCnt++;
                        // The 101st newline ends reading, so at most 100 lines are parsed.
                        if (lineCnt > MAX_LINE_COUNT) {
                            errMsg = "ERROR : doPingOperate InputStream read too many lines";
                            break;
                        } else {
                            // parsePingResult returns true only after it handles the rtt summary,
                            // which is the last useful line, so reading stops there.
                            if (true == parsePingResult(stringBuilder.toString())) {
                                break;
                            }
                            stringBuilder.setLength(0);
                        }
                    }

                    // The buffer holds only the current line, so this stops on any single line of
                    // 512 or more characters.
                    if (stringBuilder.length() >= 512) {
                        errMsg = "ERROR : doPingOperate InputStream read too long";
                        break;
                    }
                }

                if (errMsg.length() != 0) {
                    HiSightLog.error(TAG, errMsg);
                }
            } catch (IOException ex) {
                HiSightLog.error(TAG, "ERROR : doPingOperate InputStream read Exception");
            } finally {
                try {
                    in.close();
                    stream.close();
                } catch (IOException ex) {
                    HiSightLog.error(TAG, "ERROR : doPingOperate close errorStream Exception");
                }
            }
            HiSightLog.debug(TAG, "InputStreamReaderThread end");
        }
    }

    //读ping命令错误结果线程
    private static class ErrorStreamReader extends Thread {
        private final InputStream stream;

        ErrorStreamReader(InputStream s) {
            stream = s;
        }

        @Override
        public void run() {
            if (stream == null) {
                return;
            }
            BufferedReader in =
                    new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
            int ch;
            StringBuilder stringBuilder = new StringBuilder(256);
            HiSightLog.debug(TAG, "ErrorStreamReaderThread begin");
            try {
                while ((ch = in.read()) != -1) {
                    stringBuilder.append((char)ch);
                    // All of standard error accumulates in one buffer and is logged as a single
                    // entry in the finally block.
                    if (stringBuilder.length() >= MAX_ERROR_LENGTH) {
                        HiSightLog.error(TAG, "ERROR : doPingOperate ErrorStream read too long");
                        break;
                    }
                }
            } catch (IOException ex) {
                HiSightLog.error(TAG, "ERROR : doPingOperate errorStream read Exception");
            } finally {
                try {
                    if (stringBuilder.length() > 0) {
                        HiSightLog.error(TAG, "ERROR : doPingOperate errorStream : " + stringBuilder.toString());
                    }
                    in.close();
                    stream.close();
                } catch (IOException ex) {
                    HiSightLog.error(TAG, "ERROR : doPingOperate close errorStream Exception");
                }
            }
            HiSightLog.debug(TAG, "ErrorStreamReaderThread end");
        }
    }

    /**
     * Checks a single output line against the patterns in a fixed order, and the first match
     * decides the outcome. Every case returns false so that reading continues, except the summary
     * line, which returns true. A line with no match also returns false.
     */
    private boolean parsePingResult(String result) {
        if (result == null || "".equals(result)) {
            return false;
        }

        try {
            Matcher m;

            m = rttPattern.matcher(result); //正常情况出现time=xx.x ms
            if (m.find()) {
                // For example, "time=63.2 ms" gives 63.2, which is logged as a bad rtt; the
                // listener is not called for a single reply.
                double rtt = Double.parseDouble(m.group(1));

                if (rtt >= 50) { //rtt时间50ms为阈值
                    HiSightLog.error(TAG, "NOTICE : Bad rtt time : " + m.group());
                }

                return false;
            }

            m = unreachableNetPattern.matcher(result); //网络不可达：Destination Net Unreachable
            if (m.find()) {
                HiSightLog.error(TAG, "NOTICE : PingResult : " + m.group());
                // Each callback is skipped when no listener was supplied, but the match is still
                // logged.
                if (listener != null) {
                    listener.onNetUnreachable();
                }
                return false;
            }

            m = hostUnreachablePattern.matcher(result); //主机不可达：Destination Host Unreachable
            if (m.find()) {
                HiSightLog.error(TAG, "NOTICE : PingResult : " + m.group());
                if (listener != null) {
                    listener.onHostUnreachable();
                }
                return false;
            }

            m = networkUnreachablePattern.matcher(result); //Network is unreachable
            if (m.find()) {
                HiSightLog.error(TAG, "NOTICE : PingResult : " + m.group());
                if (listener != null) {
                    listener.onNetworkUnreachable();
                }
                return false;
            }

            m = rttSummaryPattern.matcher(result);
            if (m.find()) {
                // Group 2 is the avg field. Bands: under 10 ms is good, under 50 is normal
                // and only logged, 50 or more is bad; 0.5/8.2/12.0/1.1 counts as good.
                double avg = Double.parseDouble(m.group(2));
                double mdev = Double.parseDouble(m.group(4));

                if (avg < 10) { /* Avg rtt 10ms 作为网络质量好的判断条件 */
                    HiSightLog.debug(TAG, "NOTICE : PingResult : " + m.group() + ", network is good");
                    if (listener != null) {
                        listener.onNetworkGood();
                    }
                } else if (avg < 50) { /* 50ms 作为网络质量一般的判断条件 */
                    HiSightLog.debug(TAG, "NOTICE : PingResult : " + m.group() + ", network is normal");
                } else if (avg >= 50) {
                    HiSightLog.error(TAG, "NOTICE : PingResult : " + m.group() + ", network is bad");
                    if (listener != null) {
                        listener.onNetworkBad();
                    }
                }

                HiSightLog.debug(TAG, "NOTICE : PingResult : " + m.group());
                // Returning true makes the reader stop consuming output, and runPing then destroys
                // the process.
                return true;
            }
        } catch (IllegalStateException | IndexOutOfBoundsException | NumberFormatException ex) {
            // A malformed match is logged and treated as no match, so reading goes on with the
            // next line.
            HiSightLog.error(TAG, "ERROR : PingResultCheck Exception : " + ex.toString());
        }

        return false;
    }

    /**
     * Removes only runs still waiting in the queue. A run already executing blocks the handler
     * thread and continues until ping finishes.
     */
    public void pausePing() {
        HiSightLog.debug(TAG, "pausePing in");
        handler.removeMessages(103);
    }

    public void release() {
        HiSightLog.debug(TAG, "release in");
        // The looper stops after the message it is processing, so a run in progress still
        // completes.
        boolean quit = thread.quit();
        HiSightLog.debug(TAG, "PingThread quit returns : " + quit);
        if (handler != null) {
            // Passing null removes every pending message and callback of this handler, including
            // queued ping runs.
            handler.removeCallbacksAndMessages(null);
        } else {
            HiSightLog.error(TAG, "ERROR : release in, but PingThread is null");
        }

        host = null;
    }
}
