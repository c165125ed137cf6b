/*
 * Drives the sink end to end under Robolectric. SinkHost joins a PlayerClient to the sink service,
 * and each test projects a StandInSource, exercises one feature, then reads what reached the other
 * end. setUp must finish init, callback registration, the wait for event 4001 and setCapability
 * before any test projects. Results cross threads, so tests poll with SinkHost.await, route source
 * calls through host.call and collect callback data in CopyOnWriteArrayList. Timers are advanced
 * by idling the main Looper's clock rather than by waiting.
 */
package com.huawei.castpluskit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.huawei.castpluskit.example.SinkHost;
import com.huawei.hisight.hisight.media.RenderingMediaCodec;
import com.huawei.hisight.hisight.rtsp.RtspMessage;
import com.huawei.hisight.standin.StandInSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Jobs J9 to J15 from the app's side: PlayerClient and the sink service as SinkHost joins them,
 * against the stand-in source.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RenderingMediaCodec.class)
public class SinkControlJobsTest {
    /**
     * One event recorder serves the whole test; each test awaits ids on it, and J14 awaits 4004 on
     * it twice.
     */
    private final SinkHost.Events events = new SinkHost.Events(null);

    private SinkHost host;

    private PlayerClient client;

    @Before
    public void setUp() throws Exception {
        host = new SinkHost();
        client = host.client;
        assertTrue(client.init(host.app));
        assertTrue(client.registerCallback(events));
        // setCapability is called only after event 4001 has been delivered to the registered
        // callback.
        events.await(4001);
        // 1280x720 is the size onto which the UIBC scaling in J9 maps window coordinates.
        HiSightCapability capability = new HiSightCapability(1920, 1080, 1280, 720);
        capability.setIsSupportRemoteCtrl(true);
        assertTrue(client.setCapability(capability));
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    /** J9: the view's key and touch, a wheel, a virtual key and text, as UIBC packets at the source. */
    @Test
    public void inputEventsReachSourceAsUibcScaledToWindow() throws Exception {
        // Assigned before play, so that the source built during projection carries this UIBC
        // capability list.
        host.sourceSetUp = source -> source.getRtsp().setUibcCapability("input_category_list=GENERIC;"
            + "generic_cap_list=left_point_down, left_point_up, left_key_down, vertical_wheel;"
            + "vendor_cap_list=input_content, virtualkey_back;");
        StandInSource source = play("phone-j9");
        HiSightSurfaceView view = new HiSightSurfaceView(host.app);
        // The surface is created and sized before any input is sent, because the scaling reads the
        // window size.
        view.surfaceCreated(view.getHolder());
        // A 640x360 window over the negotiated 1280x720: (320, 180) is (640, 360) at the source.
        view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 640, 360);
        assertTrue(view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The body has 13 values, so packet() puts 23 in byte 3; host.call fetches the next UIBC
        // packet the source received.
        assertArrayEquals(packet(0, 3, 0, 9, 0, 0, 4, 0, 0, 0, 0, 0, 0), host.call(source::readUibc));
        long now = SystemClock.uptimeMillis();
        assertTrue(view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 320f, 180f, 0)));
        // 640 = 2*256+128 and 360 = 1*256+104, so the scaled point appears as the byte pairs 2,128
        // and 1,104.
        assertArrayEquals(packet(0, 1, 0, 7, 1, 0, 2, 128, 1, 104, 0), host.call(source::readUibc));

        MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = 320f;
        coords.y = 180f;
        coords.setAxisValue(MotionEvent.AXIS_VSCROLL, -2f);
        // A mouse-source ACTION_SCROLL is built by hand because the short form of
        // MotionEvent.obtain cannot set AXIS_VSCROLL, and it goes through the client rather than
        // the view.
        assertTrue(client.sendMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_SCROLL, 1,
            new MotionEvent.PointerProperties[] {pointer}, new MotionEvent.PointerCoords[] {coords}, 0, 0, 1f, 1f, 0,
            0, InputDevice.SOURCE_MOUSE, 0)));
        // The same 2,128,1,104 coordinates end the body, so the wheel event is scaled just like
        // the touch.
        assertArrayEquals(packet(0, 12, 0, 4, 0, 0, 2, 2, 128, 1, 104), host.call(source::readUibc));
        // Virtual key coordinates are scaled too, giving the same bytes as the touch at (320,
        // 180).
        assertTrue(client.sendRemoteCtrlEvent(new RemoteCtrlVirtualKeyEvent(0, 320, 180)));
        assertArrayEquals(packet(3, 2, 0, 5, 2, 128, 1, 104, 0), host.call(source::readUibc));
        RemoteCtrlInputMethodEvent text = new RemoteCtrlInputMethodEvent(0);
        text.setInputContent("hi".getBytes(StandardCharsets.UTF_8));
        assertTrue(client.sendRemoteCtrlEvent(text));
        assertArrayEquals(packet(2, 0, 0, 5, 0, 2, 'h', 'i', 0), host.call(source::readUibc));
    }

    /** J10 */
    @Test
    public void inputPacketFromSourceReachesAppProcessor() throws Exception {
        StandInSource source = host.project(events, "phone-j10");
        List<byte[]> got = new CopyOnWriteArrayList<>();
        // Any type other than 2, or a len that differs from data.length, is stored as an empty
        // array, so the later comparison fails instead of the wait timing out.
        client.setRemoteCtrlEventProcessor(new IRemoteCtrlEventProcessor.Stub() {
            @Override
            public void process(int type, int len, byte[] data) {
                got.add(type == 2 && len == data.length ? data : new byte[0]);
            }
        });
        host.call(() -> {
            source.sendInput(new byte[] {5, 6, 7, 8});
            return null;
        });
        SinkHost.await("input packet", () -> !got.isEmpty());
        // The processor receives the whole 14-byte packet, header and filler included, not just
        // the four bytes the source sent.
        assertArrayEquals(packet(2, 5, 6, 7, 8), got.get(0));
    }

    /** J11 */
    @Test
    public void avSyncCallbackAndData() throws Exception {
        StandInSource source = play("phone-j11");
        List<long[]> video = new CopyOnWriteArrayList<>();
        assertTrue(client.addAvSyncCallback(new IAvSyncCallback.Stub() {
            @Override
            public void writeData(int type, long[] values) {
                // Only type 1 is kept, the same type the test later reads back through
                // readAvSyncData(1).
                if (type == 1) {
                    video.add(values);
                }
            }
        }));
        host.call(() -> {
            source.stream(8);
            return null;
        });
        SinkHost.await("A/V sync callback", () -> !video.isEmpty());
        // (1280 + 720) / 2 = 1000 is expected at index 4, and readAvSyncData(1) must hold five
        // values.
        assertEquals((1280 + 720) / 2, video.get(0)[4]);
        assertEquals(5, client.readAvSyncData(1).length);
        assertTrue(client.writeAvSyncData(0, new long[] {1, 2, 3}));
    }

    /** J12 */
    @Test
    public void displayInfoReachesSourceAsResolutionChange() throws Exception {
        StandInSource source = host.project(events, "phone-j12");
        DisplayInfo info = new DisplayInfo();
        info.setVideoWidth(1280);
        info.setVideoHeight(720);
        assertTrue(client.setDisplayInfo(info));
        RtspMessage message = host.call(() -> source.nextRequest("SET_PARAMETER"));
        assertEquals("SEND_EVENT_CHANGE", message.getHeaders().get("his_trigger_method"));
        assertEquals("10005", message.getHeaders().get("event"));
        // param is parsed as JSON, so the header must hold a complete JSON object.
        JSONObject param = new JSONObject(message.getHeaders().get("param"));
        assertEquals("CHANGE_RESOLUTION_WHILE_PLAYING", param.getString("EVENT"));
        assertEquals(1280, param.getInt("RESOLUTION_WIDTH"));
        assertEquals(720, param.getInt("RESOLUTION_HEIGHT"));
    }

    /** J13 */
    @Test
    public void timeSyncOffsetAndKeepAliveWithStalledStream() throws Exception {
        // The feature set is given before play so that the source advertises it during
        // negotiation.
        host.sourceSetUp = source -> source.getRtsp().setFeatureSet("101, 102, 103");
        StandInSource source = play("phone-j13");
        host.call(() -> {
            source.stream(3);
            return null;
        });
        // Polls the depacketizer's log tag until the RTCP offset has been stored, which shows that
        // the time-sync value reached the media receiver.
        SinkHost.await("time-sync offset at the media receiver", () -> ShadowLog.getLogsForTag("HiSight-M-RtpDepacket")
            .stream().anyMatch(log -> log.msg.startsWith("RTCP Stored offset")));
        assertNotNull("negotiation", host.call(() -> source.nextRequest("GET_PARAMETER")));
        // Nothing more comes: the keep-alive timer finds the stream stalled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        assertEquals(-1, events.awaitDisplay(4013).getNetworkQuality());
        assertNotNull("keep-alive", host.call(() -> source.nextRequest("GET_PARAMETER")));
    }

    /** J14 */
    @Test
    public void disconnectFromAppAndTeardownBySource() throws Exception {
        StandInSource first = host.project(events, "phone-j14a");
        // The two halves use separate projections, since the first session is gone after its
        // TEARDOWN.
        assertTrue(client.disconnectDevice(host.device));
        events.await(4004);
        assertNotNull(host.call(() -> first.nextRequest("TEARDOWN")));
        StandInSource second = host.project(events, "phone-j14b");
        // A teardown from the source ends with the same event 4004 as the disconnect from the app.
        assertTrue(second.trigger("TEARDOWN"));
        events.await(4004);
    }

    /** J15 */
    @Test
    public void recordLogOnlyForAllowedProcess() throws Exception {
        // Refused while no running-process entry for this pid carries the package the recorder
        // accepts.
        assertFalse(client.recordLog(true));
        // The process list is replaced with a single entry for this pid, which recordLog then
        // accepts.
        shadowOf(host.app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(
            new ActivityManager.RunningAppProcessInfo("com.huawei.hdpartner", Process.myPid(), null)));
        assertTrue(client.recordLog(true));
        // Advertising between the two recordLog calls gives the recorder a line, startAdvertise,
        // to look for in the file.
        assertTrue(client.setDiscoverable(true, SinkHost.sinkInfo(0)));
        assertTrue(client.recordLog(false));
        File logs = host.app.getDir("logs", Context.MODE_APPEND);
        // A one-element array, so that the lambda, which may capture only effectively final
        // locals, can hand the file text out.
        String[] text = {""};
        SinkHost.await("log file", () -> {
            // The recorder writes what it holds 5 s after a line.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            File[] files = logs.listFiles();
            return files.length > 0 && (text[0] = unzip(files[0])).contains("startAdvertise");
        });
        // Passing the text as the message shows the file's content if the line is missing.
        assertTrue(text[0], text[0].contains("record log, flag is true"));
    }

    private StandInSource play(String udid) throws Exception {
        StandInSource source = host.project(events, udid);
        // The surface is set first and then play is called; the helper returns only after event
        // 4005.
        assertTrue(client.setHiSightSurface(SinkHost.surface()));
        assertTrue(client.play(host.device));
        events.await(4005);
        return source;
    }

    /** A UIBC packet as the source deciphers it: header, 0xFF filler, body. */
    private static byte[] packet(int type, int... body) {
        // Ten header bytes precede the body: bytes 0 and 2 stay 0, byte 1 is the type and byte 3
        // the total length.
        byte[] packet = new byte[10 + body.length];
        packet[1] = (byte) type;
        // The total length fits in one byte; for example, a 9-value body gives 19.
        packet[3] = (byte) packet.length;
        for (int i = 4; i < 10; i++) {
            packet[i] = (byte) 0xFF;
        }
        for (int i = 0; i < body.length; i++) {
            packet[10 + i] = (byte) body[i];
        }
        return packet;
    }

    /** The text of a log file, "" while its first member is still being written. */
    private static String unzip(File file) {
        try (InputStream in = new GZIPInputStream(new FileInputStream(file))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
