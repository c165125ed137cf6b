/*
 * Wraps one TCP connection that runs either as a client connecting out or as a server accepting a
 * single expected peer, and exchanges length-prefixed frames over it. Each frame is a 4-byte
 * big-endian length followed by that many payload bytes, and the payload is optionally encrypted
 * with the session key. A worker thread per connection does the blocking connect or accept and
 * then reads frames in receiveLoop. Connected, data and local-port events are posted to a private
 * HandlerThread so SessionCallback sees them in order there, while onClosed and onError are called
 * directly from whichever thread hits the failure. close tears down both socket paths, zeroes the
 * key and stops the handler thread.
 */
package com.huawei.hisight.hisight.rtsp.net;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hisight.core.HiSightLog;
import com.huawei.hisight.hisight.crypto.AesCipherUtil;
import com.huawei.hisight.hisight.crypto.AlgorithmUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * socket连接封装类
 */
public class NetSession {
    private static final String LOG_TAG = "HiSight-RTSP-Net";

    // 连接建立
    private static final int MSG_SOCKET_CONNECTED = 1;

    // 收到数据
    private static final int MSG_DATA_RECEIVED = 2;

    // 本地端口就绪
    private static final int MSG_LOCAL_READY = 4;

    /**
     * Largest payload a frame may carry, in bytes; receiveLoop reuses one buffer of this size and
     * rejects any frame header announcing more.
     */
    private static final int BUF_LEN = 65000;

    /**
     * Guards the receive-side decrypt cipher separately from the send path, which synchronizes on
     * this object.
     */
    private final Object lock = new Object();

    private InputStream inputStream;

    private BufferedOutputStream outputStream;

    /**
     * Cleared by close and by a failed payload read; receiveLoop checks it once per frame, so a
     * read already blocked ends only when close shuts the socket underneath it.
     */
    private volatile boolean running = false;

    // Set by close; a client connect that completes after it closes its socket again.
    private volatile boolean closed = false;

    private SessionCallback listener = null;

    private HandlerThread handlerThread;

    private Handler handler;

    /**
     * Stays -1 until bindServerSocket succeeds; it is then the system-assigned port reported
     * through onLocalReady.
     */
    private int port = -1;

    private ServerSocket serverSocket = null;

    private Socket clientSocket = null;

    private Socket connSocket = null;

    /**
     * Private copy of the session key, so zeroing it on socket close does not touch the caller's
     * array; null means frames are never encrypted or decrypted.
     */
    private byte[] key;

    /**
     * Zero or negative disables encryption in both directions; a positive value is passed through
     * to AlgorithmUtil.
     */
    private volatile int algorithmId = 0;

    private Cipher encryptCipher;

    private Cipher decryptCipher;

    /**
     * Only sendData reads this flag, so incoming frames are still decrypted whenever algorithmId
     * and key are set.
     */
    private volatile boolean bypassEncryption = false;

    private String logPrefix = "";

    public NetSession(SessionCallback listener, boolean isRtsp) {
        HiSightLog.debug(LOG_TAG, "NetSessionImpl construct isRtsp " + isRtsp);
        logPrefix = isRtsp ? "rtsp" : "rtcp";
        logPrefix += ":";

        // Each session owns its own looper thread, so callbacks from one session never wait behind
        // another session's.
        handlerThread = new HandlerThread("NetSessionImpl");
        handlerThread.start();
        handler = new MessageHandler(handlerThread.getLooper());
        this.listener = listener;
    }

