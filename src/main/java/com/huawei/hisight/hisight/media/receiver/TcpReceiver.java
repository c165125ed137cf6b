/*
 * Connects out to a remote TCP address on a background thread and reads a stream of
 * length-prefixed frames, handing each payload and its read time to the inherited frameSink.
 * setupInSink returns at once; the thread reports the outcome through onConnected or
 * onConnectFail, and later read failures through onError. Each frame is a 4-byte length converted
 * by HiSightUtils.bytesToInt followed by that many payload bytes. stopReceiver closes the stream
 * and socket shared with the thread and reports onDisconnected.
 */
package com.huawei.hisight.hisight.media.receiver;

import android.os.Handler;
import android.text.TextUtils;

import com.huawei.hisight.core.HiSightLog;
import com.huawei.hisight.core.HiSightUtils;
import com.huawei.hisight.hisight.media.MediaListener;
import com.huawei.hisight.hisight.media.queue.FrameQueue;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.IllegalBlockingModeException;
import java.security.SecureRandom;

/**
 * receive packet data over tcp.
 */
public class TcpReceiver extends BaseReceiver {

    private static final String TAG = "HiSight-M-RecvTCP";
    
    /**
     * Used only when setupInSink is given no socket; the new socket is then bound to this address.
     */
    private String localIp; // local address to bind

    private InputStream inputStream;

    private Socket socket;

    /**
     * Constructor.
     *
     * @param queue
     *            queue received packet data
     * @param callback
     *            data receiver status listener
     */
    public TcpReceiver(FrameQueue queue, MediaListener callback, int cryptoMode, byte[] sessionKeys, Handler rtcpHandler, boolean isSliceSplice) {
        super(queue, callback, cryptoMode, sessionKeys, rtcpHandler, isSliceSplice);
        localIp = null;
        inputStream = null;
        socket = null;
        HiSightLog.debug(TAG, "HiSightTCPController Constructor out");
    }

    /**
     * Reads until length bytes have arrived, passing the remaining count as the read size so each
     * call fills the next free part of the buffer; for 4 bytes arriving as 3 then 1, the second
     * read lands at offset 3. If the stream ends first the loop stops and the buffer comes back
     * with its unfilled tail still zero.
     */
    private byte[] readFully(InputStream in, int length) throws IOException {
        byte[] buffer = new byte[length];
        int offSet = 0;

        while (true) {
            int result = in.read(buffer, offSet, length);
            if (result == -1) {
                break;
            }
            length -= result;
            if (length == 0) {
                break;
            }

            offSet += result;
        }

        return buffer;
    }

    /**
     * Random a port.
     *
     * @return the port
     */
    public static int randomPort() {
        // nextInt(65534) gives 0 to 65533 and the modulo folds that into 0 to 64510, so the port
        // lies between 1024 and 65534.
        return (1024 + new SecureRandom().nextInt(65534) % 64511);
    }

    @Override
    public void setDelayUs(long delayUs) {
        super.setDelayUs(delayUs);
    }

    /**
     * The field is cleared only after a successful close; a failed close or a missing socket is
     * just logged.
     */
    private void closeSocket() {
        HiSightLog.debug(TAG, "closeSocket in");

        String msg;
        if (socket != null) {
            try {
                socket.close();
                socket = null;
                return;
            } catch (IOException e) {
                msg = "ERROR : closeSocket IOException : " + e.toString();
            }
        } else {
            msg = "ERROR : closeSocket, mSocket is null";
        }
        HiSightLog.error(TAG, msg);
    }

