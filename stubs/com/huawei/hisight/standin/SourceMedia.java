/*
 * Part of the stand-in for the projecting source device (a phone that can't be had here): its
 * media streamer. It accepts the sink's media connection on a loopback port (the sink's
 * TcpReceiver is the client), or with VTP connects out to the port the sink gave in SETUP (the
 * sink's VtpReceiver listens), and sends what the sink's RtpDepacketizer expects: length-prefixed
 * RTP packets of PES-wrapped H.264 Annex-B (SPS, PPS, IDR, then P frames) and AAC-LC frames.
 */
package com.huawei.hisight.standin;

import com.huawei.hisight.hisight.crypto.AesCipherUtil;
import com.huawei.hisight.hisight.crypto.AlgorithmUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The picture is a real, decodable H.264 Baseline stream of WIDTH x HEIGHT: the IDR frame holds
 * I_PCM macroblocks, the P frames skip every macroblock. The sound is silent AAC-LC, 48 kHz
 * stereo, 1024 samples a frame. Video frames carry PTS and DTS, audio frames PTS, on a 90 kHz
 * clock.
 */
public class SourceMedia implements Closeable {
    public static final int WIDTH = 128;

    public static final int HEIGHT = 96;

    private static final int FPS = 30;

    private static final int GOP = 30;

    private static final int VIDEO_TICKS = 90000 / FPS;

    /**
     * 1024 samples at 48 kHz on the 90 kHz clock.
     */
    private static final int AUDIO_TICKS = 1920;

    private static final int PT_VIDEO = 96;

    private static final int PT_AUDIO = 97;

    private static final int SSRC = 0x12345678;

    /**
     * The sink's depacketizer wraps sequence numbers here.
     */
    private static final int MAX_SEQUENCE = 65000;

    private static final int MAX_PAYLOAD = 1400;

    private final ServerSocket server;

    private Socket socket;

    private DataOutputStream out;

    private Socket audioSocket;

    /**
     * Where audio frames go: the one connection, or with VTP for audio too a second one.
     */
    private DataOutputStream audioOut;

    private int algorithmId = 0;

    private byte[] key;

    private int videoSeq = 0;

    private int audioSeq = 0;

    private long videoPts = 90000;

    private long audioPts = 90000;

    private int frameIndex = 0;

    private int frameNum = 0;

    private int idrId = 0;

    public SourceMedia() throws IOException {
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    }

    /**
     * The media port the source names in its SETUP reply (server_port).
     */
    public int getPort() {
        return server.getLocalPort();
    }

    /**
     * With a negotiated algorithm, each elementary stream frame is encrypted under the session key
     * as the sink's depacketizer decrypts it.
     */
    public void setEncryption(int algorithmId, byte[] sessionKey) {
        this.algorithmId = algorithmId;
        this.key = sessionKey == null ? null : sessionKey.clone();
    }

    public void accept(int timeoutMs) throws IOException {
        server.setSoTimeout(timeoutMs);
        socket = server.accept();
        socket.setTcpNoDelay(true);
        out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        audioOut = out;
    }

    /**
     * VTP: connects to the sink's VTP port on 127.0.0.1; with audioApart ("supportAV") the audio
     * frames go over a second connection to it.
     */
    public void connect(int port, boolean audioApart) throws IOException {
        socket = new Socket(InetAddress.getLoopbackAddress(), port);
        out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        audioOut = out;
        if (audioApart) {
            audioSocket = new Socket(InetAddress.getLoopbackAddress(), port);
            audioOut = new DataOutputStream(new BufferedOutputStream(audioSocket.getOutputStream()));
        }
    }