    /**
     * Runs on handlerThread and dispatches in posting order, so onConnected always reaches the
     * listener before any onDataReceived from the same connection.
     */
    private class MessageHandler extends Handler {
        private MessageHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SOCKET_CONNECTED:
                    HiSightLog.debug(LOG_TAG, logPrefix + "socket connected");
                    listener.onConnected();
                    break;
                case MSG_DATA_RECEIVED:
                    // The object is the fresh per-frame copy made in receiveLoop, so the listener
                    // may keep it without it being overwritten by the next read.
                    if (msg.obj instanceof byte[]) {
                        listener.onDataReceived((byte[]) msg.obj);
                    }
                    break;
                case MSG_LOCAL_READY:
                    HiSightLog.debug(LOG_TAG, logPrefix + "Rtsp socket MSG_LOCAL_READY");
                    listener.onLocalReady(port);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 作为客户端connect指定设备地址
     *
     * @param localIp     本地IP
     * @param remoteIP    远端IP
     * @param remotePort  远端端口
     * @param sessionKey 会话密钥
     * @return int
     */
    public int startClient(final String localIp, final String remoteIP, final int remotePort, byte[] sessionKey) {
        HiSightLog.debug(LOG_TAG, logPrefix + "Start client.");
        // Resets the flag from an earlier close so that connectSocket's post-connect check does
        // not reject this new connection.
        closed = false;

        if (sessionKey != null) {
            key = sessionKey.clone();
            HiSightLog.debug(LOG_TAG, "Clone.");
        }

        // 启动socket client
        Thread clientThread = new Thread("ControllerClient") {
            @Override
            public void run() {
                // Connect runs off the caller's thread; on failure connectSocket has already
                // closed the socket and called onClosed, so nothing more is needed here.
                if (!connectSocket(localIp, remoteIP, remotePort)) {
                    return;
                }

                HiSightLog.debug(LOG_TAG, logPrefix + "Connect success.");
                // Posts the connected event before reading starts, so the handler delivers
                // onConnected ahead of the first received frame.
                sendMessage(MSG_SOCKET_CONNECTED, connSocket);
                receiveLoop();
                HiSightLog.error(LOG_TAG, logPrefix + "Thread finished.");
            }
        };
        clientThread.start();
        return 0;
    }

    /**
     * 作为服务端监听过来的Client连接
     *
     * @param localIp 本地监听的IP
     * @param remoteIP Client的IP
     * @param sessionKey 会话密钥
     * @return 服务端将监听的端口号
     */
    public int startServer(final String localIp, final String remoteIP, byte[] sessionKey) {
        HiSightLog.debug(LOG_TAG, logPrefix + "startServer.");
        // 保存 SessionKey,在关闭连接时会进行重置
        if (sessionKey != null) {
            key = sessionKey.clone();
            HiSightLog.debug(LOG_TAG, "clone");
        }

        // 步骤1. 根据设置的本地IP Bind端口
        if (!bindServerSocket(localIp)) {
            // bindServerSocket has already reported onClosed on failure, so the -1 return only
            // tells the caller no port is available.
            HiSightLog.error(LOG_TAG, logPrefix + "Socket bind server fail.");
            return -1;
        }

        // 步骤2. 启动监听Client连接, 端口由本地系统分配
        Thread serverThread = new Thread("ControllerServer") {
            @Override
            public void run() {
                // serverSocket can be null here if close ran between the bind and this thread
                // starting.
                if (serverSocket == null) {
                    HiSightLog.error(LOG_TAG, logPrefix + "Sever socket is null.");
                    listener.onClosed();
                    return;
                }

                // 等待对端连接，这里会阻塞，所以需要需要启一个线程
                try {
                    // Blocks until one peer connects; a close from another thread makes accept
                    // throw, which leads to the catch path below.
                    clientSocket = serverSocket.accept();
                    // 对端不符合要求时主动断开socket
                    if (!clientSocket.getInetAddress().getHostAddress()
                            .equalsIgnoreCase(remoteIP)) {
                        HiSightLog.error(LOG_TAG, logPrefix + "accept result is not expected remote peer.");
                        closeServerSocket();
                        listener.onClosed();
                        return;
                    }
                    // 对端符合要求，那么获取输出流及调整TOS
                    clientSocket.setTrafficClass(0xB8);
                    // 关闭客户端的 Nagle 算法
                    clientSocket.setTcpNoDelay(true);
                    // The accepted socket gets the same traffic class, no-delay and keep-alive
                    // settings that connectSocket applies on the client side, and its streams
                    // replace the shared ones that sendData and receiveLoop use.
                    clientSocket.setKeepAlive(true);
                    outputStream = new BufferedOutputStream(
                            clientSocket.getOutputStream());
                    inputStream = new BufferedInputStream(clientSocket.getInputStream());
                } catch (IOException e) {
                    HiSightLog.error(LOG_TAG, logPrefix + "ServerSocket accept is -1.");
                    closeServerSocket();
                    listener.onClosed();
                    return;
                }

                // Only the first accepted connection is served; the listening socket is not
                // accepted on again.
                sendMessage(MSG_SOCKET_CONNECTED, clientSocket);
                receiveLoop();
            }
        };
        serverThread.start();
        // Returns the port straight after bind, while accept is still pending, so the caller can
        // advertise it to the peer.
        return port;
    }