    private void receiveLoop() {
        long startTimeUs;
        long nowTimeUs;
        long delayUs;
        while (running) {

            try {
                HiSightLog.performance(TAG, "TCP readByte start.");
                // Timing starts before the header read, so the delay passed on includes waiting
                // for the frame to arrive, not only copying it.
                startTimeUs = System.nanoTime() / 1000;

                int frameLength = HiSightUtils.bytesToInt(readFully(inputStream, 4));
                // Accepts lengths from 1 to 10 MiB (10485760 bytes); anything else reports an
                // error and ends the loop and the thread.
                if (frameLength <= 0 || frameLength > 10 * 1024 * 1024) {
                    HiSightLog.error(TAG, "ERROR : startRecv illegal frameLength " + frameLength);
                    callback.onError();
                    break;
                }

                byte[] frameData = readFully(inputStream, frameLength);
                nowTimeUs = System.nanoTime() / 1000;
                delayUs = nowTimeUs - startTimeUs;
                HiSightLog.performance(TAG, "TCP readByte done, frameLength: " + frameLength);

                frameSink.onFrame(frameData, delayUs);
            } catch (IOException e) {
                HiSightLog.error(TAG, "ERROR : startRecv IOException : " + e.toString());
                callback.onError();
                break;
            }
        }
    }

    @Override
    public boolean setupInSink(String localAddr, String remoteAddr, int tcpPort) {
        return setupInSink(localAddr, remoteAddr, tcpPort, null);
    }

    /**
     * A socket passed in is used as is; otherwise a new one is created and bound to localIp on
     * port 0, letting the system choose the local port.
     */
    @Override
    public boolean setupInSink(String localAddr, final String remoteAddr, final int tcpPort, Socket sink) {
        HiSightLog.debug(TAG, "setupInSink in");
        localIp = localAddr;
        socket = sink;

        new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        android.os.Process.setThreadPriority(-15);
                        if (socket == null) {
                            socket = new Socket();
                            // With no local address the thread returns here without connecting and
                            // without calling any callback.
                            if (TextUtils.isEmpty(localIp)) {
                                HiSightLog.error(TAG, "ERROR : mLocalIp isEmpty");
                                return;
                            }
                            socket.bind(new InetSocketAddress(localIp, 0));
                        }

                        socket.setSendBufferSize(1024 * 1024); // 1M send, 1M = 1024 * 1024
                        socket.setReceiveBufferSize(10 * 1024 * 1024); // 10M receive

                        InetSocketAddress socketAddress = new InetSocketAddress(remoteAddr, tcpPort);
                        // Waits at most 60 seconds (60 * 1000 ms) for the connection.
                        socket.connect(socketAddress, 60 * 1000);

                        if (!socket.isConnected()) {
                            HiSightLog.error(TAG, "ERROR : onSocketConnectFail");
                            callback.onConnectFail();
                            closeSocket();
                            return;
                        }

                        socket.setKeepAlive(true);
                        socket.setTcpNoDelay(true);
                        socket.setTrafficClass(0xbc);
                        // running is set before the input stream is fetched and the loop entered,
                        // since receiveLoop runs only while it is true.
                        running = true;
                        inputStream = socket.getInputStream();

                        HiSightLog.debug(TAG, "connect success");
                        callback.onConnected();

                        if (inputStream != null) {
                            receiveLoop();
                        }

                        HiSightLog.debug(TAG, "HiSightTcpReceiver stop recv");
                    } catch (IOException | SecurityException | IllegalArgumentException | IllegalBlockingModeException e) {
                        HiSightLog.error(TAG, "ERROR : connect fail : " + e.toString());
                        closeSocket();
                        callback.onConnectFail();
                    }
                }
            }, "HiSightTcpReceiver").start();
        HiSightLog.debug(TAG, "setupInSink end");

        return true;
    }

    @Override
    public void stopReceiver() {
        // The stream is closed before the socket, and onDisconnected is reported even when either
        // close fails.
        super.stopReceiver();
        try {
            if (inputStream != null) {
                inputStream.close();
            } else {
                HiSightLog.error(TAG, "ERROR : stopReceiver, inputStream is null");
            }

            closeSocket();
        } catch (IOException e) {
            HiSightLog.error(TAG, "ERROR : stopReceiver IOException : " + e.toString());
        }

        callback.onDisconnected();
    }
}
