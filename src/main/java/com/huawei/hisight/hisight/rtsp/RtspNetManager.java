/*
 * Connects a NetSession to an RtspListener and runs the RTSP link timers. Incoming bytes are
 * decoded as UTF-8 and parsed into an RtspMessage. A message starting with "RTSP/" goes to
 * onResponse, anything else to onRequest. Session connect, error and close events become auth and
 * disconnect calls on the listener. A background HandlerThread runs the keep-alive ticks and the
 * timeout checks. closeSocket drops the session and the pending timers and ends the thread.
 */
package com.huawei.hisight.hisight.rtsp;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hisight.core.HiSightLog;
import com.huawei.hisight.hisight.rtsp.net.NetSession;
import com.huawei.hisight.hisight.rtsp.net.SessionCallback;

import java.nio.charset.StandardCharsets;

public class RtspNetManager implements SessionCallback {
    private static final String TAG = "HiSight-RTSP-NetM";
    /**
     * Delays in milliseconds: 40 s of silence before the first keep-alive and 10 s between later
     * ones. The 5 s value is both the reply check delay and the value passed to the listener with
     * each keep-alive.
     */
    private static final int KEEP_ALIVE_TIME_OUT = 40000;
    private static final int CHECK_KEEP_ALIVE_MSG = 5;
    private static final int CHECK_NEGOTIATION_TIME = 7;
    private static final long NEG_TIME_OUT = 5000L;
    private static final int CHECK_KEEP_ALIVE_TIME_OUT = 6;
    private static final int KEEP_ALIVE_TIME_OUT_INTERVAL = 10000;
    private RtspListener listener = null;
    private NetSession session;

    private HandlerThread handlerThread;

    private Handler handler;

    private int keepAliveTimeOut = KEEP_ALIVE_TIME_OUT;

    private boolean keepAliveEnabled = false;

    public RtspNetManager(RtspListener listener) {
        session = new NetSession(this, true);
        this.listener = listener;
        HiSightLog.debug(TAG, "Controller is SetRtspCtlListener.");
        handlerThread = new HandlerThread("RtspNetSender");
        // The thread is started before the handler is built, because getLooper only has a looper
        // to return once the thread is running.
        handlerThread.start();
        handler = new SenderHandler(handlerThread.getLooper());
    }

    public int startSession(String localIp, String remoteIp, int port, boolean isServer, byte[] sessionKey) {
        if (isServer) {
            return session.startServer(localIp, remoteIp, sessionKey);
        } else {
            return session.startClient(localIp, remoteIp, port, sessionKey);
        }
    }

    @Override
    public void onConnected() {
        // Each connection triggers the listener's auth request, so authentication starts as soon
        // as the link is up.
        listener.sendAuthRequest();
    }

    @Override
    public void onLocalReady(int localPort) {
        HiSightLog.debug(TAG, "onLocalReady.");
        listener.onLocalReady(localPort);
    }

    @Override
    public void onError(String msg) {
        HiSightLog.error(TAG, "onRcvError.");
        listener.onDisconnected();
    }

    @Override
    public void onDataReceived(byte[] data) {
        String str = new String(data, StandardCharsets.UTF_8);
        HiSightLog.debug(TAG, "OnData " + (str.startsWith("RTSP/") ? "Response" : "Request") + System.lineSeparator());
        RtspMessage msg = RtspMessage.parse(str);
        // Data that cannot be parsed returns here, before the keep-alive refresh, so it does not
        // count as a sign that the peer is alive.
        if (msg == null) {
            HiSightLog.error(TAG, "OnData invalid msg.");
            return;
        }
        // The flag keeps incoming messages from starting keep-alives before startKeepAlive has
        // been called. After that call, each message resets the wait to 40 s.
        if (keepAliveEnabled) {
            refreshKeepAlive(KEEP_ALIVE_TIME_OUT);
        }
        if (str.startsWith("RTSP/")) {
            listener.onResponse(msg);
        } else {
            listener.onRequest(msg);
        }
    }

    @Override
    public void onClosed() {
        HiSightLog.error(TAG, "onClosed.");
        listener.onDisconnected();
    }

    public void setIgnoreEncryption(boolean isIgnore) {
        // The session is null after closeSocket, so this and the following setter log and do
        // nothing instead of reaching a closed session.
        if (session == null) {
            HiSightLog.error(TAG, "Set ignore encryption flag fail for session closed.");
            return;
        }
        HiSightLog.debug(TAG, "Set ignore encryption flag is " + isIgnore);
        session.setBypassEncryption(isIgnore);
    }