    /**
     * Closing the sockets unblocks any accept, connect or read in the worker thread, which then
     * exits through its own error path, so onClosed or onError may also arrive from that thread.
     */
    public void close() {
        HiSightLog.debug(LOG_TAG, logPrefix + "Closing socket.");
        this.running = false;
        this.closed = true;
        closeServerSocket();
        closeConnSocket();
        if (handlerThread != null) {
            // quitSafely lets messages already queued be delivered before the looper stops, then
            // onClosed is called on the current thread.
            boolean isQuited = handlerThread.quitSafely();
            HiSightLog.debug(LOG_TAG, "MsgThread quit returns : " + isQuited);
            listener.onClosed();
        }
    }

    /**
     * 设置加密算法标识
     *
     * @param algorithmId 加密算法标识
     */
    public void setAlgorithmId(int algorithmId) {
        this.algorithmId = algorithmId;
    }

    /**
     * 设置是否进行加密
     *
     * @param bypassEncryption 设置是否进行加密
     */
    public void setBypassEncryption(boolean bypassEncryption) {
        this.bypassEncryption = bypassEncryption;
    }

    /**
     * Returns true only once both the length prefix and the payload have been written and flushed;
     * a null buffer, failed encryption, missing stream or I/O error returns false.
     */
    public boolean sendData(byte[] buffer) {
        // Serializes senders so one frame's prefix and body are never interleaved with another
        // frame's.
        synchronized (this) {
            if (buffer == null) {
                HiSightLog.error(LOG_TAG, logPrefix + "sendData, Invalid input.");
                return false;
            }

            // Stays the caller's array when encryption is skipped (bypass set, algorithmId not
            // positive or key null).
            byte[] sendBuffer = buffer;
            // 加密过程
            if (!bypassEncryption && (algorithmId > 0) && (key != null)) {
                long encryptStart = System.currentTimeMillis();
                // The ciphertext length can differ from the input; for example a 10-byte buffer
                // may become 32 bytes, and the prefix then carries 32, not 10.
                sendBuffer = AlgorithmUtil.encrypt(
                        algorithmId, buffer, key, getEncryptCipher(algorithmId));
                if (sendBuffer == null || sendBuffer.length == 0) {
                    HiSightLog.error(LOG_TAG, logPrefix + "Encrypt fail, result " + (sendBuffer == null));
                    return false;
                }

                long encryptEnd = System.currentTimeMillis();
                long costtime = encryptEnd - encryptStart;
                if (costtime > 2) {
                    HiSightLog.debug(LOG_TAG, logPrefix + "encrypt time cost:" + costtime + ",before len:"
                            + buffer.length + ",after len:" + sendBuffer.length);
                }
            }

            try {
                if (outputStream != null) {
                    // 获取长度（后续的实际frame长度）、写到流中
                    byte[] msgLength = intToBytes(sendBuffer.length);
                    // Four big-endian bytes; for a 300-byte frame this writes 00 00 01 2C.
                    outputStream.write(msgLength);
                    outputStream.flush();
                    // 写送到流中，这里会阻塞，如果写满
                    outputStream.write(sendBuffer);
                    outputStream.flush();
                } else {
                    HiSightLog.error(LOG_TAG, logPrefix + "mOutputStream is null, can't send data");
                    return false;
                }
            } catch (SocketException ex) {
                HiSightLog.error(LOG_TAG, logPrefix + "send date error, socket closed, SocketException: " + ex.toString());
                return false;
            } catch (IOException e) {
                HiSightLog.error(LOG_TAG, logPrefix + "sendData fail" + e.toString());
                return false;
            }
        }
        return true;
    }

    /**
     * Reads into buffer[start, end) and returns the count from one read, which may be fewer than
     * asked; it returns -1 for an empty or reversed range, a request above BUF_LEN, end of stream
     * or any I/O error.
     */
    private int readBytes(byte[] buffer, int start, int end) {
        int len;
        try {
            if (start < end) {
                len = end - start;
            } else {
                HiSightLog.error(LOG_TAG, logPrefix + "readStream pos is invalid.");
                return -1;
            }
            if (len > BUF_LEN) {
                HiSightLog.error(LOG_TAG, logPrefix + "ReadFail: invalid frame length " + len);
                return -1;
            }
            // Blocks until at least one byte arrives; with len at least 1 the result is never 0,
            // which the callers' loops rely on to make progress.
            return inputStream.read(buffer, start, len);
        } catch (SocketException ex) {
            HiSightLog.error(LOG_TAG, logPrefix + "receive data error, socket closed,"
                    + " SocketException: " + ex.toString());
            return -1;
        } catch (IOException e) {
            HiSightLog.error(LOG_TAG, logPrefix + "IOException: " + e.toString());
            return -1;
        }
    }

