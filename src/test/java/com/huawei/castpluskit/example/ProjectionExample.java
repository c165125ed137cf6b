package com.huawei.castpluskit.example;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.huawei.castpluskit.ConnectionStatusEvent;
import com.huawei.castpluskit.HiSightCapability;
import com.huawei.castpluskit.PlayerClient;
import com.huawei.castpluskit.ProjectionDevice;
import com.huawei.hisight.hisight.media.RenderingMediaCodec;
import com.huawei.hisight.standin.StandInSource;

import java.util.Arrays;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * One whole projection, as an app does it through PlayerClient, against the stand-in source; the
 * host's part is SinkHost. Run it with {@code mvn -B -q test -Dtest=ProjectionExample}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RenderingMediaCodec.class)
public class ProjectionExample {
    private static void say(String text) {
        // The prefix sets the example's lines apart in the test log.
        System.out.println("[example] " + text);
    }

    @Test
    public void projection() throws Exception {
        SinkHost host = new SinkHost();
        PlayerClient client = host.client;
        // Unlike the job tests, this listener prints each event as it arrives.
        SinkHost.Events events = new SinkHost.Events(text -> say("event " + text));
        try {
            say("init: " + client.init(host.app));
            say("registerCallback: " + client.registerCallback(events));
            events.await(4001);
            HiSightCapability capability = new HiSightCapability(1920, 1080, 1280, 720);
            capability.setIsSupportRemoteCtrl(true);
            say("setCapability: " + client.setCapability(capability));
            say("setDiscoverable: " + client.setDiscoverable(true, SinkHost.sinkInfo(0)));

            StandInSource phone = host.source("phone-example");
            // The handshake blocks on the socket, so it runs on the host's source thread while the
            // main looper idles.
            say("phone: handshake " + host.call(() -> phone.connect(host.nearFieldPort, 0)));
            String pin = events.awaitDisplay(4010).getPinCode();
            // The pin comes from the sink's display event, and the phone sends it back as a user
            // would type it.
            say("user types the pin " + pin + " on the phone; consult result " + host.call(() -> phone.pair(pin)));
            ProjectionDevice device = ((ConnectionStatusEvent) events.await(4003)).getProjectionDevice();
            // The session starts paused, so 4006 is awaited before the surface and play.
            events.await(4006);

            say("setHiSightSurface: " + client.setHiSightSurface(SinkHost.surface()));
            say("play: " + client.play(device));
            events.await(4005);
            // Streaming runs on its own executor, so the example can go on while frames are sent.
            Future<Object> streaming = java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> {
                phone.stream(45);
                return null;
            });
            events.await(4009);
            // Waits for the AAC decoder's first input, so the buffer counts below are never both
            // zero.
            SinkHost.await("audio", () -> !host.audioInput.isEmpty());
            say("decoders fed: " + host.videoInput.size() + " video, " + host.audioInput.size() + " audio buffers");

            long now = SystemClock.uptimeMillis();
            // A key-down with down and event times both now. The phone then reads the UIBC message
            // it produced.
            say("sendKeyEvent: " + client.sendKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0)));
            say("phone got UIBC " + Arrays.toString(host.call(phone::readUibc)));
            // A touch-down at (100, 50) with no meta state, read back the same way.
            say("sendMotionEvent: "
                + client.sendMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, 50f, 0)));
            say("phone got UIBC " + Arrays.toString(host.call(phone::readUibc)));

            say("pause: " + client.pause(device));
            events.await(4006);
            // After pause the phone must see a PAUSE request.
            say("phone got " + host.call(() -> phone.nextRequest("PAUSE")).getStatusLine());
            // cancel(true) interrupts the streaming thread.
            streaming.cancel(true);

            say("disconnectDevice: " + client.disconnectDevice(device));
            // disconnectDevice ends the session with 4004 before discovery is turned off.
            events.await(4004);
            say("setDiscoverable off: " + client.setDiscoverable(false, null));
            client.deinit();
            say("deinit");
            // deinit raises 4002, the last event of the run.
            events.await(4002);
        } finally {
            host.close();
        }
        say("done");
    }
}
