/*
 * Owns one session's media pipeline and its lifecycle. prepareDecoders builds the two queues and
 * the decoders once. bindSockets or getLocalPort provides the local port for SETUP, and
 * startStream creates the codec and opens a TCP or VTP receiver. play starts audio and, once a
 * valid surface exists, video; pause stops decoding and the queues; stop also tears down
 * receivers, VTP, the bound socket, the codec and the pinger. The pipeline fields are read and
 * changed under lock. A stalled stream starts a ping, and bad results reach the listener as media
 * errors.
 */
package com.huawei.hisight.hisight.media;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Surface;

import com.huawei.castpluskit.IAvSyncCallback;
import com.huawei.castpluskit.ProjectionDevice;
import com.huawei.hisight.core.HiSightLog;
import com.huawei.hisight.hisight.CallbackManager;
import com.huawei.hisight.hisight.media.decoder.audio.AudioDecoder;
import com.huawei.hisight.hisight.media.decoder.codec.AvSyncCallbackManager;
import com.huawei.hisight.hisight.media.decoder.codec.AvSyncData;
import com.huawei.hisight.hisight.media.decoder.codec.LollipopVideoDecoder;
import com.huawei.hisight.hisight.media.decoder.codec.NormalVideoDecoder;
import com.huawei.hisight.hisight.media.decoder.codec.VideoDecoderBase;
import com.huawei.hisight.hisight.media.decoder.codec.VideoFastDecoder;
import com.huawei.hisight.hisight.media.decoder.codec.VideoFrameRenderer;
import com.huawei.hisight.hisight.media.queue.RecvQueue;
import com.huawei.hisight.hisight.media.receiver.BaseReceiver;
import com.huawei.hisight.hisight.media.receiver.FtSocket;
import com.huawei.hisight.hisight.media.receiver.TcpReceiver;
import com.huawei.hisight.hisight.media.receiver.VtpReceiver;
import com.huawei.hisight.hisight.media.tools.MediaJsonTools;
import com.huawei.hisight.hisight.media.tools.NetworkEventListener;
import com.huawei.hisight.hisight.media.tools.PingTool;
import com.huawei.hisight.hisight.rtsp.RemoteControlConfig;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The media side of one session: receivers feed the RTP depacketizer, which fills a video and an
 * audio receive queue; the video decoder renders to the surface and the audio decoder plays, and
 * the video renderer follows the audio clock.
 */
public class MediaManager {
    /**
     * Read by the video decoder when it builds its format: true adds the vendor low-latency keys.
     */
    public static boolean isLowLatencyDecodeEnabled = false;

    private static final String TAG = "HiSight-M-MediaManager";

    /**
     * AudioDecoder creates its decoder for 48 kHz stereo AAC.
     */
    private static final int AUDIO_SAMPLE_RATE = 48000;

    /**
     * The video queue starts at this rate until startStream replaces it with the negotiated fps.
     */
    private static final int DEFAULT_FRAME_RATE = 30;

    /**
     * Mode 5 would start without waiting for a key frame.
     */
    private static final int RENDER_MODE = 4;

    /**
     * Negotiated VTP mode that carries audio as well as video.
     */
    private static final int VTP_AUDIO_AND_VIDEO = 2;

    private static final int PING_COUNT = 5;

    private static final int PING_INTERVAL_MS = 200;

    /**
     * Error codes of onMediaError for what a ping after a stalled stream found.
     */
    private static final int ERROR_NET_UNREACHABLE = 1;

    private static final int ERROR_HOST_UNREACHABLE = 2;

    private static final int ERROR_NETWORK_UNREACHABLE = 3;

    private static final int ERROR_NETWORK_BAD = 4;

    private final Context context;

    /**
     * This is passed unchanged to the video decoder.
     */
    private final int pid;

    private final MediaListener listener;

    private final CallbackManager callbackManager;

