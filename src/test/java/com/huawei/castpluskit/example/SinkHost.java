package com.huawei.castpluskit.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.os.IBinder;
import android.os.Looper;
import android.view.Surface;

import com.huawei.castpluskit.ConnectionStatusEvent;
import com.huawei.castpluskit.DeviceInfo;
import com.huawei.castpluskit.DisplayInfo;
import com.huawei.castpluskit.Event;
import com.huawei.castpluskit.IEventListener;
import com.huawei.castpluskit.IPlayerSink;
import com.huawei.castpluskit.PlayerClient;
import com.huawei.castpluskit.ProjectionDevice;
import com.huawei.connection.implement.NearFieldManagerImpl;
import com.huawei.connection.service.NearFieldManagerService;
import com.huawei.hisight.service.PlayerSinkService;
import com.huawei.hisight.standin.StandInSource;
import com.huawei.hms.kitframework.KitManagerService;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * The host's part, as Android would do it, for the example and the job tests: builds
 * PlayerSinkService and NearFieldManagerService and serves their binders to bindService, registers
 * pass-through AVC and AAC decoders, points the near-field transport at 127.0.0.1 and a free port.
 * The main looper is paused under Robolectric: every wait here idles it. A test class using this
 * runs with {@code @Config(shadows = RenderingMediaCodec.class)} for the first-frame event.
 */
public final class SinkHost {
    public static final int TIMEOUT_MS = 10000;

    public final Application app = RuntimeEnvironment.getApplication();

    /**
     * The client the tests bind. close deinits it so the next host binds afresh.
     */
    public final PlayerClient client = PlayerClient.getInstance();

    /**
     * A free port picked in the constructor and passed to the near-field service through a system
     * property.
     */
    public final int nearFieldPort;

    /** What reached the video and audio decoders. */
    public final List<byte[]> videoInput = new CopyOnWriteArrayList<>();

    public final List<byte[]> audioInput = new CopyOnWriteArrayList<>();

    /**
     * Created but never bound through bindService. The tests reach it through sinkBinder or
     * sink.get(), and close destroys it.
     */
    public final ServiceController<PlayerSinkService> sink = Robolectric.buildService(PlayerSinkService.class).create();

    /** The source's device as the sink reported it connected, set by project. */
    public ProjectionDevice device;

    /**
     * Taken once and served both for the direct intent and for the kit-framework action, so every
     * bind reaches the same service.
     */
    private final IBinder sinkBinder = sink.get().onBind(new Intent());

    /** The host's own listener, so close can wait for the sessions to end. */
    private final Events watcher = new Events(null);

    /**
     * Every source made through source(), closed first in close.
     */
    private final List<StandInSource> sources = new ArrayList<>();

    /**
     * A cached pool, so a blocking source step never holds up another.
     */
    private final ExecutorService sourceThread = Executors.newCachedThreadPool();