    /**
     * obtainMessage attaches the event code and object; the handler thread handles it later, so
     * this never blocks the worker.
     */
    private void sendMessage(int event, Object obj) {
        handler.obtainMessage(event, obj).sendToTarget();
    }

    /**
     * Binds to port 0 on the given address so the system picks a free port, then reports it; on
     * failure the listener gets onClosed from this thread.
     */
    private boolean bindServerSocket(String localIp) {
        try {
            // Only dotted IPv4 text accepted by isValidIp reaches bind; a host name or IPv6 string
            // fails here without touching the network.
            if (!isValidIp(localIp)) {
                HiSightLog.error(LOG_TAG, logPrefix + "ServerSocket bind with invalid localIp.");
                return false;
            }

            serverSocket = new ServerSocket();
            // 端口由系统分配
            serverSocket.bind(new InetSocketAddress(localIp, 0));
            // Read after bind because port 0 was requested, so only the bound socket knows the
            // real number.
            port = serverSocket.getLocalPort();
            // The port is boxed as the message object, but the handler reads the field instead,
            // and both hold the same value here.
            sendMessage(MSG_LOCAL_READY, port);
            return true;
        } catch (IOException e) {
            HiSightLog.error(LOG_TAG, logPrefix + "ServerSocket bind fail.");
            closeServerSocket();
            listener.onClosed();
            return false;
        }
    }

    /**
     * Returns true with inputStream and outputStream pointing at the new connection; on any
     * failure it closes the socket, zeroes the key and calls onClosed itself.
     */
    private boolean connectSocket(String localIp, String remoteIP, int remotePort) {
        HiSightLog.debug(LOG_TAG, logPrefix + "Start connect.");

        try {
            // Options are set before bind and connect so they already apply to the connection
            // handshake.
            connSocket = new Socket();
            // 初始化多媒体的socket
            connSocket.setTrafficClass(0xB8);
            // 关闭客户端的 Nagle 算法
            connSocket.setTcpNoDelay(true);
            connSocket.setKeepAlive(true);
            // Port 0 lets the system choose the local port while pinning the local interface to
            // localIp.
            connSocket.bind(new InetSocketAddress(localIp, 0));

            InetSocketAddress savedSrvAddress = new InetSocketAddress(remoteIP, remotePort);
            HiSightLog.debug(LOG_TAG, logPrefix + "Connect socket, begin connect.");
            // Waits at most 60000 ms; a timeout throws and is handled in the catch path.
            connSocket.connect(savedSrvAddress, 60000);

            // 看是否连接成功. A close that came while it connected fails it too.
            if ((connSocket == null) || (!connSocket.isConnected()) || closed) {
                HiSightLog.error(LOG_TAG, logPrefix + "On socket connect fail.");
                closeConnSocket();
                listener.onClosed();
                return false;
            }

            // Unlike the server path, the input stream is used unbuffered here; readBytes works
            // with either.
            inputStream = connSocket.getInputStream();
            // 连接成功之后获取输出流
            outputStream = new BufferedOutputStream(connSocket.getOutputStream());
            return true;
        } catch (IOException e) {
            HiSightLog.error(LOG_TAG, logPrefix + "Connect fail.");
            closeConnSocket();
            listener.onClosed();
            return false;
        }
    }