    /**
     * One instance is shared by the video decoder and the client calls writeAvSyncData and
     * readAvSyncData.
     */
    private final AvSyncData avSyncData = new AvSyncData();

    /**
     * This lives across stop; only release destroys it.
     */
    private final AvSyncCallbackManager avSyncCallbackManager = new AvSyncCallbackManager();

    private final MediaJsonTools jsonTools;

    private final Object lock = new Object();

    private RecvQueue videoQueue;

    private RecvQueue audioQueue;

    private VideoDecoderBase videoDecoder;

    private AudioDecoder audioDecoder;

    private MediaFormats mediaFormats;

    /**
     * This is true from createCodec in startStream until stop, so stop releases a codec only when
     * one was created.
     */
    private boolean codecCreated = false;

    /**
     * Bound in bindSockets, the socket is either handed to the TCP receiver by startStream or
     * closed by the next bindSockets or by stop.
     */
    private Socket boundSocket;

    private BaseReceiver tcpReceiver;

    /**
     * The VTP receivers: slot 1 always, slot 0 too when audio goes over VTP (VTP mode 2).
     */
    private final BaseReceiver[] vtpReceivers = new BaseReceiver[2];

    private PingTool pingTool;

    private Surface surface;

    /**
     * playing can be true while videoStarted is false, when there is no usable surface yet;
     * setSurface then starts the video.
     */
    private boolean playing = false;

    private boolean videoStarted = false;

    public MediaManager(Context context, int pid, MediaListener listener, CallbackManager callbackManager) {
        this.context = context;
        this.pid = pid;
        this.listener = listener;
        this.callbackManager = callbackManager;
        this.jsonTools = new MediaJsonTools(listener);
    }

    /**
     * Sets the low-latency flag and builds the queues and decoders ahead of the stream, once.
     */
    public void startVideoCodec(boolean lowLatency) {
        HiSightLog.debug(TAG, "startVideoCodec lowLatency " + lowLatency);
        // The flag is static, so it applies to every decoder built afterwards in the process, not
        // just to this manager's.
        isLowLatencyDecodeEnabled = lowLatency;
        prepareDecoders();
    }

    private void prepareDecoders() {
        synchronized (lock) {
            // A non-null videoDecoder marks the pipeline as built; stop leaves the queues and
            // decoders in place, so later streams reuse them.
            if (videoDecoder != null) {
                return;
            }
            videoQueue = new RecvQueue(false, DEFAULT_FRAME_RATE, 0);
            audioQueue = new RecvQueue(true, 0, AUDIO_SAMPLE_RATE);
            // linked both ways: a video backlog drop also drops the audio, and audio paces against video
            videoQueue.setCallback(audioQueue);
            audioQueue.setCallback(videoQueue);
            // The queues must exist before this line, because every decoder constructor takes
            // videoQueue.
            videoDecoder = createVideoDecoder();
            videoDecoder.setMediaListener(listener);
            audioDecoder = new AudioDecoder(context, audioQueue);
            VideoFrameRenderer videoRender = new VideoFrameRenderer(context);
            videoRender.setAudioSync(audioDecoder);
            videoDecoder.setVideoRender(videoRender);
        }
    }

