/*
 * Stand-in for the projecting source device (a phone casting to this sink), which can't be had
 * here. It only composes the Source* pieces beside it, over 127.0.0.1: it discovers the sink and
 * pairs with a given pin (SourcePairing), serves RTSP and answers SETUP with its media, time-sync
 * and remote-control ports (SourceRtsp), streams media (SourceMedia), echoes time sync
 * (SourceRtcp), reads UIBC and sends an input packet back (SourceRemote).
 */
package com.huawei.hisight.standin;

import com.huawei.connection.nearby.DeviceInfo;
import com.huawei.hisight.hisight.crypto.AlgorithmUtil;
import com.huawei.hisight.hisight.rtsp.RtspMessage;

import java.io.Closeable;
import java.io.IOException;

import org.json.JSONObject;

public final class StandInSource implements Closeable {
    private final int timeoutMs;

    private final SourcePairing pairing;

    private final SourceRtsp rtsp = new SourceRtsp();

    private final SourceRtcp rtcp = new SourceRtcp();

    private SourceMedia media;

    private SourceRemote remote;

    /**
     * @param udid the source's device id
     * @param timeoutMs bound of every wait
     */
    public StandInSource(String udid, int timeoutMs) {
        this.timeoutMs = timeoutMs;
        pairing = new SourcePairing("Stand-in phone", "127.0.0.1", udid, timeoutMs);
    }

    /**
     * Discovers the sink on its near-field port and sends the handshake.
     *
     * @return the sink's handshake answer, null when it was not found or did not answer
     */
    public JSONObject connect(int nearFieldPort, int triggerType) throws IOException {
        DeviceInfo sink = SourcePairing.discover("127.0.0.1", nearFieldPort, timeoutMs);
        return sink == null ? null : pairing.connect(sink, triggerType);
    }

    /**
     * The next pairing message of the operType (1: a confirm pairing's second answer carries the
     * salt), null on timeout.
     */
    public JSONObject await(int operType) throws IOException {
        return pairing.await(operType);
    }

    /**
     * Authenticates with the pin or password; on success starts the RTSP, media, time-sync and
     * remote-control servers under the session key and sends the RTSP port.
     *
     * @return the sink's consult result (0 accepted), -1 when authentication failed
     */
    public int pair(String secret) throws IOException {
        byte[] key = pairing.authenticate(secret);
        if (key == null) {
            return -1;
        }
        int algorithmId = AlgorithmUtil.ALGORITHM_AES_CTR;
        media = new SourceMedia();
        media.setEncryption(algorithmId, key);
        remote = new SourceRemote(key, algorithmId);
        rtsp.setPorts(media.getPort(), rtcp.start(key, algorithmId), remote.start());
        return pairing.sendPort(rtsp.start(key));
    }

    /**
     * Takes the sink's media connection (made at SETUP) and sends count video frames with audio.
     */
    public void stream(int count) throws IOException {
        media.accept(timeoutMs);
        media.sendFrames(count);
    }

    /**
     * Sends his_trigger_method: PLAY, PAUSE or TEARDOWN to the sink.
     */
    public boolean trigger(String method) {
        return rtsp.trigger(method);
    }

    /**
     * The next request from the sink whose line starts with method, null when none comes in time.
     */
    public RtspMessage nextRequest(String method) throws InterruptedException {
        RtspMessage msg;
        while ((msg = rtsp.nextRequest(timeoutMs)) != null && !msg.getStatusLine().startsWith(method)) {
            continue;
        }
        return msg;
    }

    /**
     * One UIBC packet from the sink, deciphered.
     */
    public byte[] readUibc() throws IOException {
        return remote.readPacket(timeoutMs);
    }

    /**
     * Sends one input packet with the body to the sink.
     */
    public void sendInput(byte[] body) throws IOException {
        remote.sendInput(body, timeoutMs);
    }

    public SourceRtsp getRtsp() {
        return rtsp;
    }

    @Override
    public void close() throws IOException {
        rtsp.close();
        rtcp.stop();
        pairing.close();
        if (media != null) {
            media.close();
        }
        if (remote != null) {
            remote.close();
        }
    }
}