    public void setNegAlgorithmId(int algorithmId) {
        if (session == null) {
            HiSightLog.error(TAG, "setNegAlgorithmId fail for session closed.");
            return;
        }
        HiSightLog.debug(TAG, "AuthNeg: setting NegAlgorithmId " + algorithmId);
        session.setAlgorithmId(algorithmId);
    }

    public boolean sendRtspRequest(String msg) {
        // TextUtils.isEmpty rejects both null and the empty string, so nothing is sent for either.
        if (TextUtils.isEmpty(msg)) {
            HiSightLog.error(TAG, "request string is null");
            return false;
        }

        byte[] bytes = msg.getBytes(StandardCharsets.UTF_8);
        if (session != null) {
            return session.sendData(bytes);
        } else {
            HiSightLog.error(TAG, "sendRtspRequest session is null.");
            return false;
        }
    }

    public void stopKeepAliveTimeout() {
        handler.removeMessages(CHECK_KEEP_ALIVE_TIME_OUT);
    }

    /**
     * Arms a 5 s check that reports a disconnect unless stopKeepAliveTimeout runs first. Calling
     * this twice queues two checks, and one stop removes both.
     */
    public void startKeepAliveTimeout() {
        handler.sendEmptyMessageDelayed(CHECK_KEEP_ALIVE_TIME_OUT, NEG_TIME_OUT);
    }

    /**
     * The first tick uses the current keepAliveTimeOut, which is 40 s unless a refresh has changed
     * it.
     */
    public void startKeepAlive() {
        keepAliveEnabled = true;
        handler.sendEmptyMessageDelayed(CHECK_KEEP_ALIVE_MSG, keepAliveTimeOut);
    }

    public void closeSocket() {
        HiSightLog.info(TAG, "closeSocket.");
        if (session != null) {
            session.close();
            session = null;
        }
        HiSightLog.debug(TAG, "removing message and stop thread is " + (handlerThread != null));
        // Pending timers are removed before the thread quits, so none can fire a keep-alive or a
        // disconnect after close. handlerThread is never cleared, so a second call repeats these
        // steps.
        if (handlerThread != null) {
            handler.removeMessages(CHECK_KEEP_ALIVE_MSG);
            handler.removeMessages(CHECK_KEEP_ALIVE_TIME_OUT);
            handler.removeMessages(CHECK_NEGOTIATION_TIME);
            handlerThread.quitSafely();
        }
    }

    /**
     * Drops any pending keep-alive first, so only one is ever queued. The first keep-alive goes
     * out 40 s after the last valid message. Later ones go out every 10 s while the peer stays
     * quiet. Synchronized, as the session thread (on a message) and the handler thread (on a tick)
     * both call it and share keepAliveTimeOut.
     */
    private synchronized void refreshKeepAlive(int timeOut) {
        handler.removeMessages(CHECK_KEEP_ALIVE_MSG);
        keepAliveTimeOut = timeOut;
        HiSightLog.debug(TAG, "Refresh keep alive message.");
        handler.sendEmptyMessageDelayed(CHECK_KEEP_ALIVE_MSG, keepAliveTimeOut);
    }

    private class SenderHandler extends Handler {
        SenderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            HiSightLog.debug(TAG, "handleMessage id: " + msg.what);
            switch (msg.what) {
                case CHECK_KEEP_ALIVE_TIME_OUT:
                    HiSightLog.error(TAG, "KA timeout.");
                    // The pending keep-alive tick is removed as well, so no keep-alive is sent on
                    // a link already reported down. keepAliveEnabled stays true, so a later valid
                    // message would still re-arm it.
                    listener.onDisconnected();
                    handler.removeMessages(CHECK_KEEP_ALIVE_MSG);
                    break;
                case CHECK_KEEP_ALIVE_MSG:
                    // Send a keep-alive, then schedule the next one
                    listener.onKeepAliveTimer(NEG_TIME_OUT);
                    HiSightLog.debug(TAG, "on time keep alive.");
                    // Example: a tick at 40 s sets the next one at 50 s, then 60 s. A message
                    // received at 55 s resets the wait to 40 s, so the next tick comes at 95 s.
                    refreshKeepAlive(KEEP_ALIVE_TIME_OUT_INTERVAL);
                    break;
                // Handled like the keep-alive timeout: the listener is told the link is down.
                case CHECK_NEGOTIATION_TIME:
                    HiSightLog.error(TAG, "NEG timeout.");
                    listener.onDisconnected();
                    break;
                default:
                    break;
            }
        }
    }
}