    private VideoDecoderBase createVideoDecoder() {
        // API 23 and above get VideoFastDecoder, API 21 and 22 get LollipopVideoDecoder, and older
        // releases get NormalVideoDecoder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new VideoFastDecoder(videoQueue, avSyncData, avSyncCallbackManager, pid, callbackManager);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new LollipopVideoDecoder(videoQueue, avSyncData, avSyncCallbackManager, pid, callbackManager);
        }
        return new NormalVideoDecoder(videoQueue, avSyncData, avSyncCallbackManager, pid, callbackManager);
    }

    /**
     * Binds the socket the media connection will be made from; its port goes to the source in
     * SETUP. -1 on failure.
     */
    public int bindSockets(String localIp) {
        synchronized (lock) {
            // An earlier bound socket is closed first, so only one local port is held at a time.
            closeBoundSocket();
            try {
                Socket socket = new Socket();
                // Port 0 lets the system pick a free port, and getLocalPort then reports which
                // port it chose.
                socket.bind(new InetSocketAddress(localIp, 0));
                boundSocket = socket;
                HiSightLog.debug(TAG, "bindSockets port " + socket.getLocalPort());
                return socket.getLocalPort();
            } catch (IOException | IllegalArgumentException | SecurityException e) {
                HiSightLog.error(TAG, "ERROR : bindSockets " + e.toString());
                return -1;
            }
        }
    }

    private void closeBoundSocket() {
        if (boundSocket != null) {
            try {
                boundSocket.close();
            } catch (IOException e) {
                HiSightLog.error(TAG, "ERROR : close bound socket " + e.toString());
            }
            boundSocket = null;
        }
    }

    /**
     * Creates the decoder for the negotiated codec and starts receiving: over VTP when it was
     * negotiated and the VTP library is there, else over TCP to the source's media port.
     */
    public boolean startStream(ProjectionDevice device, int tsPort, RemoteControlConfig config, Handler rtcpHandler) {
        if (device == null || config == null || config.getMediaSink() == null) {
            HiSightLog.error(TAG, "ERROR : startStream without device or negotiated media");
            return false;
        }
        // This runs before taking lock because prepareDecoders takes lock itself; it also makes
        // startStream work when startVideoCodec was never called.
        prepareDecoders();
        synchronized (lock) {
            mediaFormats = config.getMediaSink();
            // The negotiated fps replaces the default 30 for this stream.
            videoQueue.setFrameRate(mediaFormats.getVideoFps());
            videoDecoder.createCodec(mediaFormats.getVideoCodecType());
            codecCreated = true;
            if (pingTool != null) {
                pingTool.release();
            }
            // Each stream gets a new pinger aimed at the source's address, and the previous one is
            // released first.
            pingTool = new PingTool(device.getRemoteIpAddress(), new NetworkListener());
            // VTP needs both the negotiation and the library; without the library the stream falls
            // back to TCP even when VTP was negotiated.
            if (config.hasVtpMode() && FtSocket.isVtpSupported()) {
                // startVtp takes lock again, which is allowed because Java monitors are reentrant.
                return startVtp(device, tsPort, config, rtcpHandler);
            }
            tcpReceiver = newReceiver(false, device, config, rtcpHandler);
            Socket socket = boundSocket;
            // Clearing the field hands the socket over to the receiver, so stop and bindSockets do
            // not close it underneath the receiver; the socket is null when bindSockets failed or
            // never ran.
            boundSocket = null;
            return tcpReceiver.setupInSink(device.getLocalIpAddress(), device.getRemoteIpAddress(), tsPort, socket);
        }
    }

    /**
     * Video frames go to the video queue and audio frames to the audio queue, whichever
     * connection they arrive on.
     */
    private BaseReceiver newReceiver(boolean isVtp, ProjectionDevice device, RemoteControlConfig config,
        Handler rtcpHandler) {
        // Without negotiated formats, slice splicing is off.
        boolean sliceSplice = mediaFormats != null && mediaFormats.isSliceNumSplice();
        BaseReceiver receiver = isVtp
            ? new VtpReceiver(videoQueue, listener, config.getAlgorithmId(), device.getSessionKey(), rtcpHandler, sliceSplice)
            : new TcpReceiver(videoQueue, listener, config.getAlgorithmId(), device.getSessionKey(), rtcpHandler, sliceSplice);
        // Every receiver's frame sink routes audio into the one shared audio queue.
        receiver.getFrameSink().setAudioQueue(audioQueue);
        receiver.getFrameSink().setDeviceType(device.getDeviceType());
        return receiver;
    }

    public void setSurface(Surface surface) {
        synchronized (lock) {
            this.surface = surface;
            // a new surface while playing restarts the video on it
            if (playing) {
                // The decoder is stopped and reconfigured for the new surface; if that surface is
                // null or invalid, the video stays stopped while playing stays true.
                stopVideo();
                startVideo();
            }
        }
    }

    private boolean startVideo() {
        if (surface == null || !surface.isValid() || mediaFormats == null) {
            HiSightLog.error(TAG, "startVideo without surface or media format");
            return false;
        }
        // startVideoDecode runs only if configureDecoder succeeded, because && short-circuits.
        videoStarted = videoDecoder.configureDecoder(surface, mediaFormats, RENDER_MODE)
            && videoDecoder.startVideoDecode();
        return videoStarted;
    }

    private void stopVideo() {
        if (videoStarted) {
            videoDecoder.stopDecoding();
            videoStarted = false;
        }
    }

    /**
     * Starts audio, and video once a surface is set. False without a stream, or when the video
     * decoder fails on a surface that is set.
     */
    public boolean play() {
        synchronized (lock) {
            // There are no receivers when startStream never ran or stop has cleared them.
            if (receivers().isEmpty()) {
                HiSightLog.error(TAG, "ERROR : play without stream");
                return false;
            }
            if (playing) {
                return true;
            }
            for (BaseReceiver receiver : receivers()) {
                receiver.getFrameSink().resetForPlaying();
            }
            // An audio failure is only logged; play's result depends on the video alone.
            if (audioDecoder.prepare()) {
                audioDecoder.start();
            } else {
                HiSightLog.error(TAG, "ERROR : audio decoder prepare fail");
            }
            playing = true;
            // With no surface, startVideo fails but surface == null makes the result true; with a
            // set but invalid surface the result is false. In both cases playing stays true, so a
            // later setSurface can start the video.
            return startVideo() || surface == null;
        }
    }

    /**
     * Stops decoding and drops what is queued; the connection stays. True also when nothing plays.
     */
    public boolean pause() {
        synchronized (lock) {
            if (!playing) {
                return true;
            }
            // Decoders are stopped before their queues.
            stopVideo();
            audioDecoder.stop();
            videoQueue.stop();
            audioQueue.stop();
            if (pingTool != null) {
                // The pinger is only paused here; stop releases it.
                pingTool.pausePing();
            }
            playing = false;
            return true;
        }
    }

    /**
     * Ends the stream: decoding, receivers, VTP, the codec. Safe when nothing was started.
     */
    public void stop() {
        synchronized (lock) {
            HiSightLog.debug(TAG, "stop in");
            // pause takes lock again inside this block, which reentrancy allows.
            pause();
            if (tcpReceiver != null) {
                tcpReceiver.stopReceiver();
                tcpReceiver = null;
            }
            stopVtp();
            // This closes a socket that was bound but never handed to a receiver.
            closeBoundSocket();
            if (codecCreated) {
                videoDecoder.releaseMediaCodec();
                codecCreated = false;
            }
            if (pingTool != null) {
                pingTool.release();
                pingTool = null;
            }
            // Clearing the formats makes startVideo refuse until the next startStream.
            mediaFormats = null;
        }
    }

    public void release() {
        HiSightLog.debug(TAG, "release in");
        stop();
        // Only release destroys the A/V sync callbacks; stop alone keeps them registered.
        avSyncCallbackManager.destroy();
    }

    /**
     * Starts the VTP stack and its server; its port is returned, -1 on failure. SETUP and PLAY
     * carry this one port (client_port), so it is the one server the source can reach: with audio
     * over VTP too, the audio connection comes to it as well.
     */
    public int getLocalPort(ProjectionDevice device, int streamType) {
        // The VTP stack is started only after the support check passes, because || short-circuits.
        if (device == null || !FtSocket.isVtpSupported() || !VtpReceiver.startVtp()) {
            return -1;
        }
        // The server's port is returned unchanged to the caller.
        int port = VtpReceiver.startVtpServer(device.getLocalIpAddress(), true);
        HiSightLog.debug(TAG, "getLocalPort streamType " + streamType + ", port " + port);
        return port;
    }

    /**
     * Waits for the source on the VTP server started by getLocalPort, for one connection, or two
     * when audio goes over VTP too; the port itself is not used. Each connection's frames go to
     * the queue of their kind, so which of them carries audio does not matter.
     */
    public boolean startVtp(ProjectionDevice device, int localPort, RemoteControlConfig config, Handler rtcpHandler) {
        synchronized (lock) {
            // Earlier VTP receivers are stopped first, so a repeated call does not leave old ones
            // running.
            stopVtpReceivers();
            // For example, mode 2 gives two slots, and i runs over 0 and 1; any other mode gives
            // one slot, i is only 1, and slot 0 stays null.
            int slots = config.getVtpMode() == VTP_AUDIO_AND_VIDEO ? 2 : 1;
            for (int i = 2 - slots; i < 2; i++) {
                vtpReceivers[i] = newReceiver(true, device, config, rtcpHandler);
                vtpReceivers[i].setupInSink(device.getLocalIpAddress(), device.getRemoteIpAddress(), localPort, true);
            }
            return true;
        }
    }

    private void stopVtpReceivers() {
        for (int i = 0; i < vtpReceivers.length; i++) {
            if (vtpReceivers[i] != null) {
                vtpReceivers[i].stopReceiver();
                vtpReceivers[i] = null;
            }
        }
    }

    public void stopVtp() {
        synchronized (lock) {
            // Receivers are stopped before both servers and then the stack.
            stopVtpReceivers();
            VtpReceiver.stopVtpServer(true);
            VtpReceiver.stopVtpServer(false);
            VtpReceiver.stopVtp();
        }
    }

    /**
     * A new list is built on each call; every caller already holds lock.
     */
    private List<BaseReceiver> receivers() {
        List<BaseReceiver> list = new ArrayList<>();
        if (tcpReceiver != null) {
            list.add(tcpReceiver);
        }
        for (BaseReceiver receiver : vtpReceivers) {
            if (receiver != null) {
                list.add(receiver);
            }
        }
        return list;
    }

    /**
     * The time-sync offset between source and sink, for the depacketizers.
     */
    public void setTimeOffset(long offset) {
        synchronized (lock) {
            for (BaseReceiver receiver : receivers()) {
                // Only receivers present now get the offset; one created later does not get it
                // from here.
                receiver.setDelayUs(offset);
            }
        }
    }

    /**
     * True when no packet arrived for more than timeMs; a ping to the source then looks for why.
     */
    public boolean isRecvTimeout(long timeMs) {
        synchronized (lock) {
            if (receivers().isEmpty()) {
                return false;
            }
            // The latest activity over all receivers counts, so one live connection is enough to
            // avoid a timeout.
            long lastActive = 0;
            for (BaseReceiver receiver : receivers()) {
                lastActive = Math.max(lastActive, receiver.getFrameSink().getLastActiveUptime());
            }
            // For example, with timeMs 1000, an uptime of 5000 and lastActive 3500, the gap is
            // 1500 and exceeds 1000, so this is a timeout and a ping starts.
            boolean timeout = SystemClock.uptimeMillis() - lastActive > timeMs;
            if (timeout && pingTool != null) {
                // A ping starts on every call that finds a timeout.
                pingTool.startPing(PING_COUNT, PING_INTERVAL_MS);
            }
            return timeout;
        }
    }

    /**
     * Entering picture-in-picture: the source is asked to keep its own resolution.
     */
    public boolean useSourceResolution(int multiWindowMode) {
        return jsonTools.sendUseSourceResolution(multiWindowMode);
    }

    /**
     * Leaving picture-in-picture: the source is asked for this resolution.
     */
    public boolean changeResolution(int width, int height, int multiWindowMode) {
        return jsonTools.sendChangeResolution(width, height, multiWindowMode);
    }

    /**
     * Writes the client's audio timing for A/V sync (type 0, three values).
     */
    public boolean writeAvSyncData(int type, long[] data) {
        // Null data returns false without touching the sync data.
        return data != null && avSyncData.writeAudioData(type, data);
    }

    /**
     * Reads the video timing of the last rendered frames (type 1).
     */
    public long[] readAvSyncData(int type) {
        return avSyncData.getVideoData(type);
    }

    public boolean addAvSyncCallback(IAvSyncCallback callback) {
        if (callback == null) {
            return false;
        }
        avSyncCallbackManager.registerCallback(callback);
        return true;
    }

    public boolean removeAvSyncCallback(IAvSyncCallback callback) {
        if (callback == null) {
            return false;
        }
        avSyncCallbackManager.unregisterCallback(callback);
        return true;
    }

    /**
     * What this sink decodes, under the keys MediaFormats reads back from the negotiation: HEVC
     * when a decoder is there, whole frames, and slices joined by the depacketizer.
     */
    public String getMediaCapability(int deviceType) {
        JSONObject json = new JSONObject();
        try {
            // Decoder support is looked up from the device's codec list each time this is called.
            json.put("h265_supported", hasDecoder(MediaFormat.MIMETYPE_VIDEO_HEVC));
            json.put("none_slice", true);
            json.put("slice_num_splice", true);
            json.put("slice_size_splice", true);
            json.put("slice_num_advance", false);
            json.put("slice_size_advance", false);
        } catch (JSONException e) {
            HiSightLog.error(TAG, "ERROR : getMediaCapability " + e.toString());
        }
        HiSightLog.debug(TAG, "getMediaCapability deviceType " + deviceType + " : " + json);
        return json.toString();
    }

    private static boolean hasDecoder(String mimeType) {
        // Only regular codecs are searched, encoders are skipped, and MIME types are compared
        // ignoring case.
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A media event from the source. An answer to a resolution message carries the size the
     * source now sends, under the keys of MediaJsonTools; that size goes to the listener.
     */
    public void handleRtspAction(int event, String param) {
        HiSightLog.debug(TAG, "handleRtspAction event " + event + ", param " + param);
        try {
            JSONObject json = new JSONObject(param);
            // Both keys must be present; getInt throws JSONException for a value that is not a
            // number, and that exception is logged below.
            if (json.has("RESOLUTION_WIDTH") && json.has("RESOLUTION_HEIGHT")) {
                listener.onMediaFormatChange(json.getInt("RESOLUTION_WIDTH"), json.getInt("RESOLUTION_HEIGHT"));
            }
        } catch (JSONException e) {
            HiSightLog.error(TAG, "ERROR : handleRtspAction " + e.toString());
        }
    }

    /**
     * What a ping after a stalled stream found goes to the client as a media error.
     */
    private class NetworkListener implements NetworkEventListener {
        @Override
        public void onNetUnreachable() {
            // Unreachable results map to codes 1 to 3; a good network is only logged.
            listener.onMediaError(ERROR_NET_UNREACHABLE);
        }

        @Override
        public void onHostUnreachable() {
            listener.onMediaError(ERROR_HOST_UNREACHABLE);
        }

        @Override
        public void onNetworkUnreachable() {
            listener.onMediaError(ERROR_NETWORK_UNREACHABLE);
        }

        @Override
        public void onNetworkGood() {
            HiSightLog.debug(TAG, "network good, receiver quality " + networkQuality());
        }

        @Override
        public void onNetworkBad() {
            HiSightLog.error(TAG, "network bad, receiver quality " + networkQuality());
            listener.onMediaError(ERROR_NETWORK_BAD);
        }
    }

    private int networkQuality() {
        synchronized (lock) {
            // The value starts at 4 and takes the minimum over the receivers, so the worst
            // receiver decides; with no receivers it stays 4.
            int quality = 4;
            for (BaseReceiver receiver : receivers()) {
                quality = Math.min(quality, receiver.getNetworkQuality());
            }
            return quality;
        }
    }
}
