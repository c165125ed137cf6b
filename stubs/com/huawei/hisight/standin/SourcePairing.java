/*
 * Part of the stand-in for the projecting source device (a phone running the maker's projection
 * app, which cannot be had here): its pairing side. It speaks only what the sink's own code
 * expects (NearFieldManagerImpl's transport, ConnectionManager's messages): it discovers the sink,
 * opens a near-field session, sends the handshake (operType 1), authenticates with a given pin or
 * password through the same challenge-response stand-in as the sink (ChallengeAuth, operType 2),
 * sends its RTSP port encrypted under the session key (operType 3), and gives back the session
 * key. All waits are bounded by the timeout.
 */
package com.huawei.hisight.standin;

import com.huawei.connection.nearby.DeviceInfo;
import com.huawei.hisight.hisight.crypto.AesCipherUtil;
import com.huawei.hisight.hisight.crypto.AlgorithmUtil;
import com.huawei.hisight.security.ChallengeAuth;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

public final class SourcePairing implements Closeable {
    /**
     * The service the sink's discovery module listens for.
     */
    public static final String SERVICE = "castPlus";

    private static final int RESEND_MS = 200;

    private final String deviceName;

    private final String deviceIp;

    private final String udid;

    private final int timeoutMs;

    private Socket socket;

    private DataInputStream in;

    private DataOutputStream out;

    private byte[] sessionKey;

    /**
     * @param deviceName name the source gives in its handshake
     * @param deviceIp its address (the sink connects back to it for RTSP)
     * @param udid its device id
     * @param timeoutMs bound of every wait
     */
    public SourcePairing(String deviceName, String deviceIp, String udid, int timeoutMs) {
        this.deviceName = deviceName;
        this.deviceIp = deviceIp;
        this.udid = udid;
        this.timeoutMs = timeoutMs;
    }

    /**
     * Asks the sink's discovery port for the service, again every 200 ms, until an answer comes
     * or the timeout ends.
     *
     * @return the sink as its answer describes it, null without an answer
     */
    public static DeviceInfo discover(String host, int port, int timeoutMs) throws IOException {
        byte[] request;
        try {
            request = new JSONObject().put("service", SERVICE).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        long end = System.currentTimeMillis() + timeoutMs;
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName(host))) {
            socket.setSoTimeout(RESEND_MS);
            byte[] buffer = new byte[2048];
            while (System.currentTimeMillis() < end) {
                socket.send(new DatagramPacket(request, request.length, new InetSocketAddress(host, port)));
                DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(answer);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                JSONObject info = new JSONObject(new String(answer.getData(), 0, answer.getLength(),
                    StandardCharsets.UTF_8));
                return new DeviceInfo(info.getString("deviceId"), info.getString("deviceName"),
                    info.getInt("deviceType"), info.optString("serviceData"),
                    answer.getAddress().getHostAddress(), info.getInt("port"));
            }
        } catch (JSONException e) {
            throw new IOException("bad discovery answer", e);
        }
        return null;
    }

    /**
     * Opens the session to the sink, sends the hello and the handshake.
     *
     * @param triggerType the source's trigger type: 0 random pin, 1 confirm, 2 static pin
     * @return the data of the sink's handshake answer (handshakeResult 5 ok, 4 busy; authMode;
     *     triggerType), null without one
     */
    public JSONObject connect(DeviceInfo sink, int triggerType) throws IOException {
        socket = new Socket();
        socket.connect(new InetSocketAddress(sink.getIpAddress(), sink.getPort()), timeoutMs);
        socket.setSoTimeout(timeoutMs);
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());
        try {
            JSONObject hello = new JSONObject().put("service", SERVICE)
                .put("deviceId", new JSONObject().put("UDID", udid));
            writeMessage(hello.toString());
            JSONObject handshake = new JSONObject().put("deviceName", deviceName).put("deviceIp", deviceIp)
                .put("currentTime", System.currentTimeMillis()).put("triggerType", triggerType)
                .put("isGenericTrusted", false).put("isPwdTrusted", false);
            send(1, handshake.toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return await(1);
    }

    /**
     * Reads the sink's messages until one of the operType comes; others are dropped.
     *
     * @return its data, null when the session ends or the timeout passes
     */
    public JSONObject await(int operType) throws IOException {
        while (true) {
            JSONObject message = next();
            if (message == null) {
                return null;
            }
            if (message.optInt("operType") == operType) {
                try {
                    return new JSONObject(message.optString("data"));
                } catch (JSONException e) {
                    throw new IOException("bad data", e);
                }
            }
        }
    }

    /**
     * Runs the challenge-response with the pin or password.
     *
     * @return the session key, null when the sink refused it (or the session ended)
     */
    public byte[] authenticate(String secret) throws IOException {
        ChallengeAuth auth = new ChallengeAuth(true, udid, null, ChallengeAuth.keyOf(secret));
        send(2, auth.start());
        while (auth.getResult() == ChallengeAuth.PENDING) {
            JSONObject message = next();
            if (message == null || message.optInt("operType") == 3) {
                // no answer, or the sink's consult result reports the failure
                return null;
            }
            if (message.optInt("operType") == 2) {
                String reply = auth.handle(message.optString("data"));
                if (reply != null) {
                    send(2, reply);
                }
            }
        }
        sessionKey = auth.getResult() == ChallengeAuth.SUCCESS ? auth.getSessionKey() : null;
        return sessionKey;
    }

    /**
     * Sends the RTSP port as 4 big-endian bytes encrypted under the session key.
     *
     * @return the sink's consultResult (0 accepted), -1 without an answer
     */
    public int sendPort(int rtspPort) throws IOException {
        byte[] port = ByteBuffer.allocate(4).putInt(rtspPort).array();
        byte[] encrypted = AlgorithmUtil.encrypt(AlgorithmUtil.ALGORITHM_AES_CTR, port, sessionKey,
            AesCipherUtil.getCipherInstance(Cipher.ENCRYPT_MODE));
        try {
            send(3, new JSONObject().put("port", new String(encrypted, StandardCharsets.ISO_8859_1)).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
        JSONObject result = await(3);
        return result == null ? -1 : result.optInt("consultResult", -1);
    }

    @Override
    public void close() throws IOException {
        if (socket != null) {
            socket.close();
        }
    }

    private void send(int operType, String data) throws IOException {
        try {
            writeMessage(new JSONObject().put("version", "1.0").put("operType", operType).put("data", data)
                .toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void writeMessage(String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
    }

    private JSONObject next() throws IOException {
        try {
            int len = in.readInt();
            if (len < 0) {
                throw new IOException("bad message length");
            }
            byte[] bytes = new byte[len];
            in.readFully(bytes);
            return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        } catch (SocketTimeoutException | EOFException e) {
            return null;
        } catch (JSONException e) {
            throw new IOException("bad message", e);
        }
    }
}