    public SinkHost() throws Exception {
        // Binds port 0 to learn a free port, then releases it for the near-field service to take.
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            nearFieldPort = probe.getLocalPort();
        }
        // Both properties are set before the near-field service is set up below.
        System.setProperty(NearFieldManagerImpl.ADDRESS_SETTING, "127.0.0.1");
        System.setProperty(NearFieldManagerImpl.PORT_SETTING, String.valueOf(nearFieldPort));
        // Robolectric's MediaCodec shadow uses these configs for AVC and AAC, so the sink's
        // decoders copy input to output and record it here.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, passThrough(videoInput));
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC, passThrough(audioInput));
        serve(new Intent().setClass(app, PlayerSinkService.class), sinkBinder);
        // Registered straight on the binder rather than through client, so close can count session
        // events whatever the tests do with their own listener.
        IPlayerSink.Stub.asInterface(sinkBinder).registerCallback(watcher);
        NearFieldManagerService nearField = Robolectric.setupService(NearFieldManagerService.class);
        // The package is set on the intent, so a bind addressed to that package matches it.
        serve(new Intent().setPackage("com.huawei.connection").setClass(app, NearFieldManagerService.class),
            nearField.onBind(new Intent()));
    }

    /**
     * Installs the kit-framework package and serves its stand-in KitManagerService, which binds
     * the sink service by its action.
     */
    public void installKitFramework() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.huawei.hms.kitframework";
        // The package must be installed for the kit host to be found, not only served.
        shadowOf(app.getPackageManager()).installPackage(info);
        serve(new Intent().setPackage(info.packageName).setClassName(info.packageName, KitManagerService.class.getName()),
            Robolectric.setupService(KitManagerService.class).onBind(new Intent()));
        // The action intent has no component, so serve maps it to PlayerSinkService with the same
        // binder.
        serve(new Intent("com.huawei.castplus.service_sink").setPackage(app.getPackageName()), sinkBinder);
    }

    private void serve(Intent intent, IBinder binder) {
        // Uses the intent's own component, or PlayerSinkService's when the intent names none.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent() != null
            ? intent.getComponent() : new ComponentName(app, PlayerSinkService.class), binder);
    }

    /**
     * A sink description as an app gives it to setDiscoverable.
     */
    public static DeviceInfo sinkInfo(int triggerType) {
        DeviceInfo info = new DeviceInfo();
        // The tests read back two of these values: the name in j4, and the auth data, from which
        // j5ConfirmPairing derives the pin.
        info.setDeviceName("Living room TV");
        info.setDeviceType(2);
        info.setDeviceId("sink-1");
        info.setCapability(5);
        info.setAuthData("sink-auth-data");
        info.setTriggerType(triggerType);
        return info;
    }

    public static Surface surface() {
        // A new Surface on each call, over a SurfaceTexture with texture name 0.
        return new Surface(new SurfaceTexture(0));
    }

    /**
     * A stand-in source, closed with the host.
     */
    public StandInSource source(String udid) {
        StandInSource source = new StandInSource(udid, TIMEOUT_MS);
        // sourceSetUp runs before the source is recorded or used, so a test can change what the
        // source offers, such as its RTSP ports, for every source of this host.
        sourceSetUp.accept(source);
        sources.add(source);
        return source;
    }

    /**
     * Runs the source's step on its own thread, idling the main looper until it is done.
     */
    public <T> T call(Callable<T> step) throws Exception {
        // The step may wait for the sink, and the sink needs the main looper, so the looper is
        // idled until the Future is done.
        Future<T> result = sourceThread.submit(step);
        await("source step", result::isDone);
        // get rethrows a step's exception wrapped in ExecutionException. If the step never
        // finished, await has already failed.
        return result.get();
    }

    /**
     * Idles the main looper until the condition holds; fails after TIMEOUT_MS.
     */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is taken once. The loop fails only at the first check after it.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            // Idling first runs every posted callback, so a condition set by one of them is seen
            // in the same round.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // The 10 ms sleep gives background threads time between rounds.
            Thread.sleep(10);
        }
    }

    /**
     * Makes the sink discoverable, pairs the source with a random pin (answering 4010) and waits
     * until the session is connected (4003, sets device) and paused (4006). A capability the test
     * wants (remote control) is set before.
     */
    public StandInSource project(Events events, String udid) throws Exception {
        // Return values are not checked here. If a step did not take, the awaits below time out
        // instead.
        client.setDiscoverable(true, sinkInfo(0));
        StandInSource source = source(udid);
        call(() -> source.connect(nearFieldPort, 0));
        String pin = events.awaitDisplay(4010).getPinCode();
        // Any non-zero consult result fails the projection.
        if (call(() -> source.pair(pin)) != 0) {
            throw new AssertionError("pairing refused");
        }
        // The device from 4003 is kept in the field for the tests' play and pause calls.
        device = ((ConnectionStatusEvent) events.await(4003)).getProjectionDevice();
        events.await(4006);
        return source;
    }

    /**
     * Turns discovery off, unbinds, destroys the sink service and closes the sources, so the next
     * test binds afresh.
     */
    public void close() throws Exception {
        // Sources are closed first, so each session ends from the source's side.
        for (StandInSource source : sources) {
            source.close();
        }
        // Sessions end on the source's leaving (4004) and stop their threads; destroying the
        // service would leave them running.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        // Waits without failing until there are as many 4004 events as 4012 events, or until the
        // timeout passes. For example, two 4012 and one 4004 keep it waiting.
        while (watcher.ids.stream().filter(id -> id == 4012).count() > watcher.ids.stream().filter(id -> id == 4004)
            .count() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // Discovery off and deinit come before the service is destroyed, and the idle runs their
        // looper callbacks first.
        client.setDiscoverable(false, null);
        client.deinit();
        shadowOf(Looper.getMainLooper()).idle();
        sink.destroy();
        // shutdownNow interrupts any source step still running.
        sourceThread.shutdownNow();
    }

    /**
     * A decoder that takes each non-empty input into inputs and passes it on as output.
     */
    public static ShadowMediaCodec.CodecConfig passThrough(List<byte[]> inputs) {
        // 64 KiB input and output buffers. Each input is copied out unchanged. Empty buffers are
        // passed on but not recorded, so the lists hold only real data.
        return new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> {
            byte[] data = new byte[in.remaining()];
            in.get(data);
            if (data.length > 0) {
                inputs.add(data);
            }
            out.put(data);
        });
    }

    /**
     * The app's event listener: keeps every event (id, and the DisplayInfo of display events),
     * and hands each to the printer when one is given.
     */
    public static class Events extends IEventListener.Stub {
        /** Every event id, in the order they came. */
        public final List<Integer> ids = new CopyOnWriteArrayList<>();

        /**
         * Each entry pairs the id with its Event or DisplayInfo. await takes entries from here and
         * drops unmatched ones, while ids keeps them all.
         */
        private final BlockingQueue<Object[]> seen = new LinkedBlockingQueue<>();

        /**
         * null means record without printing.
         */
        private final Consumer<String> printer;

        public Events(Consumer<String> printer) {
            this.printer = printer;
        }

        @Override
        public void onEvent(Event event) {
            // Printed before recording, so a printed line never lags behind the queue.
            print(event.toString());
            ids.add(event.getEventId());
            seen.add(new Object[] {event.getEventId(), event});
        }

        @Override
        public void onDisplayEvent(int eventId, DisplayInfo info) {
            // The pin is printed only when the display info carries one.
            print("DisplayEvent[ id: " + eventId + (info.getPinCode() == null ? "" : ", pin: " + info.getPinCode())
                + "]");
            ids.add(eventId);
            seen.add(new Object[] {eventId, info});
        }

        private void print(String text) {
            if (printer != null) {
                printer.accept(text);
            }
        }

        /**
         * Waits (idling the main looper) for the event, dropping the ones before it.
         */
        public Object await(int eventId) throws InterruptedException {
            // A one-element array, so the lambda can hand back the match.
            Object[] found = new Object[1];
            SinkHost.await("event " + eventId, () -> {
                Object[] next;
                // Drops every entry before the wanted one and leaves later entries queued.
                // Awaiting an id that was already consumed therefore waits for its next
                // occurrence.
                while ((next = seen.poll()) != null) {
                    if ((int) next[0] == eventId) {
                        found[0] = next[1];
                        return true;
                    }
                }
                return false;
            });
            return found[0];
        }

        /**
         * The cast holds only for ids sent through onDisplayEvent. An id matched from onEvent
         * would be an Event, and the cast would throw.
         */
        public DisplayInfo awaitDisplay(int eventId) throws InterruptedException {
            return (DisplayInfo) await(eventId);
        }
    }

    /**
     * Applied to every stand-in source made here, before it pairs (its RTSP offer, for one).
     */
    public Consumer<StandInSource> sourceSetUp = source -> { };
}
