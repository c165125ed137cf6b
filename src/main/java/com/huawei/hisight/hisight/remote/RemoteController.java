/*
 * Turns local input events into remote-control packets and sends them over a TCP socket to the
 * projection peer. applyCapability fills a negotiated config from a per-device table of event
 * names. start records the addresses, configures the shared UibcEventPacker and launches
 * ControllerThread, which connects and then starts a writer thread (InputEventReader) and a reader
 * thread (PacketReader). addInputEvent checks each event's type code against the supported-type
 * maps that start filled, then queues it for the writer. stop clears the run flags, resets the
 * maps, closes the socket and joins the threads, so it must come after start for the threads to
 * exist.
 */
package com.huawei.hisight.hisight.remote;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.huawei.castpluskit.IRemoteCtrlEventProcessor;
import com.huawei.castpluskit.ProjectionDevice;
import com.huawei.castpluskit.RemoteCtrlEvent;
import com.huawei.castpluskit.RemoteCtrlInputMethodEvent;
import com.huawei.castpluskit.RemoteCtrlKeyEvent;
import com.huawei.castpluskit.RemoteCtrlMotionEvent;
import com.huawei.castpluskit.RemoteCtrlVirtualKeyEvent;
import com.huawei.castpluskit.RemoteCtrlWheelEvent;
import com.huawei.hisight.core.HiSightLog;
import com.huawei.hisight.hisight.media.MediaFormats;
import com.huawei.hisight.hisight.rtsp.RemoteControlConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * converting the formatted input events to remote events, and sends it through socket
 */
public class RemoteController {
    private static final String TAG = "HiSight-RemoteController";

    // category type: 0~4
    private static final int CATEGORY_GENERIC = 0;

    // device type of HiCar
    private static final int ADDITIONALLY_TYPE_DEVICE_HICAR = 4;

    /**
     * Runs ControllerThread; stop joins it before joining the two reader threads.
     */
    private Thread controllerThread = null;

    /**
     * Assigned by the connect thread only after a connection succeeds and running is still set.
     */
    private Thread eventReaderThread = null;

    /**
     * Assigned together with eventReaderThread under the same lock in ControllerThread.run.
     */
    private Thread packetReaderThread = null;

    /**
     * Replaced by connectSocket on each connect attempt and shared by both reader threads;
     * addInputEvent also checks its connected state before queueing.
     */
    private Socket socket = null;

    /**
     * Opened by InputEventReader.setupSocket and handed to the packer with every event; stays null
     * if opening the stream fails.
     */
    private DataOutputStream outputStream = null;

    /**
     * Opened by PacketReader.openInputStream and read in its loop.
     */
    private DataInputStream inputStream = null;

    private ControllerThread controllerTask;

    /**
     * Queue plus writer for outgoing events; addInputEvent rejects events while this is null.
     */
    private InputEventReader eventReader;

    private PacketReader packetReader;

    // system stopped if this value is false
    private volatile boolean running = false;

    /**
     * remoteIp, remotePort and localIp are copied in start and read later by the connect thread.
     */
    private String remoteIp;

    private int remotePort;

    /**
     * When non-empty, only the first socket is bound to this address before connecting; a bind
     * failure is only logged.
     */
    private String localIp;

    /**
     * Obtained from UibcEventPacker.getInstance(), the same call the dispatch and setter methods
     * use; start gives it the session key, key index and video size.
     */
    private UibcEventPacker eventSender;

    /**
     * May be null; every callback below is guarded by a null check.
     */
    private RemoteListener listener;

    /**
     * Set in start from the config; value 4 (HiCar) makes the add*InputType methods log range
     * warnings, and it is passed along with key events to the packer.
     */
    private int deviceType = 0;

    /**
     * Generic type codes 0 to 13 mapped to whether the peer supports them; all false until start
     * marks the configured ones true.
     */
    private Map<Integer, Boolean> genericInputTypes = new ConcurrentHashMap<>(16);

    /**
     * Vendor type codes 0 to 7, filled in the same way as genericInputTypes.
     */
    private Map<Integer, Boolean> vendorInputTypes = new ConcurrentHashMap<>(16);

    /**
     * Category codes 0 to 4; fillSupportCategoryType marks 0 for generic and 2 to 4 for vendor
     * support.
     */
    private Map<Integer, Boolean> categoryInputTypes = new ConcurrentHashMap<>(16);

    /**
     * Maps a device type (minor 0) to the event names it may use; applyCapability reads it to
     * build the key lists.
     */
    private Map<DeviceKey, String[]> eventsByDevice = new ConcurrentHashMap<>(16);

    /**
     * Same names in the same order as the cases of convertMotionStringToType, so a name's index
     * equals its generic code, e.g. "mouse_move" is index 11 and code 11.
     */
    private String[] motionEventNames = {"left_point_down", "left_point_up",
            "left_move", "left_key_down", "left_key_up", "zoom",
            "vertical_scroll", "horizontal_scroll", "rotate",
            "mouse_down", "mouse_up", "mouse_move",
            "vertical_wheel", "horizontal_wheel"
    };

