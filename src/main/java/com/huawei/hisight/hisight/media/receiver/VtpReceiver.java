/*
 * Accepts one VTP connection per receiver on a listening server made by the static methods, then
 * reads length-prefixed frames from it and hands each to the inherited frameSink. The static state
 * is shared by all instances: slot 0 holds the audio server and slot 1 the video server, chosen by
 * isVideo. setupInSink accepts on whatever descriptor the chosen slot holds, so startVtp and
 * startVtpServer, which returns the port to announce, come first, and the four-argument
 * setupInSink must get the same isVideo. stopVtpServer and stopVtp undo them, and stopVtp also
 * closes any server still open. setupInSink returns at once while a background thread accepts and
 * receives.
 */
package com.huawei.hisight.hisight.media.receiver;

import android.os.Handler;

import com.huawei.hisight.core.HiSightLog;
import com.huawei.hisight.core.HiSightUtils;
import com.huawei.hisight.hisight.media.MediaListener;
import com.huawei.hisight.hisight.media.queue.FrameQueue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Receives frame data over VTP.
 */
public class VtpReceiver extends BaseReceiver {

    private static final String TAG = "HiSight-M-RecvVTP";

    private static final int SERVER_COUNT = 2;

    /**
     * -1 marks an empty slot; startVtpServer fills a slot and stopVtpServer or stopVtp empties it.
     */
    private static final int[] serverFds = {-1, -1};

    private static final int[] serverPorts = {-1, -1};

    /**
     * True only after FtSocket.startVtp returned 0, so stopVtp stops the native stack only when it
     * was started.
     */
    private static boolean vtpStarted = false;

    /**
     * The accepted connection, written by the accept thread and read by stopReceiver and
     * getNetworkQuality; -1 means none.
     */
    private int connFd = -1;

    /**
     * Any value other than 1 selects the audio server in the accept thread.
     */
    private int serverIndex = 0;

    /**
     * VtpReceiver Constructor.
     *
     * @param queue
     *            queue received data
     * @param callback
     *            receiver status listener
     */
    public VtpReceiver(FrameQueue queue, MediaListener callback, int cryptoMode, byte[] sessionKeys, Handler rtcpHandler, boolean isSliceSplice) {
        super(queue, callback, cryptoMode, sessionKeys, rtcpHandler, isSliceSplice);
        HiSightLog.debug(TAG, "HiSightVtpReceiver Constructor out");
    }

    /**
     * Start vtp server.
     *
     * @param localIp the ip to bind
     * 
     * @return the port the server listened on
     */
    public static int startVtpServer(String localIp, boolean isVideo) {
        HiSightLog.debug(TAG, "startVtpServer");

        // Each failure after the socket exists closes it and resets the slot to -1, so the method
        // returns -1 with the slot left empty.
        serverFds[isVideo ? 1 : 0] = FtSocket.ftSocket();
        if (serverFds[isVideo ? 1 : 0] == -1) {
            HiSightLog.error(TAG, "ERROR : ft socket error");
            return -1;
        }

        FtSocket.setIpTos(serverFds[isVideo ? 1 : 0], 0xbc);

        // Port 0 lets the system pick the port, which is read back with getLocalPort and returned
        // on success.
        if (FtSocket.bind(serverFds[isVideo ? 1 : 0], localIp, 0) == -1) {
            HiSightLog.error(TAG, "ERROR : ft socket bind error");
            FtSocket.close(serverFds[isVideo ? 1 : 0]);
            serverFds[isVideo ? 1 : 0] = -1;
            return -1;
        }

        if (FtSocket.listen(serverFds[isVideo ? 1 : 0], 10) != 0) {
            HiSightLog.error(TAG, "ERROR : ft socket listen error");
            FtSocket.close(serverFds[isVideo ? 1 : 0]);
            serverFds[isVideo ? 1 : 0] = -1;
            return -1;
        }

        serverPorts[isVideo ? 1 : 0] = FtSocket.getLocalPort(serverFds[isVideo ? 1 : 0]);
        return serverPorts[isVideo ? 1 : 0];
    }

    /**
     * Stop vtp server.
     */
    public static void stopVtpServer(boolean isVideo) {
        HiSightLog.debug(TAG, "stopVtpServer");

        if (serverFds[isVideo ? 1 : 0] != -1) {
            FtSocket.close(serverFds[isVideo ? 1 : 0]);
            serverFds[isVideo ? 1 : 0] = -1;
            serverPorts[isVideo ? 1 : 0] = -1;
        }
    }

    /**
     * Collects exactly length bytes, asking each recv for only the bytes still missing; for 1000
     * bytes arriving as 600 then 400, the second call requests 400. A null from recv is treated as
     * failure and turned into an IOException.
     */
    private byte[] recvBytes(int fd, int length) throws IOException {
        int offSet = 0;
        int remain = length - offSet;
        byte[] buffer;
        byte[] frameSlice;
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        while (offSet < length) {
            buffer = FtSocket.recv(fd, remain, 0);
            if (buffer == null) {
                out.close();
                throw new IOException();
            }
            offSet += buffer.length;
            out.write(buffer, 0, buffer.length);
            remain = length - offSet;
        }

        frameSlice = out.toByteArray();
        out.close();

        return frameSlice;
    }

    /**
     * Start VTP
     *
     * @return Whether the VTP is started
     */
    public static boolean startVtp() {
        HiSightLog.debug(TAG, "startVtp");
        if (FtSocket.startVtp() != 0) {
            vtpStarted = false;
            HiSightLog.error(TAG, "ERROR : startVtpServer in, startVtp error");
            return false;
        }
        vtpStarted = true;
        HiSightLog.debug(TAG, "startVtpServer in, startVTP success");

        return true;
    }

