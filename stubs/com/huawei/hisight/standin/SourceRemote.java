/*
 * Stand-in for the projecting source device (a phone that casts to this sink): its remote control
 * (UIBC) side. The real source can't be had here. This serves the port the sink's RemoteController
 * connects to, over 127.0.0.1 only, and uses the project's AlgorithmUtil for the packet crypto.
 */
package com.huawei.hisight.standin;

import com.huawei.hisight.hisight.crypto.AesCipherUtil;
import com.huawei.hisight.hisight.crypto.AlgorithmUtil;
import com.huawei.hisight.hisight.remote.UibcEventPacker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.crypto.Cipher;

/**
 * UIBC end of the source. A packet is [version][type][total length, 2 bytes] then the 16-byte IV
 * and the AES-CTR text of the rest of the header and the body; the key is the first 16 bytes of
 * the session key, zeros without one.
 */
public class SourceRemote {
    private static final int HEADER_LEN = 4;

    private static final int IV_LEN = 16;

    private static final int MESSAGE_TYPE_HW_INPUT = 2;

    private final byte[] key;

    private final int algorithmId;

    private final Cipher cipher;

    private ServerSocket server;

    private Socket socket;

    private DataInputStream input;

    private DataOutputStream output;

    public SourceRemote(byte[] sessionKey, int algorithmId) {
        this.key = (sessionKey != null && sessionKey.length >= IV_LEN) ? sessionKey.clone() : new byte[IV_LEN];
        this.algorithmId = algorithmId;
        this.cipher = AesCipherUtil.getCipherInstance(algorithmId);
    }

    /**
     * Listens on 127.0.0.1.
     *
     * @return the port to answer as remotectl_port
     */
    public int start() throws IOException {
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        return server.getLocalPort();
    }

    /**
     * Reads one packet from the sink and returns it deciphered, as the sink built it: header with
     * the plain length, 0xFF filler, body from byte 10. An empty array when it does not decipher.
     */
    public synchronized byte[] readPacket(int timeoutMs) throws IOException {
        accept(timeoutMs);
        byte[] head = new byte[HEADER_LEN];
        input.readFully(head);
        UibcEventPacker.UibcHeaderParser header = new UibcEventPacker.UibcHeaderParser();
        header.parse(head, 0);
        byte[] sealed = new byte[header.getLength() - HEADER_LEN];
        input.readFully(sealed);
        byte[] plain = AlgorithmUtil.decrypt(algorithmId, sealed, key, cipher);
        if (plain.length == 0) {
            return plain;
        }
        byte[] packet = new byte[HEADER_LEN + plain.length];
        System.arraycopy(head, 0, packet, 0, HEADER_LEN);
        System.arraycopy(plain, 0, packet, HEADER_LEN, plain.length);
        packet[2] = (byte) (packet.length >> 8);
        packet[3] = (byte) packet.length;
        return packet;
    }

    /**
     * Sends one input packet (type 2) with the given body to the sink.
     */
    public synchronized void sendInput(byte[] body, int timeoutMs) throws IOException {
        accept(timeoutMs);
        byte[] plain = new byte[10 + body.length];
        plain[1] = MESSAGE_TYPE_HW_INPUT;
        for (int i = HEADER_LEN; i < 10; i++) {
            plain[i] = (byte) 0xFF;
        }
        System.arraycopy(body, 0, plain, 10, body.length);
        byte[] rest = new byte[plain.length - HEADER_LEN];
        System.arraycopy(plain, HEADER_LEN, rest, 0, rest.length);
        byte[] sealed = AlgorithmUtil.encrypt(algorithmId, rest, key, cipher);
        // One write: the sink drops a packet that its single read does not hold whole.
        byte[] packet = new byte[HEADER_LEN + sealed.length];
        System.arraycopy(plain, 0, packet, 0, HEADER_LEN);
        System.arraycopy(sealed, 0, packet, HEADER_LEN, sealed.length);
        packet[2] = (byte) (packet.length >> 8);
        packet[3] = (byte) packet.length;
        output.write(packet);
        output.flush();
    }

    public void close() throws IOException {
        if (socket != null) {
            socket.close();
        }
        if (server != null) {
            server.close();
        }
    }

    private void accept(int timeoutMs) throws IOException {
        if (socket == null) {
            server.setSoTimeout(timeoutMs);
            socket = server.accept();
            input = new DataInputStream(socket.getInputStream());
            output = new DataOutputStream(socket.getOutputStream());
        }
        socket.setSoTimeout(timeoutMs);
    }
}