    /**
     * Same order as convertVendorStringToType, so the index equals the vendor code, e.g.
     * "virtualkey_home" is index 3 and code 3.
     */
    private String[] vendorEventNames =
            {"input_content", "input_focus", "virtualkey_back", "virtualkey_home",
                    "virtualkey_recent_app", "virtualkey_quick_setting", "message_extend",
                    "message_reserved"
            };

    /**
     * The listener may be null; initEventMaps leaves every type unsupported until start fills
     * them.
     */
    public RemoteController(RemoteListener aListener) {
        eventSender = UibcEventPacker.getInstance();
        listener = aListener;
        initEventMaps();
    }

    /**
     * Maps ACTION_DOWN to 3 and ACTION_UP to 4, the generic codes of "left_key_down" and
     * "left_key_up", so key events are accepted only if those names were negotiated; other actions
     * give -1.
     */
    private int convertKeyEvent(KeyEvent event) {
        int result;

        HiSightLog.debug(TAG, "convertEventToType KeyEvent:" + event.getAction());
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                result = 3;
                break;
            case KeyEvent.ACTION_UP:
                result = 4;
                break;
            default:
                HiSightLog.error(TAG, "convertEventToType, unknown keyevent.");
                result = -1;
                break;
        }
        return result;
    }

    /**
     * DOWN gives 0 and UP gives 1, but MOVE gives 2 ("left_move"), matching the generic code
     * table; any other action, e.g. a second pointer going down, gives -1.
     */
    private int convertMotionEvent(MotionEvent event) {
        int result;

        HiSightLog.debug(TAG, "convertEventToType MotionEvent:" + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                result = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                result = 2;
                break;
            case MotionEvent.ACTION_UP:
                result = 1;
                break;
            default:
                HiSightLog.error(TAG, "convertEventToType, unknown motionevent.");
                result = -1;
                break;
        }
        return result;
    }

    /**
     * Input type 0 maps to vendor code 0 ("input_content") and 1 to vendor code 1 ("input_focus");
     * anything else gives -1.
     */
    private int convertInputMethodEvent(RemoteCtrlInputMethodEvent event) {
        int result;

        HiSightLog.debug(TAG, "convertEventToType RemoteCtrlInputMethodEvent:" + event.getInputType());
        switch (event.getInputType()) {
            case 0:
                result = 0;
                break;
            case 1:
                result = 1;
                break;
            default:
                HiSightLog.error(TAG, "convertEventToType, unknown RemoteCtrlInputMethodEvent.");
                result = -1;
                break;
        }
        return result;
    }

    /**
     * Each action is shifted by 2 into the vendor code space: action 0 gives 2 ("virtualkey_back")
     * and action 3 gives 5 ("virtualkey_quick_setting").
     */
    private int convertVirtualKeyEvent(RemoteCtrlVirtualKeyEvent event) {
        int result;

        HiSightLog.debug(TAG, "convertEventToType RemoteCtrlVirtualKeyEvent:" + event.getAction());
        switch (event.getAction()) {
            case 0:
                result = 2;
                break;
            case 1:
                result = 3;
                break;
            case 2:
                result = 4;
                break;
            case 3:
                result = 5;
                break;
            default:
                HiSightLog.error(TAG, "convertEventToType, unknown RemoteCtrlVirtualKeyEvent.");
                result = -1;
                break;
        }
        return result;
    }

    /**
     * Wheel type 1 gives generic code 12 ("vertical_wheel") and type 2 gives 13
     * ("horizontal_wheel"); other types give -1.
     */
    private int convertWheelEvent(RemoteCtrlWheelEvent event) {
        int result;

        HiSightLog.debug(TAG, "convertEventToType RemoteCtrlWheelEvent:" + event.getWheelType());
        switch (event.getWheelType()) {
            case 1:
                result = 12;
                break;
            case 2:
                result = 13;
                break;
            default:
                HiSightLog.error(TAG, "convertEventToType, unknown RemoteCtrlWheelEvent.");
                result = -1;
                break;
        }
        return result;
    }

    /**
     * A second call with the same pair replaces the earlier list, since DeviceKey compares by
     * value.
     */
    private void setEventsByDevice(int majorDev, int minorDev, String[] events) {
        HiSightLog.debug(TAG, "setEventsbyDevice, majorDev:" + majorDev + " minorDev:" + minorDev);
        eventsByDevice.put(new DeviceKey(majorDev, minorDev), events);
    }

    /**
     * Linear scan of the 14 generic names; exact, case-sensitive match.
     */
    private boolean isMotionEventName(String event) {
        for (int i = 0; i < motionEventNames.length; i++) {
            if (motionEventNames[i].equals(event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Chooses the converter by runtime class; the result is a generic or a vendor code depending
     * on the event, and the two spaces overlap (2 is "left_move" and also "virtualkey_back"), so
     * addInputEvent picks the map with isGenricInputEvent.
     */
    private int convertEventToType(RemoteCtrlEvent event) {
        int result;

        if (event instanceof RemoteCtrlMotionEvent) {
            result = convertMotionEvent(((RemoteCtrlMotionEvent) event).getMotionEvent());
        } else if (event instanceof RemoteCtrlKeyEvent) {
            result = convertKeyEvent(((RemoteCtrlKeyEvent) event).getKeyEvent());
        } else if (event instanceof RemoteCtrlVirtualKeyEvent) {
            result = convertVirtualKeyEvent((RemoteCtrlVirtualKeyEvent) event);
        } else if (event instanceof RemoteCtrlInputMethodEvent) {
            result = convertInputMethodEvent((RemoteCtrlInputMethodEvent) event);
        } else if (event instanceof RemoteCtrlWheelEvent) {
            result = convertWheelEvent((RemoteCtrlWheelEvent) event);
        } else {
            HiSightLog.error(TAG, "convertEventToType, unhandled inputEvent.");
            result = -1;
        }
        return result;
    }

    /**
     * Does nothing when remote control is disabled; otherwise marks each listed generic and vendor
     * name as supported.
     */
    private void fillSupportEventType(RemoteControlConfig remoteCfg) {
        if (!remoteCfg.getRemoteEnabled()) {
            HiSightLog.error(TAG, "fillSupportEventType, no intersection exist");
            return;
        }
        if (remoteCfg.getGeneric()) {
            addGenericEvents(remoteCfg);
        }
        if (remoteCfg.getVendor()) {
            addVendorEvents(remoteCfg);
        }
    }

    /**
     * Empties all four maps; stop calls initEventMaps right after to restore the constructor's
     * state.
     */
    private void clearAll() {
        eventsByDevice.clear();
        categoryInputTypes.clear();
        genericInputTypes.clear();
        vendorInputTypes.clear();
    }

    /**
     * Each generic key name goes through convertStringToType, so a name in neither table arrives
     * as -1.
     */
    private void addGenericEvents(RemoteControlConfig remoteCfg) {
        int size = remoteCfg.getGenericKeys().size();
        for (int i = 0; i < size; i++) {
            addGenericInputType(convertStringToType(remoteCfg.getGenericKeys().get(i)));
        }
    }

    /**
     * A code with no entry, such as -1 when no -1 was ever added, gives null and counts as
     * unsupported.
     */
    private boolean isGenericInputSupported(int aType) {
        Boolean result = genericInputTypes.get(aType);
        return (result != null && Boolean.TRUE.equals(result));
    }

    /**
     * Mirrors addGenericEvents for the vendor key list.
     */
    private void addVendorEvents(RemoteControlConfig remoteCfg) {
        int size = remoteCfg.getVendorKeys().size();
        for (int i = 0; i < size; i++) {
            addVendorInputType(convertStringToType(remoteCfg.getVendorKeys().get(i)));
        }
    }

    /**
     * Linear scan of the 8 vendor names.
     */
    private boolean isVendorEventName(String event) {
        for (int i = 0; i < vendorEventNames.length; i++) {
            if (vendorEventNames[i].equals(event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tries the motion table and then the vendor table; the two name sets are disjoint, so e.g.
     * "virtualkey_home" gives -1 from the first and 3 from the second. A name in neither table is
     * logged and returns -1.
     */
    private int convertStringToType(String event) {
        int res = convertMotionStringToType(event);
        if (res != -1) {
            return res;
        } else {
            res = convertVendorStringToType(event);
            if (res != -1) {
                return res;
            }
        }
        HiSightLog.error(TAG, "convertStringToType, unknown string.");
        return res;
    }

    /**
     * Codes 0 to 13 follow motionEventNames; a null name throws NullPointerException from the
     * string switch.
     */
    private int convertMotionStringToType(String event) {
        int result;

        switch (event) {
            case "left_point_down":
                result = 0;
                break;
            case "left_point_up":
                result = 1;
                break;
            case "left_move":
                result = 2;
                break;
            case "left_key_down":
                result = 3;
                break;
            case "left_key_up":
                result = 4;
                break;
            case "zoom":
                result = 5;
                break;
            case "vertical_scroll":
                result = 6;
                break;
            case "horizontal_scroll":
                result = 7;
                break;
            case "rotate":
                result = 8;
                break;
            case "mouse_down":
                result = 9;
                break;
            case "mouse_up":
                result = 10;
                break;
            case "mouse_move":
                result = 11;
                break;
            case "vertical_wheel":
                result = 12;
                break;
            case "horizontal_wheel":
                result = 13;
                break;
            default:
                result = -1;
                break;
        }
        return result;
    }

    /**
     * Codes 0 to 7 follow vendorEventNames; unknown names give -1.
     */
    private int convertVendorStringToType(String event) {
        int result;

        switch (event) {
            case "input_content":
                result = 0;
                break;
            case "input_focus":
                result = 1;
                break;
            case "virtualkey_back":
                result = 2;
                break;
            case "virtualkey_home":
                result = 3;
                break;
            case "virtualkey_recent_app":
                result = 4;
                break;
            case "virtualkey_quick_setting":
                result = 5;
                break;
            case "message_extend":
                result = 6;
                break;
            case "message_reserved":
                result = 7;
                break;
            default:
                result = -1;
                break;
        }
        return result;
    }

    /**
     * Returns early when remote control is disabled; generic support marks category 0 and vendor
     * support marks 2, 3 and 4, so category 1 is never set here.
     */
    private void fillSupportCategoryType(RemoteControlConfig remoteCfg) {
        if (!remoteCfg.getRemoteEnabled()) {
            HiSightLog.error(TAG, "fillSupportCategoryType, no intersection exist");
            return;
        }
        if (remoteCfg.getGeneric()) {
            addCategoryInputType(CATEGORY_GENERIC);
        }
        if (remoteCfg.getVendor()) {
            addCategoryInputType(2);
            addCategoryInputType(3);
            addCategoryInputType(4);
        }
    }

    /**
     * An absent code counts as unsupported, like isGenericInputSupported.
     */
    private boolean isVendorInputSupported(int aType) {
        Boolean result = vendorInputTypes.get(aType);
        return (result != null && Boolean.TRUE.equals(result));
    }

    /**
     * A fresh DeviceKey finds the stored entry because equals and hashCode compare only the two
     * ints; returns null for a device type with no table.
     */
    private String[] getEventsByDevice(int majorDev, int minorDev) {
        HiSightLog.debug(TAG, "getEventsbyDevice, majorDev:" + majorDev + " minorDev:" + minorDev);
        return eventsByDevice.get(new DeviceKey(majorDev, minorDev));
    }

    /**
     * HiCar gets five touch and key names, Matebook and Cast+ share the 18-name list, and the
     * smart screen gets seven names including back and home; only minor type 0 is ever stored.
     */
    private void initEventMaps() {
        setEventsByDevice(ADDITIONALLY_TYPE_DEVICE_HICAR, 0,
                new String[] {"left_point_down", "left_point_up", "left_move",
                        "left_key_down", "left_key_up"});
        String[] eventsPhoneTablet =
                new String[] {"left_point_down", "left_point_up", "left_move", "left_key_down", "left_key_up",
                        "mouse_down", "mouse_up", "mouse_move", "vertical_wheel", "horizontal_wheel",
                        "input_content", "input_focus", "virtualkey_back", "virtualkey_home",
                        "virtualkey_recent_app", "virtualkey_quick_setting", "message_extend", "message_reserved"};

        setEventsByDevice(ProjectionDevice.TYPE_HISIGHT_MATEBOOK, 0, eventsPhoneTablet);
        setEventsByDevice(ProjectionDevice.TYPE_HISIGHT_CAST_PLUS, 0, eventsPhoneTablet);
        setEventsByDevice(ProjectionDevice.DEVICE_HISIGHT_SMART_SCREEN_UNF, 0,
                new String[] {"left_point_down", "left_point_up", "left_move",
                        "left_key_down", "left_key_up", "virtualkey_back", "virtualkey_home"});

        // The loop bounds match the code ranges: categories 0 to 4, generic 0 to 13, vendor 0 to
        // 7.
        for (int i = 0; i <= 4; i++) {
            categoryInputTypes.put(i, new Boolean(false));
        }

        for (int i = 0; i <= 13; i++) {
            genericInputTypes.put(i, new Boolean(false));
        }

        for (int i = 0; i <= 7; i++) {
            vendorInputTypes.put(i, new Boolean(false));
        }
    }

    /**
     * mark a generic input type as supported
     *
     * @param type the generic input type, 0~13
     */
    public void addGenericInputType(int type) {
        // Both range checks below only log; the put still runs for any value, so the type is
        // stored even when it fails a check.
        HiSightLog.error(TAG, "addGenericInputType, type:" + type);
        if (type > 13 || type < 0) {
            HiSightLog.error(TAG, "addGenericInputType bad parameter:" + type);
        }
        // For HiCar, codes above 4 (beyond "left_key_up") are logged; deviceType is set in start
        // before fillSupportEventType runs, so this sees the current session's device.
        if (type > 4 && deviceType == ADDITIONALLY_TYPE_DEVICE_HICAR) {
            HiSightLog.error(TAG, "addGenericInputType bad parameter for hiCar:" + type);
        }
        genericInputTypes.put(type, new Boolean(true));
    }

    /**
     * configure the video size
     *
     * @param aWidth the width to configure
     * @param aHeight the height to configure
     */
    public void setVideoDimensions(int aWidth, int aHeight) {
        // Same packer call that start makes with the media format's size, so a later call replaces
        // those dimensions.
        UibcEventPacker.getInstance().setVideoDimensions(aWidth, aHeight);
    }

    /**
     * set display params
     *
     * @param left left pos of the surface window
     * @param top top pos of the surface window
     * @param width the width to set to
     * @param height the height to set to
     */
    public void setDisplayParams(int left, int top, int width, int height) {
        // Forwards the surface window position and size to the shared packer.
        UibcEventPacker.getInstance().setSurfaceWinDimensions(left, top, width, height);
    }

    /**
     * set remote control processor
     *
     * @param processor the processor to set
     */
    public void setEventProcessor(IRemoteCtrlEventProcessor processor) {
        // Forwards the processor to the shared packer.
        UibcEventPacker.getInstance().setRemoteCtrlEventProcessor(processor);
    }

    /**
     * apply negotiated remote control capability
     *
     * @param remoteControlConfig remote control capability configured by peer device
     */
    public void applyCapability(RemoteControlConfig remoteControlConfig) {
        // Edits the given config in place: looks up the event names for its device type, sorts
        // them into generic or vendor key lists and sets the matching flags.
        HiSightLog.debug(TAG, "getRemoteControllerCapability, devtype:"
                + remoteControlConfig.getDeviceType());

        // Get the list of events for the target device type
        String[] events = getEventsByDevice(remoteControlConfig.getDeviceType(), 0);

        // HIDC is reported as unsupported on every path.
        remoteControlConfig.setHidc(false);

        // Exit if no events defined for the device type
        if ((events == null) || (events.length <= 0)) {
            // Only the three flags are cleared here; the key lists are left as they were.
            remoteControlConfig.setRemoteEnabled(false);
            remoteControlConfig.setGeneric(false);
            remoteControlConfig.setVendor(false);
            HiSightLog.debug(TAG, "getRemoteControllerCapability, no events supported.");
            return;
        }

        // Enumerate the list of supported events
        for (int i = 0; i < events.length; i++) {
            // Names are appended without clearing the lists first, so applying twice to one config
            // duplicates every name.
            if (isMotionEventName(events[i])) {
                remoteControlConfig.getGenericKeys().add(events[i]);
            } else if (isVendorEventName(events[i])) {
                remoteControlConfig.getVendorKeys().add(events[i]);
            } else {
                HiSightLog.debug(TAG, "getRemoteControllerCapability, events not support.");
            }
        }

        // Flags are only ever set true here; e.g. HiCar yields five generic names and no vendor
        // names, so generic and remote are enabled and vendor keeps its earlier value.
        if ((remoteControlConfig.getGenericKeys() != null) && !remoteControlConfig.getGenericKeys().isEmpty()) {
            remoteControlConfig.setGeneric(true);
            remoteControlConfig.setRemoteEnabled(true);
        }

        if ((remoteControlConfig.getVendorKeys() != null) && !remoteControlConfig.getVendorKeys().isEmpty()) {
            remoteControlConfig.setVendor(true);
            remoteControlConfig.setRemoteEnabled(true);
        }
    }

    /**
     * stops device to stop the remote controller
     */
    public boolean stop() {
        // Returns true on every path; a call before start, or a second call, returns at once.
        if (!running) {
            return true;
        }
        // The connect thread checks running under the same lock before it starts the readers, so
        // either it starts none or the readers cleared below are the ones it started.
        synchronized (this) {
            running = false;
        }

        // Both flags are cleared: running makes getNextEvent return null at once, and dispatching
        // ends the run loop. A poll already in progress can still wait up to 500 ms before the
        // thread exits.
        if (eventReader != null) {
            eventReader.running = false;
            eventReader.dispatching = false;
        }
        if (packetReader != null) {
            packetReader.running = false;
        }
        // Pairs with the setKey and setKeyIndex calls made in start.
        eventSender.resetKey();
        // The maps are filled again as the constructor left them: the device event table for the
        // next applyCapability, and every type unsupported, so addInputEvent rejects all events
        // until the next start fills the types again.
        clearAll();
        initEventMaps();

        // Null only if start never ran; the socket from the last start is closed even if it never
        // connected.
        if (socket != null) {
            try {
                // close the socket to terminate the read thread; the close follows even when the
                // input is already shut down or the socket never connected
                try {
                    socket.shutdownInput();
                } catch (IOException e) {
                    HiSightLog.error(TAG, "Error shutdown");
                }
                socket.close();
                // Callback once transport connection is disconnected
                if (listener != null) {
                    // Fires whenever the close succeeds, even for a socket whose connect failed.
                    listener.onDisconnected();
                }
            } catch (IOException e) {
                HiSightLog.error(TAG, "Error shutdown");
            }
        }
        // Joins have no timeout; the controller thread is joined first so the readers it might
        // start are assigned before their threads are joined.
        if (controllerThread != null) {
            try {
                controllerThread.join();
            } catch (InterruptedException e) {
                HiSightLog.error(TAG, "Error join RemoteSocketThread");
            }
        }

        if (eventReaderThread != null) {
            try {
                eventReaderThread.join();
            } catch (InterruptedException e) {
                HiSightLog.error(TAG, "Error join EventHandleThread");
            }
        }

        if (packetReaderThread != null) {
            try {
                packetReaderThread.join();
            } catch (InterruptedException e) {
                HiSightLog.error(TAG, "Error join ControllerPacketReadThread");
            }
        }

        return true;
    }

    /**
     * start remote controller
     *
     * @param projectionDevice the projection device
     * @param mediaFormats the media formats
     * @param port the remote port to connect to
     * @param config the config for remote control
     */
    public boolean start(ProjectionDevice projectionDevice, MediaFormats mediaFormats, int port,
            RemoteControlConfig config) {
        // Addresses and port are stored for the connect thread, which reads them after it starts.
        remoteIp = projectionDevice.getRemoteIpAddress();
        remotePort = port;
        localIp = projectionDevice.getLocalIpAddress();
        // The packer gets the session key, algorithm id and video size before any event can be
        // packed.
        eventSender.setKey(projectionDevice.getSessionKey());
        eventSender.setKeyIndex(config.getAlgorithmId());
        eventSender.setVideoDimensions(mediaFormats.getVideoWidth(), mediaFormats.getVideoHeight());

        // set up controller task and thread
        controllerTask = new ControllerThread();
        // The connection is made on this thread, so start never blocks on the network.
        controllerThread = new Thread(controllerTask, "RemoteController");
        // indicate the controller is started, so a stop() while it is still connecting ends it
        running = true;
        controllerThread.start();
        // deviceType and the supported-type maps are filled on the caller's thread while the
        // connect runs in parallel; the maps are concurrent for this reason.
        deviceType = config.getDeviceType();

        fillSupportCategoryType(config);
        fillSupportEventType(config);

        // Returns true on every path; connect success or failure is reported only through the
        // listener.
        return true;
    }

    /**
     * add input event into the event handling queue, it will send out as remote control packets
     *
     * @param event input event to add into the queue
     */
    public boolean addInputEvent(RemoteCtrlEvent event) {
        // e.g. a RemoteCtrlMotionEvent with ACTION_MOVE gives 2, which is accepted only if
        // "left_move" was marked in genericInputTypes.
        int inputType = convertEventToType(event);

        HiSightLog.error(TAG, "addInputEventInQueue, type is " + inputType);
        if (event.isGenricInputEvent()) {
            if (!isGenericInputSupported(inputType)) {
                HiSightLog.error(TAG, "addInputEventInQueue, no generic intersection exist:" + inputType);
                return false;
            }
        } else {
            if (!isVendorInputSupported(inputType)) {
                HiSightLog.error(TAG, "addInputEventInQueue, no vendor intersection exist:" + inputType);
                return false;
            }
        }
        // The type check comes first; after stop, the maps are all false, so events are rejected
        // even though a closed Java socket still reports isConnected true.
        if (eventReader == null || socket == null || !socket.isConnected()) {
            HiSightLog.error(TAG, "addInputEventInQueue error");
            return false;
        }
        // The queue is unbounded, so the offer normally succeeds at once; true is returned
        // whatever the offer's result.
        eventReader.addEvent(event);
        return true;
    }

    /**
     * mark a vendor input type as supported
     *
     * @param type the vendor input type, 0~7
     */
    public void addVendorInputType(int type) {
        // Out-of-range values are logged but still stored as supported.
        HiSightLog.error(TAG, "addVendorInputType, type:" + type);
        if (type > 7 || type < 0) {
            HiSightLog.error(TAG, "addVendorInputType bad parameter:" + type);
        }
        vendorInputTypes.put(type, new Boolean(true));
    }

    /**
     * mark an input category as supported
     *
     * @param type the category type, 0~4
     */
    public void addCategoryInputType(int type) {
        // Logged warnings only; the category is stored in every case.
        HiSightLog.error(TAG, "addCategoryInputType, type:" + type);
        if (type > 4 || type < 0) {
            HiSightLog.error(TAG, "addCategoryInputType bad parameter:" + type);
        }
        // For HiCar, any category other than 0 is logged.
        if (type > 0 && deviceType == ADDITIONALLY_TYPE_DEVICE_HICAR) {
            HiSightLog.error(TAG, "addCategoryInputType bad parameter for hiCar:" + type);
        }
        categoryInputTypes.put(type, new Boolean(true));
    }

    /**
     * thread to start remote controller.
     */
    class ControllerThread implements Runnable {
        @Override
        public void run() {
            // On failure the listener has already been told and no reader is started.
            if (!connectSocket()) {
                return;
            }

            // A stop() during the connect stops no readers, so none are started after it and the
            // socket is closed here.
            synchronized (RemoteController.this) {
                if (!running) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        HiSightLog.error(TAG, "Error close");
                    }
                    return;
                }
                // Both readers start inside the lock, so a concurrent stop either sees them
                // assigned or prevents them from starting.
                startEventReader();

                startPacketReader();
            }
        }

        /**
         * Creates a new socket, optionally binds it, tries to connect with one retry, then reports
         * success or failure to the listener.
         */
        private boolean connectSocket() {
            // A new socket per call, so a restart never reuses the socket stop closed.
            socket = new Socket();

            if (!TextUtils.isEmpty(localIp)) {
                try {
                    socket.bind(new InetSocketAddress(localIp, 0));
                } catch (IOException e) {
                    HiSightLog.error(TAG, "IOException.");
                }
            }
            // A retry count of 1 allows two connect attempts, each with a 4000 ms timeout and a
            // 200 ms pause after a failure. In the worst case that is about 8.4 s before
            // onConnectedFail. A failed connect closes its socket, so the retry takes a new one,
            // not bound to localIp; a stop() in between ends the attempts.
            int retryTimes = 1;
            while (!socket.isConnected() && (retryTimes >= 0) && running) {
                try {
                    // Blocks for up to 4000 ms per attempt.
                    socket.connect(new InetSocketAddress(remoteIp, remotePort), 4000);

                } catch (IOException e) {
                    HiSightLog.debug(TAG, "socket connect error.");
                    retryTimes--;
                    // The replacement socket makes isConnected false again; an interrupted sleep
                    // is only logged and the loop goes on.
                    socket = new Socket();
                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException e1) {
                        HiSightLog.error(TAG, "sleep error.");
                    }
                }
            }

            // Both failure branches return false; onConnectedFail is called only when a listener
            // is set.
            if (!socket.isConnected()) {
                HiSightLog.debug(TAG, "socket onConnectedFail.");
                if (listener == null) {
                    HiSightLog.debug(TAG, "mRemoteListener is null.");
                    return false;
                }
                listener.onConnectedFail();
                return false;
            }
            if (listener != null) {
                // Reported before the reader threads start, so events added during the callback
                // are rejected while eventReader is still null.
                listener.onConnectedSuccess();
            }
            return true;
        }

        /**
         * Both flags are set true before the thread starts, so the run loop cannot see a cleared
         * flag from an earlier session.
         */
        private void startEventReader() {
            HiSightLog.debug(TAG, "createInputEventReader");
            eventReader = new InputEventReader();
            eventReader.running = true;
            eventReaderThread = new Thread(eventReader, "EventReader");
            eventReader.dispatching = true;
            eventReaderThread.start();
        }

        /**
         * A new PacketReader starts with running true; only stop clears it.
         */
        private void startPacketReader() {
            HiSightLog.debug(TAG, "crateControllerPacketReader");
            packetReader = new PacketReader();
            packetReaderThread = new Thread(packetReader, "PacketReader");
            packetReaderThread.start();
        }
    }

    /**
     * Key for eventsByDevice; equals and hashCode use only majorDev and minorDev, so equal pairs
     * find the same entry.
     */
    private class DeviceKey {
        int majorDev;

        int minorDev;

        DeviceKey(int aMajor, int aMinor) {
            majorDev = aMajor;
            minorDev = aMinor;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof DeviceKey)) {
                return false;
            }
            DeviceKey key = (DeviceKey) obj;
            return (key.majorDev == majorDev && key.minorDev == minorDev);
        }

        @Override
        public int hashCode() {
            // Use the same prime number scheme as java.util.Arrays#hashCode
            final int prime_num = 31;
            final int init_num = 17;
            int result = init_num;
            // e.g. (4, 0): 17 * 31 + 4 = 531, then 531 * 31 + 0 = 16461.
            result = prime_num * result + majorDev;
            result = prime_num * result + minorDev;
            return result;
        }
    }

    private class InputEventQueue {
        /**
         * Cleared by stop so getNextEvent stops waiting.
         */
        protected boolean running = true;

        /**
         * Unbounded LinkedBlockingQueue shared by addEvent on the caller's thread and getNextEvent
         * on the writer thread.
         */
        private BlockingQueue<RemoteCtrlEvent> queue = new LinkedBlockingQueue<>();

        /**
         * Used both as the poll timeout and the offer timeout.
         */
        private final int timeoutMs = 500;

        /**
         * get the next input event
         */
        public RemoteCtrlEvent getNextEvent() {
            // Once running is false, this returns null without waiting, so the writer loop spins
            // until dispatching is also cleared.
            if (running) {
                try {
                    // Returns null on a timeout; dispatchEvent ignores null, so an idle queue
                    // costs one loop pass per 500 ms.
                    RemoteCtrlEvent nextEvent = queue.poll(timeoutMs, TimeUnit.MILLISECONDS);

                    if (nextEvent == null) {
                        return null;
                    }
                    HiSightLog.performance(TAG, "getNextEvent, timeStamp: " + nextEvent.getEventTime());
                    return nextEvent;
                } catch (InterruptedException e) {
                    HiSightLog.error(TAG, "Interrupted when waiting to read from queue");
                    // An interrupt is treated like a timeout: the event loop simply polls again.
                    return null;
                }
            } else {
                return null;
            }
        }

        /**
         * add the event to the input event queue
         */
        public void addEvent(RemoteCtrlEvent event) {
            // A null event is ignored; the offer's boolean result is not checked.
            if (event != null) {
                try {
                    queue.offer(event, timeoutMs, TimeUnit.MILLISECONDS);
                    HiSightLog.performance(TAG, "addEvent, timeStamp: " + event.getEventTime());
                } catch (InterruptedException e) {
                    HiSightLog.error(TAG, "Interrupted while insert to queuedInputEvents");
                } catch (IllegalArgumentException ie) {
                    HiSightLog.error(TAG, "Illegal Argument Exception ");
                }
            }
        }
    }

    /**
     * takes queued input events and writes them to the socket as remote control packets.
     */
    class InputEventReader extends InputEventQueue implements Runnable {
        /**
         * The run loop continues until stop clears this flag.
         */
        boolean dispatching = true;

        /**
         * Sets no-delay (each small packet goes out at once) and keepalive, then opens the output
         * stream; any failure calls onError and leaves outputStream as it was.
         */
        private void setupSocket() {
            try {
                socket.setTrafficClass(16);
                socket.setTcpNoDelay(true);
                socket.setKeepAlive(true);
                try {
                    outputStream = new DataOutputStream(socket.getOutputStream());
                } catch (IOException e) {
                    if (listener != null) {
                        listener.onError();
                    }
                    HiSightLog.debug(TAG, "socket getOutputStream error.");
                }
            } catch (SocketException e) {
                if (listener != null) {
                    listener.onError();
                }
                HiSightLog.debug(TAG, "socket setKeepAlive error.");
            }
        }

        /**
         * Routes by runtime class to the packer, which writes to the given stream; only key events
         * also receive deviceType.
         */
        private void dispatchEvent(RemoteCtrlEvent aEvent, DataOutputStream aOutputStream) {
            if (aEvent == null) {
                return;
            }
            try {
                if (aEvent instanceof RemoteCtrlKeyEvent) {
                    HiSightLog.debug(TAG, "handleEvents KeyEvent");
                    UibcEventPacker.getInstance().convertKeyEvent2Uibc(deviceType,
                            ((RemoteCtrlKeyEvent) aEvent).getKeyEvent(),
                            aOutputStream);
                } else if (aEvent instanceof RemoteCtrlMotionEvent) {
                    HiSightLog.debug(TAG, "handleEvents MotionEvent");
                    UibcEventPacker.getInstance().convertMotionEvent2Uibc(
                            ((RemoteCtrlMotionEvent) aEvent).getMotionEvent(),
                            aOutputStream);
                } else if (aEvent instanceof RemoteCtrlVirtualKeyEvent) {
                    HiSightLog.debug(TAG, "handleEvents RemoteCtrlVirtualKeyEvent");
                    UibcEventPacker.getInstance().convertVirtualKeyEvent2Uibc(
                            (RemoteCtrlVirtualKeyEvent) aEvent,
                            aOutputStream);
                } else if (aEvent instanceof RemoteCtrlInputMethodEvent) {
                    HiSightLog.debug(TAG, "handleEvents RemoteCtrlInputMethodEvent");
                    UibcEventPacker.getInstance().convertVirtualInputEvent2Uibc(
                            (RemoteCtrlInputMethodEvent) aEvent,
                            aOutputStream);
                } else if (aEvent instanceof RemoteCtrlWheelEvent) {
                    HiSightLog.debug(TAG, "handleEvents RemoteCtrlWheelEvent");
                    UibcEventPacker.getInstance().convertWheelEvent2Uibc(
                            (RemoteCtrlWheelEvent) aEvent,
                            aOutputStream);
                } else {
                    HiSightLog.error(TAG, "Unknown Input event");
                }
            } catch (IOException e) {
                HiSightLog.error(TAG, "convertEvent2UibcFormat write error");
                if (listener != null) {
                    listener.onError();
                }
            }
        }

        @Override
        public void run() {
            HiSightLog.debug(TAG, "InputEventReader run");
            setupSocket();
            // Each pass takes at most one event; after running is cleared, passes return at once
            // until dispatching is also cleared.
            while (dispatching) {
                dispatchEvent(getNextEvent(), outputStream);
            }
        }
    }

    /**
     * reads control packets from the socket.
     */
    class PacketReader implements Runnable {
        /**
         * Cleared only by stop; the loop checks it once per read.
         */
        boolean running = true;

        /**
         * On failure onError is called and inputStream keeps its earlier value.
         */
        private void openInputStream() {
            HiSightLog.debug(TAG, "getInputStream");
            try {
                inputStream = new DataInputStream(socket.getInputStream());
            } catch (IOException e) {
                if (listener != null) {
                    listener.onError();
                }
                HiSightLog.debug(TAG, "socket getInputStream error.");
            }
        }

        @Override
        public void run() {
            openInputStream();
            while (running) {
                // Read the packet from the socket stream
                try {
                    // A read error calls onError and the loop continues.
                    UibcEventPacker.getInstance().readPacket(inputStream);
                } catch (IOException e) {
                    HiSightLog.error(TAG, "read packet error");
                    if (listener != null) {
                        listener.onError();
                    }
                }
                // Wait for a 3 ms before reading the next event.
                try {
                    // The pause also follows a failed read, so repeated errors are spaced at least
                    // 3 ms apart.
                    Thread.sleep(3L);
                } catch (InterruptedException e) {
                    HiSightLog.error(TAG, "sleep error");
                }
            }
        }
    }
}