    /**
     * Sends count video frames paced at 30 fps, a key frame first and every GOP frames after, with
     * the audio frames that fall in their time.
     */
    public void sendFrames(int count) throws IOException {
        for (int i = 0; i < count; i++) {
            boolean key = frameIndex % GOP == 0;
            sendVideo(key ? keyFrame() : pFrame(), videoPts);
            while (audioPts <= videoPts) {
                sendAudio(silentAacFrame(), audioPts);
                audioPts += AUDIO_TICKS;
            }
            out.flush();
            audioOut.flush();
            videoPts += VIDEO_TICKS;
            frameIndex++;
            try {
                Thread.sleep(1000 / FPS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * The marker is on the last packet of a video frame.
     */
    private void sendVideo(byte[] es, long pts) throws IOException {
        byte[] pes = pes(0xE0, pts, true, encrypt(es));
        for (int offset = 0; offset < pes.length; offset += MAX_PAYLOAD) {
            int length = Math.min(MAX_PAYLOAD, pes.length - offset);
            writePacket(out, PT_VIDEO, videoSeq, pts, offset + length == pes.length, pes, offset, length);
            videoSeq = (videoSeq + 1) % MAX_SEQUENCE;
        }
    }

    /**
     * The marker is on the first packet of an audio frame; an AAC frame fits one packet.
     */
    private void sendAudio(byte[] es, long pts) throws IOException {
        byte[] pes = pes(0xC0, pts, false, encrypt(es));
        writePacket(audioOut, PT_AUDIO, audioSeq, pts, true, pes, 0, pes.length);
        audioSeq = (audioSeq + 1) % MAX_SEQUENCE;
    }

    private byte[] encrypt(byte[] es) throws IOException {
        if (algorithmId == 0 || key == null) {
            return es;
        }
        byte[] data = AlgorithmUtil.encrypt(algorithmId, es, key, AesCipherUtil.getCipherInstance(algorithmId));
        if (data.length == 0) {
            throw new IOException("encrypt failed");
        }
        return data;
    }

    private static void writePacket(DataOutputStream out, int payloadType, int seq, long ts, boolean marker, byte[] data,
        int offset, int length) throws IOException {
        out.writeInt(12 + length);
        out.writeByte(0x80);
        out.writeByte((marker ? 0x80 : 0) | payloadType);
        out.writeShort(seq);
        out.writeInt((int) ts);
        out.writeInt(SSRC);
        out.write(data, offset, length);
    }

    /**
     * Header: start code, stream id, length (0 when over 65535), 0x84, PTS/DTS flags, header data
     * length, then the 5-byte time stamps.
     */
    private static byte[] pes(int streamId, long pts, boolean withDts, byte[] es) {
        int headerData = withDts ? 10 : 5;
        int length = 3 + headerData + es.length;
        ByteArrayOutputStream pes = new ByteArrayOutputStream();
        pes.write(0);
        pes.write(0);
        pes.write(1);
        pes.write(streamId);
        pes.write(length > 0xFFFF ? 0 : length >> 8);
        pes.write(length > 0xFFFF ? 0 : length & 0xFF);
        pes.write(0x84);
        pes.write(withDts ? 0xC0 : 0x80);
        pes.write(headerData);
        writeTimestamp(pes, withDts ? 0x3 : 0x2, pts);
        if (withDts) {
            writeTimestamp(pes, 0x1, pts);
        }
        pes.write(es, 0, es.length);
        return pes.toByteArray();
    }

    private static void writeTimestamp(ByteArrayOutputStream pes, int prefix, long ts) {
        pes.write((int) ((prefix << 4) | (((ts >> 30) & 0x07) << 1) | 1));
        pes.write((int) ((ts >> 22) & 0xFF));
        pes.write((int) ((((ts >> 15) & 0x7F) << 1) | 1));
        pes.write((int) ((ts >> 7) & 0xFF));
        pes.write((int) (((ts & 0x7F) << 1) | 1));
    }

    /**
     * SPS, PPS and an IDR slice of I_PCM macroblocks, each after a 4-byte start code.
     */
    private byte[] keyFrame() {
        frameNum = 0;
        BitWriter sps = new BitWriter(0x67);
        sps.bits(66, 8).bits(0xC0, 8).bits(30, 8); // Baseline, constraint sets 0 and 1, level 3.0
        sps.ue(0).ue(0).ue(2).ue(1).bits(0, 1); // ids, log2 max frame num 4, POC type 2, 1 ref frame
        sps.ue(WIDTH / 16 - 1).ue(HEIGHT / 16 - 1).bits(1, 1).bits(1, 1).bits(0, 1).bits(0, 1);
        BitWriter pps = new BitWriter(0x68);
        pps.ue(0).ue(0).bits(0, 1).bits(0, 1).ue(0).ue(0).ue(0).bits(0, 1).bits(0, 2);
        pps.se(0).se(0).se(0).bits(0, 1).bits(0, 1).bits(0, 1); // QP 26, CAVLC, no deblocking control
        BitWriter idr = new BitWriter(0x65);
        idr.ue(0).ue(7).ue(0).bits(0, 4).ue(idrId++ & 0xFFFF).bits(0, 1).bits(0, 1).se(0);
        int mbs = (WIDTH / 16) * (HEIGHT / 16);
        for (int mb = 0; mb < mbs; mb++) {
            idr.ue(25).align(); // I_PCM, then 256 luma and 2 x 64 chroma samples
            for (int i = 0; i < 384; i++) {
                idr.bits(i < 256 ? 16 + (mb * 16 + frameIndex + i) % 220 : 128, 8);
            }
        }
        return concat(sps.nal(), pps.nal(), idr.nal());
    }

    /**
     * A P slice whose macroblocks are all skipped.
     */
    private byte[] pFrame() {
        frameNum = (frameNum + 1) % 16;
        BitWriter slice = new BitWriter(0x41);
        slice.ue(0).ue(5).ue(0).bits(frameNum, 4).bits(0, 1).bits(0, 1).bits(0, 1).se(0);
        slice.ue((WIDTH / 16) * (HEIGHT / 16));
        return slice.nal();
    }

    /**
     * A raw AAC-LC channel pair element with no spectral data, then the end element.
     */
    private static byte[] silentAacFrame() {
        BitWriter aac = new BitWriter(-1);
        aac.bits(1, 3).bits(0, 4).bits(0, 1); // CPE, tag 0, no common window
        for (int channel = 0; channel < 2; channel++) {
            aac.bits(100, 8).bits(0, 1).bits(0, 2).bits(0, 1).bits(0, 6).bits(0, 1); // gain, long window, max_sfb 0
            aac.bits(0, 3); // no pulse, TNS or gain control data
        }
        aac.bits(7, 3).align(); // END
        return aac.bytes();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            all.write(part, 0, part.length);
        }
        return all.toByteArray();
    }

    @Override
    public void close() throws IOException {
        if (socket != null) {
            socket.close();
        }
        if (audioSocket != null) {
            audioSocket.close();
        }
        server.close();
    }

    /**
     * Writes bits most significant first, with Exp-Golomb codes for H.264.
     */
    private static final class BitWriter {
        private final ByteArrayOutputStream data = new ByteArrayOutputStream();

        private final int nalHeader;

        private int current = 0;

        private int count = 0;

        BitWriter(int nalHeader) {
            this.nalHeader = nalHeader;
        }

        BitWriter bits(int value, int n) {
            for (int i = n - 1; i >= 0; i--) {
                current = (current << 1) | ((value >> i) & 1);
                if (++count == 8) {
                    data.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        BitWriter ue(int value) {
            int code = value + 1;
            int length = 32 - Integer.numberOfLeadingZeros(code);
            return bits(0, length - 1).bits(code, length);
        }

        BitWriter se(int value) {
            return ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        BitWriter align() {
            while (count != 0) {
                bits(0, 1);
            }
            return this;
        }

        byte[] bytes() {
            return data.toByteArray();
        }

        /**
         * Start code, NAL header and the RBSP with its stop bit, emulation prevention applied.
         */
        byte[] nal() {
            bits(1, 1).align();
            byte[] rbsp = bytes();
            ByteArrayOutputStream nal = new ByteArrayOutputStream();
            nal.write(0);
            nal.write(0);
            nal.write(0);
            nal.write(1);
            nal.write(nalHeader);
            int zeros = 0;
            for (byte b : rbsp) {
                if (zeros >= 2 && (b & 0xFF) <= 3) {
                    nal.write(3);
                    zeros = 0;
                }
                nal.write(b);
                zeros = b == 0 ? zeros + 1 : 0;
            }
            return nal.toByteArray();
        }
    }
}