    /**
     * Stop VTP
     */
    public static void stopVtp() {
        HiSightLog.debug(TAG, "stopVtp");

        // Servers still open at this point are logged as errors and closed before the native stack
        // is stopped.
        for (int i = 0; i < SERVER_COUNT; i++) {
            if (serverFds[i] != -1) {
                HiSightLog.error(TAG, "ERROR: server fd(" + serverFds[i] + ") has not been closed!");
                FtSocket.close(serverFds[i]);
                serverFds[i] = -1;
                serverPorts[i] = -1;
            }
        }

        if (vtpStarted) {
            FtSocket.stopVtp();
        }
        vtpStarted = false;
    }

    private void receiveLoop() {
        long startTimeUs;
        long nowTimeUs;
        long delayUs;
        while (running) {
            HiSightLog.performance(TAG, "VTP readByte start.");
            // Timing starts before the header is read, so the delay includes waiting for the
            // frame.
            startTimeUs = System.nanoTime() / 1000;
            // The 4-byte header must come back whole from a single recv; a short or null result
            // ends the loop, unlike the payload, which recvBytes gathers over several calls.
            byte[] data = FtSocket.recv(connFd, 4, 0);

            if (data == null || data.length != 4) {
                HiSightLog.error(TAG, "ERROR : startRecv head length is error");
                break;
            }

            int frameLength = HiSightUtils.bytesToInt(data);
            // Lengths from 1 to 10 MiB (10485760 bytes) are accepted, the same bound TcpReceiver
            // uses.
            if (frameLength <= 0 || frameLength > (10 * 1024 * 1024)) {
                HiSightLog.error(TAG, "ERROR : startRecv illegal frameLength " + frameLength);
                break;
            }

            try {
                byte[] frameData = recvBytes(connFd, frameLength);
                nowTimeUs = System.nanoTime() / 1000;
                delayUs = nowTimeUs - startTimeUs;
                HiSightLog.performance(TAG, "VTP readByte done, frameLength: " + frameLength);

                frameSink.onFrame(frameData, delayUs);
            } catch (IOException e) {
                HiSightLog.error(TAG, "ERROR : startRecv frame IOException : " + e.toString());
                break;
            }
        }
    }

    @Override
    public boolean setupInSink(String localIp, String remoteIp, final int port) {
        // A connection left from an earlier setup is closed before a new accept starts.
        if (connFd != -1) {
            FtSocket.close(connFd);
            connFd = -1;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // set priority to thread
                try {
                    android.os.Process.setThreadPriority(-15);
                } catch (IllegalArgumentException | SecurityException e) {
                    HiSightLog.error(TAG, "ERROR : setThreadPriority Exception : " + e.toString());
                }

                // Accepts on the server slot chosen by serverIndex, which the four-argument
                // setupInSink sets before calling this.
                connFd = FtSocket.accept(serverFds[serverIndex == 1 ? 1 : 0]);
                if (connFd == -1) {
                    if (callback != null) {
                        callback.onConnectFail();
                    }
                    HiSightLog.error(TAG, "ERROR : ft socket accept error");
                    return;
                }

                FtSocket.setIpTos(connFd, 0xbc);

                // Without a callback the connection is accepted but no frames are received.
                if (callback != null) {
                    callback.onConnected();

                    running = true;
                    HiSightLog.debug(TAG, "ft socket accept success!");

                    receiveLoop();
                    HiSightLog.debug(TAG, "HiSightVtpReceiver stop recv");
                    // Ended while still running: the connection was lost or a frame was bad, reported
                    // as TcpReceiver reports its receive errors. stopReceiver clears running first.
                    if (running) {
                        callback.onError();
                    }
                }
            }
        }, "HiSightVtpReceiver").start();

        return true;
    }

    /**
     * Start receiving data.
     * 
     * @param localAddr
     *            The local ip of vtp
     * @param remoteAddr
     *            no use
     * @param remotePort
     *            no use
     * @param isVideo
     *            if is video path
     * @return true when start ok
     */
    @Override
    public boolean setupInSink(String localAddr, String remoteAddr, int remotePort, boolean isVideo) {
        // Set before the thread is started, so the accept reads the right slot.
        serverIndex = isVideo ? 1 : 0;
        return setupInSink(localAddr, remoteAddr, remotePort);
    }

    @Override
    public void setDelayUs(long delayUs) {
        super.setDelayUs(delayUs);
    }

    @Override
    public void stopReceiver() {
        super.stopReceiver();

        if (connFd != -1) {
            FtSocket.close(connFd);
            connFd = -1;
        }
    }

    @Override
    public int getNetworkQuality() {
        // With no connection the best score, 4, is returned.
        if (connFd == -1) {
            return 4;
        }

        int rtt = FtSocket.getRttFromFillp(connFd);
        int lossRate = FtSocket.getRecvLossRateFromFillp(connFd);
        if (rtt >= 100) {
            HiSightLog.debug(TAG, "rtt: " + rtt + ", lost rate: " + lossRate);
        }

        // higher value means a better network
        int power;
        // Only rtt sets the score, and lossRate is only logged when rtt is 100 or more: below 100
        // gives 4, 100 to 159 gives 3, 160 to 299 gives 2, and 300 or more gives 1; an rtt of 150
        // scores 3.
        if (rtt < 100) {
            power = 4;
        } else if (rtt < 160) {
            power = 3;
        } else if (rtt < 300) {
            power = 2;
        } else {
            power = 1;
        }

        return power;
    }
}