    /**
     * Loops until a read or decode fails or running is cleared, then always reports onError and
     * closes both streams, including after a normal close.
     */
    private void receiveLoop() {
        HiSightLog.debug(LOG_TAG, logPrefix + "Begin receiving data: ");
        // Set only once the connection is up; close clearing it afterwards ends the loop at the
        // next frame boundary.
        this.running = true;

        int readLen;
        int payloadLen;
        // Both arrays are reused for every frame; only the copied payload leaves this method.
        byte[] frameHeadBytes = new byte[4];
        byte[] frameValBytes = new byte[BUF_LEN];
        while (this.running && inputStream != null) {
            // 先读4个字节长度
            readLen = readBytes(frameHeadBytes, 0, 4);
            // The header may arrive over several reads; end of stream (-1) or a socket error
            // ends the loop.
            while (readLen > 0 && readLen < 4) {
                int bytesRead = readBytes(frameHeadBytes, readLen, 4);
                readLen = (bytesRead == -1) ? -1 : readLen + bytesRead;
            }
            HiSightLog.debug(LOG_TAG, "readStream read PktLen len " + readLen);
            // Anything but exactly 4 means end of stream, a socket error or a bad read range, and
            // no frame can be parsed.
            if (readLen != 4) {
                HiSightLog.error(LOG_TAG, logPrefix + "ReadFail: read expect 4, but read is " +
                        readLen);
                break;
            }

            // 从字节数组中获取Int长度、再读实际的一帧数据payload
            int payloadRead = 0;
            // Big-endian: header bytes 00 00 04 00 give 1024. A header with the top bit set yields
            // a negative length, skips the read loop and fails the check below, since 0 !=
            // negative.
            payloadLen = bytesToInt(frameHeadBytes);
            // Rejects oversized frames before reading, so frameValBytes can never be overrun.
            if (payloadLen > BUF_LEN) {
                HiSightLog.error(LOG_TAG, logPrefix + "ReadFail: invalid frame length " +
                        payloadLen);
                break;
            }

            // 读取payload数据
            while (payloadRead < payloadLen) {
                // Passes payloadLen as the end index, so each read asks only for the bytes still
                // missing, e.g. after 700 of 1024 it asks for 324 more into offset 700.
                int bytesRead = readBytes(frameValBytes, payloadRead, payloadLen);
                HiSightLog.debug(LOG_TAG, "readStream read PktValue len " + bytesRead);
                // End of stream in mid-frame also stops the outer loop after the mismatch check
                // below.
                if (bytesRead == -1) {
                    running = false;
                    break;
                }
                payloadRead += bytesRead;
            }

            // Catches a frame cut short by end of stream or an error.
            if (payloadRead != payloadLen) {
                HiSightLog.error(LOG_TAG, logPrefix + "IOException: read is " + payloadRead + "expect is " + payloadLen);
                break;
            }

            // 设置了加密算法时先解密
            byte[] payloadData = new byte[payloadLen];
            // Copies exactly payloadLen bytes so the listener gets an array sized to the frame.
            System.arraycopy(frameValBytes, 0, payloadData, 0, payloadLen);
            payloadData = decrypt(payloadData);
            // An empty result ends the loop, so a zero-length frame with no encryption set also
            // stops receiving, since decrypt returns it unchanged.
            if (payloadData.length == 0) {
                // Decrypt failure
                break;
            }

            sendMessage(MSG_DATA_RECEIVED, payloadData);
        }

        // 出现异常或者服务要停止了
        listener.onError("Receive data Fail.");
        // Streams are closed here but not the sockets; close or the failure paths do that.
        closeStreams();
    }

    private static boolean isValidIp(String localIp) {
        if ((localIp == null) || TextUtils.isEmpty(localIp)) {
            return false;
        }

        // The ^ and $ anchors make find require the whole string to match rather than a substring.
        String ipReg = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\" +
                ".(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\" +
                ".(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\" +
                ".(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
        // The pattern is compiled on every call.
        return Pattern.compile(ipReg).matcher(localIp).find();
    }

    /**
     * 将byte数组转为int
     *
     * @param byteArray byte数组
     * @return result 转换后的int值
     */
    public static int bytesToInt(byte[] byteArray) {
        // Big-endian decode of the first four bytes; {0x00, 0x00, 0x01, 0x2C} gives 300. The array
        // must hold at least four bytes or indexing throws.
        return (byteArray[3] & 0xFF) | (byteArray[2] & 0xFF) << 8 | (byteArray[1] & 0xFF) << 16 | (byteArray[0] & 0xFF) << 24;
    }

    /**
     * Decodes exactly 8 bytes big-endian; null or any other length logs and returns 0, which
     * cannot be told apart from a real zero.
     */
    public static long bytesToLong(byte[] bytes) {
        if (bytes == null || bytes.length != 8) {
            HiSightLog.error(LOG_TAG, "input array is invalid");
            return 0;
        }
        ByteBuffer bb = ByteBuffer.wrap(bytes, 0, 8);
        bb.order(ByteOrder.BIG_ENDIAN);
        return bb.getLong();
    }

    /**
     * Errors while closing are only logged; if closing the input throws, the output stream is left
     * open.
     */
    private void closeStreams() {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
            HiSightLog.debug(LOG_TAG, logPrefix + "close inputStream, close outputStream");
        } catch (IOException e) {
            HiSightLog.error(LOG_TAG, logPrefix + "disconnect:" + e.toString());
        }
    }

    /**
     * Closes the listening socket and any accepted socket, then zeroes the key in place so it is
     * unusable for later encrypt or decrypt calls.
     */
    private void closeServerSocket() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
            if (clientSocket != null) {
                clientSocket.close();
            }
            HiSightLog.debug(LOG_TAG, logPrefix + "close serverSocket, close client socket.");
        } catch (IOException e) {
            HiSightLog.error(LOG_TAG, logPrefix + "closeServerSocket:" + e.toString());
        }

        // 重置SessionKey
        if (key != null && key.length > 0) {
            // A fresh array is all zeros, so the copy overwrites every key byte while keeping the
            // key's length and reference.
            byte[] zeroBytes = new byte[key.length];
            System.arraycopy(zeroBytes, 0, key, 0, key.length);
        }
    }

    /**
     * 将整数转为byte数组
     *
     * @param intValue int值
     * @return byte 转换后的byte数组
     */
    public static byte[] intToBytes(int intValue) {
        // Inverse of bytesToInt: 300 becomes {0x00, 0x00, 0x01, 0x2C}; a negative value keeps its
        // sign bit in the first byte.
        byte[] result = new byte[4];
        result[0] = (byte) ((intValue >> 24) & 0xFF);
        result[1] = (byte) ((intValue >> 16) & 0xFF);
        result[2] = (byte) ((intValue >> 8) & 0xFF);
        result[3] = (byte) (intValue & 0xFF);
        return result;
    }

    /**
     * Returns the plaintext, the input unchanged when algorithmId is not positive or key is null,
     * or an empty array on failure after notifying onError.
     */
    private byte[] decrypt(byte[] buf) {
        // The receive side has its own lock: sendData may block in a write under this object's
        // lock until the peer reads, and the peer may wait for this side to read.
        synchronized (lock) {
            // Checks algorithmId and key but not bypassEncryption, so bypass affects only the send
            // direction.
            if ((algorithmId > 0) && (key != null)) {
                long decryptStart = System.currentTimeMillis();
                byte[] decryptBuf = AlgorithmUtil.decrypt(
                        algorithmId, buf, key, getDecryptCipher(algorithmId));
                long decryptEnd = System.currentTimeMillis();
                if (decryptBuf.length == 0) {
                    HiSightLog.error(LOG_TAG, logPrefix + "decrypt fail, " + "length " + " "
                            + decryptBuf.length + ",mAlgorithmId" + " " + algorithmId);
                    listener.onError("decrypt fail");
                    return new byte[0];
                }
                long costTime = decryptEnd - decryptStart;
                if (costTime > 2) {
                    HiSightLog.debug(LOG_TAG, logPrefix + "decrypt time cost:" + costTime +
                            ",before len:" + buf.length + ",after len:" + decryptBuf.length);
                }
                return decryptBuf;
            }
        }
        // Reached only when decryption is off.
        return buf;
    }

    /**
     * Closing the client socket also unblocks a pending connect or read on it; afterwards the key
     * is zeroed as on the server path.
     */
    private void closeConnSocket() {
        try {
            if (connSocket != null) {
                connSocket.close();
            }
        } catch (IOException e) {
            HiSightLog.error(LOG_TAG, logPrefix + "closeConnSocket:" + e.toString());
        }

        // 重置SessionKey
        if (key != null && key.length > 0) {
            // Same in-place zeroing as closeServerSocket, so either close path leaves no key bytes
            // in memory.
            byte[] zeroBytes = new byte[key.length];
            System.arraycopy(zeroBytes, 0, key, 0, key.length);
        }
    }

    /**
     * Creates the send cipher on the first call and reuses it afterwards; later algorithmId
     * arguments have no effect once it exists.
     */
    public Cipher getEncryptCipher(int algorithmId) {
        synchronized (this) {
            if (encryptCipher == null) {
                encryptCipher = AesCipherUtil.getCipherInstance(algorithmId);
            }
            return encryptCipher;
        }
    }

    /**
     * Receive-side counterpart under the separate lock, so building or using the decrypt cipher
     * never waits on a sender blocked in a write.
     */
    public Cipher getDecryptCipher(int algorithmId) {
        synchronized (lock) {
            if (decryptCipher == null) {
                decryptCipher = AesCipherUtil.getCipherInstance(algorithmId);
            }
            return decryptCipher;
        }
    }
}
