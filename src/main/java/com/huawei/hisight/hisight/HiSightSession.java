/*
 * Runs one projection receive session as a hierarchical state machine. Public methods check the
 * current state and post messages, and the nested State classes handle those messages on the
 * machine's looper. A connect builds local parameters and starts the negotiator (RtspCtl), then
 * waits up to 30 000 ms in ConnectingState for a setup request. That request starts the media
 * stream, optional time sync and optional remote control, whose listeners answer with
 * MSG_SETUP_SUCCESS or MSG_SETUP_FAILED. Once setup is done the machine enters PausedState under
 * ConnectedState and moves between Paused and Playing on local or peer play and pause requests.
 * Disconnects pass through DisconnectingState, or go straight to DisconnectedState on timeout or
 * setup failure, and reportState turns each change into a callback on HiSightManager.
 */
package com.huawei.hisight.hisight;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.huawei.castpluskit.DisplayInfo;
import com.huawei.castpluskit.Event;
import com.huawei.castpluskit.HiSightCapability;
import com.huawei.castpluskit.IAvSyncCallback;
import com.huawei.castpluskit.IRemoteCtrlEventProcessor;
import com.huawei.castpluskit.ProjectionDevice;
import com.huawei.castpluskit.RemoteCtrlEvent;
import com.huawei.castpluskit.RemoteCtrlKeyEvent;
import com.huawei.hisight.core.HiSightLog;
import com.huawei.hisight.core.HiSightUtils;
import com.huawei.hisight.core.State;
import com.huawei.hisight.core.StateMachine;
import com.huawei.hisight.devices.DeviceManager;
import com.huawei.hisight.hisight.media.MediaFormats;
import com.huawei.hisight.hisight.media.MediaListener;
import com.huawei.hisight.hisight.media.MediaManager;
import com.huawei.hisight.hisight.media.receiver.FtSocket;
import com.huawei.hisight.hisight.protocol.PeerController;
import com.huawei.hisight.hisight.protocol.QualityListener;
import com.huawei.hisight.hisight.rtcp.RtcpController;
import com.huawei.hisight.hisight.rtcp.RtspCtl;
import com.huawei.hisight.hisight.rtsp.RemoteControlConfig;
import com.huawei.hisight.hisight.remote.RemoteController;
import com.huawei.hisight.hisight.remote.RemoteListener;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * huaweitv hisight session
 */
public class HiSightSession extends StateMachine {
    private static final String TAG = "HiSight-HiSightSession";

    /**
     * Message codes posted by the public methods and the module listeners. Each State's
     * processMessage switches on them, and a code a state returns false for climbs to its parent
     * and finally reaches DefaultState, which consumes it.
     */
    private static final int MSG_CONNECT = 1;

    private static final int MSG_SETUP = 2;

    private static final int MSG_SETUP_SUCCESS = 3;

    private static final int MSG_SETUP_FAILED = 4;

    private static final int MSG_SETUP_DONE = 5;

    private static final int MSG_SET_SURFACE = 6;

    private static final int MSG_PLAY = 7;

    private static final int MSG_PAUSE = 8;

    private static final int MSG_SET_RC_PARA = 9;

    private static final int MSG_PLAY_REQ = 10;

    private static final int MSG_PLAY_RSP = 11;

    private static final int MSG_PAUSE_REQ = 12;

    private static final int MSG_PAUSE_RSP = 13;

    private static final int MSG_DISCONNECT = 14;

    /**
     * Posted with a 30 000 ms delay on connect. It is removed by a setup request, a disconnect or
     * completed setup, and only ConnectingState acts on it.
     */
    private static final int MSG_SETUP_TIMEOUT = 15;

    private static final int MSG_NOTIFY_OFFSET = 16;

    private static final int MSG_STOP_VTP_DELAY = 18;

    private static final int MSG_DISCOVERY_START = 19;

    private static final int MSG_DISCOVERY_STOP = 20;

    private static final int MSG_DESTROY = 21;

    private static final int MSG_DETECTION_START = 22;

    private static final int MSG_HUAWEITV_ENTER_PIC_IN_PIC = 28;

    private static final int MSG_HUAWEITV_EXIT_PIC_IN_PIC = 29;

    /**
     * Reporting codes used only by reportState and stateName. They are separate from the State
     * objects below and never drive transitions.
     */
    private static final int STATE_DISCONNECTED = 100;

    private static final int STATE_CONNECTING = 101;

    private static final int STATE_CONNECTED = 102;

    private static final int STATE_PLAYING = 103;

    private static final int STATE_PAUSED = 104;

    private static final int STATE_DISCONNECTING = 105;

    /**
     * Module ids carried in arg1 of setup success and failure messages and in onModuleEvent.
     * MODULE_MEDIA and MODULE_REMOTE_CONTROL select which ModuleState ConnectingState updates.
     */
    private static final int MODULE_RTSP = 1000;

    private static final int MODULE_MEDIA = 1001;

    private static final int MODULE_REMOTE_CONTROL = 1002;

    private static final int MODULE_CAST_CONTROL = 1003;

    /**
     * buildParams always sets the version to this value. PausedState requires at least this value
     * before stopping or restarting VTP.
     */
    private static final double AVAILABLE_VTP_VERSION = 1.1;

    /**
     * delay before stopping VTP while paused
     */
    private static final long TIMEOUT_MILLIS = 60000L;

    /**
     * connect negotiation timeout
     */
    private static final long NEGOTIATION_WAIT_TIME = 30000L;

    private final int sessionId;

    /**
     * Used for the Wi-Fi checks in buildParams and handed to MediaManager.
     */
    private Context context;

    private final int pid;

    /**
     * Shared registry taken from the manager. connectDevice adds the device, and DefaultState or
     * DisconnectedState.enter removes it again.
     */
    private DeviceManager deviceManager;

    /**
     * Negotiation controller; its callbacks arrive through ModuleListener, and states call
     * teardown on it when a connection ends.
     */
    private RtspCtl negotiator;

    private MediaManager mediaManager;

    private RemoteController remoteCtrl;

    /**
     * Time-sync controller, started in handleSetup only for a positive rtcp port; its offsets come
     * back through ReportListener as MSG_NOTIFY_OFFSET.
     */
    private RtcpController timeSync;

    private HiSightManager callback;

    /**
     * Device of the current connection: set on MSG_CONNECT in DisconnectedState, read by the
     * listeners for callbacks, and cleared when DisconnectedState is entered.
     */
    private ProjectionDevice device;

    /**
     * Local capability for the next connect. setCapability accepts it only while disconnected;
     * buildParams and requestSetup read it, and both fall back to defaults when it is null.
     */
    private HiSightCapability capability;

    /**
     * The constructor wires these instances so that pausedState and playingState are children of
     * connectedState and every other state sits under defaultState.
     */
    private State defaultState = new DefaultState();

    private State disconnectedState = new DisconnectedState();

    private State connectingState = new ConnectingState();

    private State connectedState = new ConnectedState();

    private State pausedState = new PausedState();

    private State playingState = new PlayingState();

    private State disconnectingState = new DisconnectingState();

    /**
     * Never reassigned in this class, so whether handleSetup starts time sync depends only on the
     * negotiated rtcp port.
     */
    private boolean timeSyncEnabled = true;

    /**
     * Filled with 101, 102 and 103 by initFeatureSet and copied into the parameters of every
     * connect by buildParams.
     */
    private Set<Integer> featureSet = new HashSet<>();

    /**
     * Media sink description from the negotiated setup; handleSetup stores it and passes it to
     * remoteCtrl.start.
     */
    private MediaFormats mediaParams;

    /**
     * Holds the last value passed to reportState and is used only to suppress repeat
     * callbacks. It is separate from the state machine's current state.
     */
    private int state = STATE_DISCONNECTED;

    /**
     * Set only after the media stream has started in handleSetup, and cleared on entering
     * DisconnectedState. PausedState checks it for null before any VTP decision.
     */
    private RemoteControlConfig negotiatedParams;

    /**
     * True between a successful PlayingState.enter and PlayingState.exit; sendRemoteCtrlEvent
     * reads it outside the message loop.
     */
    private boolean playing;

    /**
     * True while the machine is inside ConnectedState or one of its children: set on enter and
     * cleared on exit. It gates A/V sync reads and writes and key events.
     */
    private boolean mediaConnected;

    public HiSightSession(Context context, Looper looper, int pid, int sessionId,
        HiSightManager callback) {
        // The machine name includes pid. Each listener below is an inner class, so module
        // callbacks post to this session's queue.
        super(looper, "HiSight-" + pid);
        this.context = context;
        this.pid = pid;
        this.sessionId = sessionId;
        this.callback = callback;
        // The manager must be non-null here. Its device manager and callback manager are taken
        // once, at construction.
        this.deviceManager = callback.getDeviceManager();
        this.mediaManager = new MediaManager(context, pid, new MediaStateListener(),
            callback.getCallbackManager());
        this.remoteCtrl = new RemoteController(new RemoteControlListener());
        this.negotiator = new RtspCtl(new ModuleListener());
        this.timeSync = new RtcpController(new ReportListener());
        // Features are loaded before any connect can run, so buildParams always finds the full
        // set.
        initFeatureSet();
        addState(defaultState);
        addState(disconnectedState, defaultState);
        addState(connectingState, defaultState);
        addState(connectedState, defaultState);
        addState(pausedState, connectedState);
        addState(playingState, connectedState);
        addState(disconnectingState, defaultState);
        // This is the inherited State transition, not reportState. It
        // selects the initial state rather than reporting one.
        transitionTo(disconnectedState);
    }

    /**
     * Destroys the session: releases the media manager and quits the state machine.
     */
    void destroy() {
        HiSightLog.debug(TAG, "destroy");
        // No state other than DefaultState handles MSG_DESTROY, so the media manager is released
        // from whichever state is current when the message is processed; quit() is called after
        // the post.
        sendMessageWhat(MSG_DESTROY);
        quit();
    }

    /**
     * setRemoteCtrlProcessor
     * @param processor IRemoteCtrlEventProcessor
     */
    public void setRemoteCtrlProcessor(IRemoteCtrlEventProcessor processor) {
        remoteCtrl.setEventProcessor(processor);
    }

    /**
     * Sets the remote control window.
     * @param winWidth winWidth
     * @param winHeight winHeight
     * @param winX winX
     * @param winY winY
     * @return boolean
     */
    boolean setRcWindow(int winWidth, int winHeight, int winX, int winY) {
        // Accepted while connecting as well: ConnectingState defers MSG_SET_RC_PARA and replays it
        // later, and ConnectedState applies it through applyRcParams. A true result only means the
        // message was posted.
        if (isConnectedOrConnecting()) {
            Bundle bundle = new Bundle();
            bundle.putInt("winWidth", winWidth);
            bundle.putInt("winHeight", winHeight);
            bundle.putInt("winX", winX);
            bundle.putInt("winY", winY);
            sendMessageWithObj(MSG_SET_RC_PARA, bundle);
            return true;
        }
        HiSightLog.debug(TAG, "state error . " + this.getCurrentStateName());
        return false;
    }

    /**
     * Handles picture-in-picture json data.
     * @param action 0 exits picture-in-picture, 1 enters it, 2 checks for the disconnected state
     * @param jsonData json data for the action, such as the video width and height
     * @return true if success
     */
    boolean inputJsonData(int action, String jsonData) {
        HiSightLog.info(TAG, "inputJsonDataForCast in, event is " + action
            + ", jsonData is " + jsonData);
        // Actions 0 and 1 post without checking the state. Only ConnectedState and its children
        // handle the picture-in-picture messages, so in any other state DefaultState drops them
        // while true is still returned. Action 2 is a pure query that posts nothing.
        if (action == 0) {
            if (jsonData == null) {
                return false;
            }
            sendMessageWithObj(MSG_HUAWEITV_EXIT_PIC_IN_PIC, jsonData);
        } else if (action == 1) {
            sendMessageWhat(MSG_HUAWEITV_ENTER_PIC_IN_PIC);
        } else if (action == 2) {
            if (getCurrentState() instanceof DisconnectedState) {
                return true;
            }
            HiSightLog.error(TAG, "inputJsonDataForCast return directly.");
            return false;
        } else {
            HiSightLog.error(TAG, "ERROR : inputJsonDataForCast out without matched event");
            return false;
        }
        return true;
    }

    /**
     * Writes A/V sync data to the media manager.
     * @param type data type
     * @param data A/V sync data
     * @return setAvsyncResult
     */
    boolean writeAvSyncData(int type, long[] data) {
        // mediaConnected is read outside the machine's queue, so the check reflects the last
        // ConnectedState enter or exit.
        if (mediaConnected) {
            return mediaManager.writeAvSyncData(type, data);
        }
        return false;
    }

    /**
     * setSurface
     * @param surface set surface
     * @return boolean
     */
    boolean setSurface(Surface surface) {
        HiSightLog.debug(TAG, "setSurface  " + surface);

        // Invalid surfaces are rejected before the state check. A valid surface is posted only
        // when connected, and ConnectedState hands it to the media manager for Paused and Playing
        // alike.
        if (surface == null || !surface.isValid()) {
            HiSightLog.debug(TAG, "setSurface fail,because of invalid surface");
            return false;
        }

        if (isConnected()) {
            sendMessageWithObj(MSG_SET_SURFACE, surface);
            return true;
        }
        HiSightLog.error(TAG, "setSurface return false. " + this.getCurrentStateName());
        return false;
    }

    /**
     * setCapability
     * @param capability capability
     * @return boolean
     */
    boolean setCapability(HiSightCapability capability) {
        HiSightLog.debug(TAG, "set capability " + capability);
        // Rejected outside DisconnectedState so that a running negotiation never sees its
        // capability change. The stored value takes effect on the next MSG_CONNECT.
        if (capability == null || (!(getCurrentState() instanceof DisconnectedState))) {
            HiSightLog.error(TAG, "setCapability return directly.");
            return false;
        }
        this.capability = capability;
        return true;
    }

    /**
     * setAvSyncCallback
     * @param callback IAvSyncCallback
     * @return AvSyncBoolean
     */
    boolean setAvSyncCallback(IAvSyncCallback callback) {
        return mediaManager.addAvSyncCallback(callback);
    }

    /**
     * connectDevice
     * @param device device
     * @return boolean
     */
    boolean connectDevice(ProjectionDevice device) {
        HiSightLog.debug(TAG, "connectDevice: " + device + ", state " + this.getCurrentStateName());
        // The device is registered before MSG_CONNECT is posted. If the machine has left
        // DisconnectedState by the time the message runs, DefaultState's MSG_CONNECT case removes
        // the device again, so the registry never keeps a device that did not connect.
        if (device == null || (!device.isValidDevice()) || (!(getCurrentState() instanceof DisconnectedState))) {
            HiSightLog.error(TAG, "connectDevice return directly.");
            return false;
        }
        deviceManager.addDevice(device);
        sendMessageWithObj(MSG_CONNECT, device);
        return true;
    }

    /**
     * sendRemoteCtrlEvent
     * @param remoteCtrlEvent remote ctrl event
     * @return true if the event was accepted while playing
     */
    public boolean sendRemoteCtrlEvent(RemoteCtrlEvent remoteCtrlEvent) {
        // Input events need PlayingState, while key events below need only the ConnectedState
        // subtree, so key events are also accepted while paused.
        if (playing) {
            return remoteCtrl.addInputEvent(remoteCtrlEvent);
        }
        HiSightLog.debug(TAG, "send remote ctrl event state error." + this.getCurrentStateName());
        return false;
    }

    /**
     * sendRemoteCtrlKeyEvent
     * @param keyEvent key event
     * @return sendResult
     */
    boolean sendRemoteCtrlKeyEvent(RemoteCtrlKeyEvent keyEvent) {
        if (mediaConnected) {
            return remoteCtrl.addInputEvent(keyEvent);
        }
        HiSightLog.debug(TAG, "state error. " + this.getCurrentStateName());
        return false;
    }

    /**
     * Reads A/V sync data from the media manager.
     * @param type data type
     * @return A/V sync data, or null when media is not connected
     */
    long[] readAvSyncData(int type) {
        if (mediaConnected) {
            return mediaManager.readAvSyncData(type);
        }
        return null;
    }

    /**
     * Gives names for the log line every State prints in processMessage; a code without a case
     * prints as "unknown " followed by the number.
     */
    @Override
    public String whatToString(int what) {
        switch (what) {
            case MSG_CONNECT:
                return "MSG_CONNECT";
            case MSG_SETUP:
                return "MSG_SETUP";
            case MSG_SETUP_SUCCESS:
                return "MSG_SETUP_SUCCESS";
            case MSG_SETUP_FAILED:
                return "MSG_SETUP_FAILED";
            case MSG_SETUP_DONE:
                return "MSG_SETUP_DONE";
            case MSG_SET_SURFACE:
                return "MSG_SET_SURFACE";
            case MSG_PLAY:
                return "MSG_PLAY";
            case MSG_PAUSE:
                return "MSG_PAUSE";
            case MSG_SET_RC_PARA:
                return "MSG_SET_RC_PARA";
            case MSG_PLAY_REQ:
                return "MSG_PLAY_REQ";
            case MSG_PLAY_RSP:
                return "MSG_PLAY_RSP";
            case MSG_PAUSE_REQ:
                return "MSG_PAUSE_REQ";
            case MSG_PAUSE_RSP:
                return "MSG_PAUSE_RSP";
            case MSG_DISCONNECT:
                return "MSG_DISCONNECT";
            case MSG_NOTIFY_OFFSET:
                return "MSG_NOTIFY_OFFSET";
            case MSG_STOP_VTP_DELAY:
                return "MSG_STOP_VTP_DELAY";
            case MSG_DISCOVERY_START:
                return "MSG_DISCOVERY_START";
            case MSG_DISCOVERY_STOP:
                return "MSG_DISCOVERY_STOP";
            case MSG_DETECTION_START:
                return "MSG_DETECTION_START";
            case MSG_HUAWEITV_ENTER_PIC_IN_PIC:
                return "MSG_HUAWEITV_ENTER_PIC_IN_PIC";
            case MSG_HUAWEITV_EXIT_PIC_IN_PIC:
                return "MSG_HUAWEITV_EXIT_PIC_IN_PIC";
            default:
                return "unknown " + what;
        }
    }

    /**
     * removeAvSyncCallback
     * @param callback avsynccallback
     * @return AvSyncBoolean
     */
    boolean removeAvSyncCallback(IAvSyncCallback callback) {
        return mediaManager.removeAvSyncCallback(callback);
    }

    /**
     * play request
     * @return boolean
     */
    boolean play(ProjectionDevice device) {
        HiSightLog.debug(TAG, "play " + device);
        // The device argument is only checked for null, and the message carries no device.
        // PausedState acts on MSG_PLAY, while in PlayingState it reaches DefaultState and is
        // dropped.
        if (device == null) {
            HiSightLog.debug(TAG, "play return directly. ");
            return false;
        }
        if (isConnected()) {
            sendMessageWhat(MSG_PLAY);
            return true;
        }
        HiSightLog.error(TAG, "play return false. " + this.getCurrentStateName());
        return false;
    }

    boolean pause(ProjectionDevice device) {
        HiSightLog.debug(TAG, "pause " + device);
        if (device == null) {
            HiSightLog.debug(TAG, "pause return directly. ");
            return false;
        }
        // Posted in any connected state, but only PlayingState acts on MSG_PAUSE. In PausedState
        // it reaches DefaultState and is dropped, so a second pause does not restart the VTP
        // timer.
        if (isConnected()) {
            sendMessageWithObj(MSG_PAUSE, device);
            return true;
        }
        HiSightLog.error(TAG, "pause return false. " + this.getCurrentStateName());
        return false;
    }

    boolean disconnect(ProjectionDevice device) {
        HiSightLog.debug(TAG, "disconnect " + device);
        // From ConnectingState or the ConnectedState subtree the message triggers a teardown, is
        // deferred, and is replayed in DisconnectingState, which stops media, time sync and remote
        // control.
        if (device == null || getCurrentState() instanceof DisconnectedState
            || getCurrentState() instanceof DisconnectingState) {
            HiSightLog.debug(TAG, "disconnect return directly. ");
            return false;
        }
        sendMessageWithObj(MSG_DISCONNECT, device);
        return true;
    }

    private RemoteControlConfig buildParams(HiSightCapability capability,
        ProjectionDevice config) {
        // Assembles the parameters handed to the negotiator on connect: a fixed version and the
        // device type, an optional VTP mode, the capability fields, the feature set, remote
        // control capability, and then the Wi-Fi frequency and media capability.
        RemoteControlConfig params = new RemoteControlConfig();
        params.setVersion(AVAILABLE_VTP_VERSION);
        params.setDeviceType(config.getDeviceType());
        HiSightLog.debug(TAG, "init param device: " + params.getDeviceType());

        // VTP mode 2 is set only with VTP support and a Wi-Fi link that is not 2.4 GHz.
        // PausedState uses hasVtpMode to decide whether VTP may be stopped.
        if (FtSocket.isVtpSupported() && (!HiSightUtils.is24GHzWifi(context))) {
            // VTP
            params.setVtpMode(2);
            HiSightLog.debug(TAG, "init sink support vtp flag " + params.getVtpMode());
        }

        // Capability values are applied after the VTP mode; initParams writes only video, screen
        // and codec fields, so it cannot change the mode.
        initParams(capability, params);
        // The feature set travels in getFeatureSet(); executeFeatureSet later looks for 102 there on the
        // negotiated params.
        for (Integer feature: featureSet) {
            HiSightLog.debug(TAG, "init feature set " + feature.toString());
            params.getFeatureSet().add(feature);
        }

        if (remoteCtrl != null) {
            remoteCtrl.applyCapability(params);
        }
        if (mediaManager != null && context != null) {
            // Frequency and media capability are measured at connect time, so they reflect the
            // Wi-Fi link at the moment of each connect.
            int frequency = HiSightUtils.getCurrentWiFiFrequency(context);
            params.setWifiFrequency(frequency);
            params.setMediaCapability(mediaManager.getMediaCapability(config.getDeviceType()));
            HiSightLog.debug(TAG,
                "init frequency " + frequency + ",media capability " + params.getMediaCapability());
        }
        return params;
    }

    private void applyRcParams(Bundle bundle) {
        // All four keys must be present. A missing key logs which one is absent and leaves the
        // remote controller's display unchanged; setRcWindow always writes all four.
        if (bundle.containsKey("winWidth")) {
            int winWidth = bundle.getInt("winWidth");
            if (bundle.containsKey("winHeight")) {
                int winHeight = bundle.getInt("winHeight");
                if (bundle.containsKey("winX")) {
                    int winX = bundle.getInt("winX");
                    if (bundle.containsKey("winY")) {
                        int winY = bundle.getInt("winY");
                        remoteCtrl.setDisplayParams(winWidth, winHeight, winX, winY);
                    } else {
                        HiSightLog.error(TAG, "MSG_SET_RC_PARA in, but unable to get winY");
                    }
                } else {
                    HiSightLog.error(TAG, "MSG_SET_RC_PARA in, but unable to get winX");
                }
            } else {
                HiSightLog.error(TAG, "MSG_SET_RC_PARA in, but unable to get winHeight");
            }
        } else {
            HiSightLog.error(TAG, "MSG_SET_RC_PARA in, but unable to get winWidth");
        }
    }

    private void initParams(HiSightCapability capability, RemoteControlConfig params) {
        // With a null capability the parameters keep whatever RemoteControlConfig holds by
        // default.
        if (capability == null) {
            HiSightLog.debug(TAG, "init using default value: " + params.describeCodecs());
            return;
        }
        // Width and height are copied only as a pair of positive values: a capability of 1280 by 0
        // leaves both defaults in place.
        if ((capability.getVideoWidth() > 0) && (capability.getVideoHeight() > 0)) {
            params.setWidth(capability.getVideoWidth());
            params.setHeight(capability.getVideoHeight());
        }
        // A zero GOP or fps keeps the default. The fields below are copied as they are, zero
        // included.
        if (capability.getVideoGop() != 0) {
            params.setGop(capability.getVideoGop());
        }
        if (capability.getVideoFps() != 0) {
            params.setFps(capability.getVideoFps());
        }
        params.setCodecs(capability.getVideoCodecType());
        params.setScreenWidth(capability.getScreenWidth());
        params.setScreenHeight(capability.getScreenHeight());
        params.setDpi(capability.getDisplayDpi());
        params.setBitrate(capability.getVideoBitrate());
        params.setMinBitrate(capability.getMinVideoBitrate());
        params.setMaxBitrate(capability.getMaxVideoBitrate());
        params.setCodecConfigureFlag(capability.getMediaCodecConfigureFlag());
        params.setIntParams(capability.getMediaFormatIntegerMap());
        params.setFloatParams(capability.getMediaFormatFloatMap());
        params.setLongParams(capability.getMediaFormatLongMap());
        params.setStringParams(capability.getMediaFormatStringMap());
        HiSightLog.debug(TAG, "init param: " + params.describeCodecs());
    }

    private void executeFeatureSet(RemoteControlConfig params) {
        HiSightLog.debug(TAG, "execute feature set.");
        // feature 102 schedules the stream detection
        if (containsFeature(params.getFeatureSet(), 102)) {
            negotiator.scheduleDetection();
        }
    }

    private boolean containsFeature(Set<Integer> features, int value) {
        // The empty check short-circuits before contains. For the set {101, 102, 103} and a value
        // of 102 it returns true.
        return ((!features.isEmpty()) && features.contains(Integer.valueOf(value)));
    }

    private void reportState(int newState) {
        HiSightLog.debug(TAG, "send state " + stateName(newState)
            + ", lasted state: " + stateName(state));
        // The stored state changes only when a callback exists and the value differs, so with a
        // null callback later calls are still compared against the old value. For example,
        // onModuleFailed reports STATE_DISCONNECTED, DisconnectedState.enter then reports it
        // again, and the second call is suppressed.
        if ((this.state != newState) && (callback != null)) {
            this.state = newState;
            int stateEvent;
            switch (newState) {
                case STATE_DISCONNECTED:
                    stateEvent = 4004;
                    break;
                case STATE_CONNECTING:
                    // The connecting report goes out through onDeviceEvent and returns early;
                    // every other mapped state reaches the single onStateChanged call below.
                    this.callback.onDeviceEvent(pid, 4012,
                        this.device, "", 0);
                    return;
                case STATE_CONNECTED:
                    stateEvent = 4003;
                    break;
                case STATE_PLAYING:
                    stateEvent = 4005;
                    break;
                case STATE_PAUSED:
                    stateEvent = 4006;
                    break;
                default:
                    return;
            }
            callback.onStateChanged(pid, stateEvent, this.device);
        }
    }

    private String stateName(int state) {
        // Supplies names for reportState's log line only.
        switch (state) {
            case STATE_DISCONNECTED:
                return "STATE_DISCONNECTED";
            case STATE_CONNECTING:
                return "STATE_CONNECTING";
            case STATE_CONNECTED:
                return "STATE_CONNECTED";
            case STATE_PLAYING:
                return "STATE_PLAYING";
            case STATE_PAUSED:
                return "STATE_PAUSED";
            case STATE_DISCONNECTING:
                return "STATE_DISCONNECTING";
            default:
                return "unknown " + state;
        }
    }

    private boolean isConnected() {
        // Tests the class of the current state. Public methods check this before posting, so the
        // message can still arrive after a transition and then fall through to DefaultState.
        return getCurrentState() instanceof PlayingState
            || getCurrentState() instanceof PausedState
            || getCurrentState() instanceof ConnectedState;
    }

    private boolean isConnectedOrConnecting() {
        return isConnected() || getCurrentState() instanceof ConnectingState;
    }

    private void initFeatureSet() {
        featureSet.add(101);
        featureSet.add(102);
        featureSet.add(103);
    }

    /**
     * Per-module startup progress kept by ConnectingState. IDLE means the module was not started,
     * STARTING follows a start call, and SUCCESS or FAILED comes from the module's listener.
     */
    private enum ModuleState {
        STATE_IDLE, STATE_STARTING, STATE_START_SUCCESS, STATE_START_FAILED;

        private static final ModuleState[] STATE_VALUES =
            new ModuleState[]{ModuleState.STATE_IDLE, ModuleState.STATE_STARTING,
                ModuleState.STATE_START_SUCCESS, ModuleState.STATE_START_FAILED};
    }

    /**
     * Root of every other state. It returns true for every message, so anything left unhandled by
     * the current chain is consumed here.
     */
    private class DefaultState extends State {
        final HiSightSession owner;

        private DefaultState() {
            super("HiSight-" + pid, "DefaultState");
            owner = HiSightSession.this;
        }

        public boolean processMessage(Message msg) {
            HiSightLog.debug(TAG, "DefaultState " + owner.whatToString(msg.what));
            switch (msg.what) {
                case MSG_CONNECT:
                    // A MSG_CONNECT that reaches here was not taken by DisconnectedState, so the
                    // device that connectDevice registered is removed again.
                    ProjectionDevice deviceInfo = (ProjectionDevice) msg.obj;
                    deviceManager.removeDevice(deviceInfo);
                    break;
                case MSG_DESTROY:
                    // Release happens only here, so it covers every state.
                    mediaManager.release();
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    private class DisconnectedState extends State {
        final HiSightSession owner;

        private DisconnectedState() {
            super("HiSight-" + pid, "DisconnectedState");
            owner = HiSightSession.this;
        }

        public void enter() {
            // Runs on the initial transition and after every disconnect. The disconnect callback
            // fires only if a device was set, and the device is cleared after the report so that
            // the callback still receives it.
            HiSightLog.debug(TAG, "DisconnectedState enter.");
            HiSightSession.this.negotiatedParams = null;
            if (HiSightSession.this.device != null) {
                deviceManager.removeDevice(HiSightSession.this.device);
                reportState(STATE_DISCONNECTED);
                HiSightSession.this.device = null;
            }
            // The media manager is stopped on every entry, with or without a device.
            mediaManager.stop();
        }

        public boolean processMessage(Message msg) {
            HiSightLog.debug(TAG, "DisconnectedState " + owner.whatToString(msg.what));
            switch (msg.what) {
                case MSG_CONNECT:
                    ProjectionDevice config = (ProjectionDevice) msg.obj;
                    if (config != null) {
                        RemoteControlConfig params = buildParams(capability, config);
                        negotiator.setConfig(params);
                        device = config;
                        mediaManager.startVideoCodec(true);
                        // The setup timer is armed before the negotiator starts, so a peer that
                        // never sends a setup request still ends the attempt after 30 000 ms.
                        sendMessageDelayed(obtainMessage(MSG_SETUP_TIMEOUT), NEGOTIATION_WAIT_TIME);
                        reportState(STATE_CONNECTING);
                        transferTo(connectingState);
                        // Started last: the transfer applies when this message ends, and the
                        // negotiation's setup request is taken only in ConnectingState.
                        negotiator.startCtl(config.getLocalIpAddress(), config.getRemoteIpAddress(),
                            config.getSocketPort(), config.getSessionKey());
                    } else {
                        HiSightLog.error(TAG, "device missed, so bad.");
                        deviceManager.removeDevice(config);
                        reportState(STATE_DISCONNECTED);
                    }
                    break;
                case MSG_SETUP_SUCCESS:
                    // A module that finishes starting after the session has already returned to
                    // disconnected reports its success here, and that module is stopped rather
                    // than left running; a late media success also stops time sync.
                    switch (msg.arg1) {
                        case MODULE_MEDIA:
                            mediaManager.stop();
                            timeSync.stop();
                            break;
                        case MODULE_REMOTE_CONTROL:
                            remoteCtrl.stop();
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    return false;
            }
            return true;
        }
    }

    private class ConnectingState extends State {
        final HiSightSession owner;

        /**
         * Reset to IDLE on every enter. onModuleReady and onModuleFailed move only a module that
         * is in STARTING.
         */
        private ModuleState rcState;
        private ModuleState mediaState;

        private ConnectingState() {
            super(TAG, "ConnectingState");
            owner = HiSightSession.this;
        }

        public void enter() {
            HiSightLog.debug(TAG, "ConnectingState enter.");
            mediaState = ModuleState.STATE_IDLE;
            rcState = ModuleState.STATE_IDLE;
        }

        public boolean processMessage(Message msg) {
            HiSightLog.debug(TAG, "ConnectingState " + owner.whatToString(msg.what));
            switch (msg.what) {
                case MSG_SETUP:
                    // The setup request ends the 30 000 ms wait; from here the attempt ends
                    // through module results or a disconnect.
                    removeMessages(MSG_SETUP_TIMEOUT);
                    handleSetup(msg);
                    break;
                case MSG_SETUP_SUCCESS:
                    onModuleReady(msg.arg1);
                    break;
                case MSG_SETUP_FAILED:
                    onModuleFailed(msg.arg1);
                    break;
                case MSG_SETUP_TIMEOUT:
                    // There is no reportState call here; DisconnectedState.enter sends the
                    // disconnect callback because device is still set.
                    negotiator.teardown();
                    transferTo(disconnectedState);
                    break;
                case MSG_DISCONNECT:
                    removeMessages(MSG_SETUP_TIMEOUT);
                    negotiator.teardown();
                    // Deferred so that DisconnectingState, once entered, receives the same message
                    // and stops the modules.
                    deferMessage(msg);
                    transferTo(disconnectingState);
                    break;
                // Requests that arrive before setup completes are held and replayed after the next
                // transfer. After a successful setup that is PausedState; otherwise they fall
                // through to DefaultState. Time sync starts in handleSetup, so its first offset
                // usually comes before setup is done.
                case MSG_NOTIFY_OFFSET:
                case MSG_PLAY:
                case MSG_PAUSE:
                case MSG_PLAY_REQ:
                case MSG_SET_RC_PARA:
                case MSG_PAUSE_REQ:
                case MSG_SET_SURFACE:
                    deferMessage(msg);
                    break;
                default:
                    return false;
            }
            return true;
        }

        public void exit() {
            HiSightLog.debug(TAG, "ConnectingState exit.");
        }

        private void handleSetup(Message msg) {
            // arg1 is the stream port and arg2 the control port from requestSetup, and obj is the
            // negotiated config.
            RemoteControlConfig params = (RemoteControlConfig) msg.obj;
            mediaParams = params.getMediaSink();
            HiSightLog.debug(TAG, "MSG_SETUP negotiation result: " + params);
            // The device's socket port is overwritten with a fixed value before time sync and the
            // media stream receive the device.
            device.setSocketPort(2000);
            Handler handler = null;
            // Time sync runs only when the negotiated rtcp port is positive. Its handler is then
            // passed to the media stream; otherwise the stream gets null.
            if (params.getRtcpPort() > 0 && timeSyncEnabled) {
                timeSync.startSession(device, params.getRtcpPort(),
                    params.getAlgorithmId(),
                    false);
                handler = timeSync.getHandler();
            }
            // A missing stream port (-1) or a failed stream start undoes the time sync started
            // above, tears the negotiation down and disconnects; negotiatedParams stays null on
            // this path.
            if (msg.arg1 == -1 || (!mediaManager.startStream(device, msg.arg1, params, handler))) {
                HiSightLog.error(TAG, "ts port is mandatory in sink.");
                timeSync.stop();
                negotiator.teardown();
                transferTo(disconnectedState);
                return;
            }
            // Stored only after the stream has started, which PausedState's null checks depend on.
            negotiatedParams = params;
            mediaState = ModuleState.STATE_STARTING;
            // With no control port, or when remoteCtrl.start fails, rcState stays IDLE and
            // isSetupDone waits only for media.
            if (msg.arg2 == -1) {
                HiSightLog.debug(TAG, "rc port is -1");
            } else if (remoteCtrl.start(device, mediaParams, msg.arg2, params)) {
                rcState = ModuleState.STATE_STARTING;
            } else {
                HiSightLog.error(TAG, "remote controller start failed.");
            }
            // Feature handling runs after both starts and reads the negotiated feature set, not
            // the local one.
            executeFeatureSet(params);
        }

        private void onModuleReady(int module) {
            // A success for a module that is not in STARTING leaves its state unchanged but still
            // triggers the readiness check. Entering pausedState runs ConnectedState.enter before
            // PausedState.enter, so the connected report goes out before the paused report.
            if (module == MODULE_MEDIA && mediaState == ModuleState.STATE_STARTING) {
                mediaState = ModuleState.STATE_START_SUCCESS;
            }
            if (module == MODULE_REMOTE_CONTROL && rcState == ModuleState.STATE_STARTING) {
                rcState = ModuleState.STATE_START_SUCCESS;
            }
            if (isSetupDone()) {
                removeMessages(MSG_SETUP_TIMEOUT);
                transferTo(pausedState);
            }
        }

        private void onModuleFailed(int module) {
            // Each branch stops the failed module and whichever partner is still starting or
            // already up. Any failure message, even one for a module not in STARTING, then tears
            // down and disconnects.
            if (module == MODULE_MEDIA && mediaState == ModuleState.STATE_STARTING) {
                HiSightLog.error(TAG, "media module setup error.");
                mediaState = ModuleState.STATE_START_FAILED;
                mediaManager.stop();
                timeSync.stop();
                if (rcState == ModuleState.STATE_STARTING
                    || rcState == ModuleState.STATE_START_SUCCESS) {
                    remoteCtrl.stop();
                }
            }
            if (module == MODULE_REMOTE_CONTROL && rcState == ModuleState.STATE_STARTING) {
                HiSightLog.error(TAG, "remote control module setup error.");
                rcState = ModuleState.STATE_START_FAILED;
                remoteCtrl.stop();
                if (mediaState == ModuleState.STATE_STARTING
                    || mediaState == ModuleState.STATE_START_SUCCESS) {
                    mediaManager.stop();
                    timeSync.stop();
                }
            }
            negotiator.teardown();
            // Reported before the transfer, so the report in DisconnectedState.enter matches the
            // stored state and is suppressed.
            reportState(STATE_DISCONNECTED);
            transferTo(disconnectedState);
        }

        private boolean isSetupDone() {
            // Example: media SUCCESS with rc STARTING returns false and waits for the remote
            // controller, while media SUCCESS with rc IDLE returns true.
            if (mediaState == ModuleState.STATE_START_SUCCESS
                && (rcState == ModuleState.STATE_IDLE
                || rcState == ModuleState.STATE_START_SUCCESS)) {
                HiSightLog.debug(TAG, "setup done");
                return true;
            }
            HiSightLog.debug(TAG, "setup not done");
            return false;
        }
    }

    /**
     * Holds the handlers shared by PausedState and PlayingState, which are its children.
     */
    private class ConnectedState extends State {
        final HiSightSession owner;

        private ConnectedState() {
            super("HiSight-" + pid, "ConnectedState");
            owner = HiSightSession.this;
        }

        public void enter() {
            HiSightLog.debug(TAG, "ConnectedState enter. ");
            // Sets the flag checked by the public A/V sync and key-event methods before the
            // connected report is sent.
            mediaConnected = true;
            reportState(STATE_CONNECTED);
        }

        public boolean processMessage(Message msg) {
            HiSightLog.debug(TAG, "ConnectedState " + owner.whatToString(msg.what));
            switch (msg.what) {
                case MSG_SET_SURFACE:
                    Surface surface = (Surface) msg.obj;
                    mediaManager.setSurface(surface);
                    break;
                case MSG_DISCONNECT:
                    negotiator.teardown();
                    deferMessage(msg);
                    transferTo(disconnectingState);
                    break;
                case MSG_NOTIFY_OFFSET:
                    // The offset arrives as a boxed Long from ReportListener.onOffset; offsets
                    // that were deferred while connecting land here.
                    final long offset = (Long) msg.obj;
                    mediaManager.setTimeOffset(offset);
                    break;
                case MSG_SET_RC_PARA:
                    Bundle bundle = (Bundle) msg.obj;
                    if (bundle != null) {
                        applyRcParams(bundle);
                    } else {
                        HiSightLog.debug(TAG, "SET_RC_PARA, bundle null.");
                    }
                    break;
                case MSG_HUAWEITV_ENTER_PIC_IN_PIC:
                    mediaManager.useSourceResolution(2);
                    break;
                case MSG_HUAWEITV_EXIT_PIC_IN_PIC:
                    // A missing key leaves that dimension at 0: {"width":1920} gives
                    // changeResolution(1920, 0, 0). Malformed JSON is logged and consumed without
                    // any resolution change.
                    int videoWidth = 0;
                    int videoHeight = 0;
                    JSONObject json;
                    try {
                        json = new JSONObject((String)msg.obj);
                        if (json.has("width")) {
                            videoWidth = json.getInt("width");
                        }
                        if (json.has("height")) {
                            videoHeight = json.getInt("height");
                        }
                    } catch (JSONException e) {
                        HiSightLog.error(TAG, "ERROR : MSG_HUAWEITV_EXIT_PIC_IN_PIC, JSONException : "
                            + e.toString());
                        return true;
                    }
                    mediaManager.changeResolution(videoWidth, videoHeight, 0);
                    break;
                case MSG_DETECTION_START:
                    // The value from onDetection is the receive-time threshold. On a receive
                    // timeout the manager first gets a device event with value -1; then a
                    // keep-alive is tried, and a failed send tears the negotiation down.
                    final long time = (Long) msg.obj;
                    HiSightLog.debug(TAG, "packet recv time threshold " + time);
                    if (mediaManager.isRecvTimeout(time)) {
                        if (callback != null) {
                            callback.onDeviceEvent(pid,
                                4013,
                                device, "", -1);
                        }
                        if (!negotiator.sendKeepAlive()) {
                            negotiator.teardown();
                        }
                    } else {
                        HiSightLog.debug(TAG, "MSG_DETECTION_START audio stream is normal.");
                    }
                    break;
                default:
                    return false;
            }
            return true;
        }

        public void exit() {
            HiSightLog.debug(TAG, "ConnectedState exit.");
            mediaConnected = false;
        }
    }

    private class PausedState extends State {
        final HiSightSession owner;

        /**
         * True only after VTP was stopped during the current stay in PausedState. It is reset on
         * every enter, so MSG_PLAY restarts VTP only when this state stopped it.
         */
        private boolean pendingResume;

        private PausedState() {
            super("HiSight-" + pid, "PausedState");
            owner = HiSightSession.this;
        }

        public void enter() {
            HiSightLog.debug(TAG, "PausedState enter. ");
            pendingResume = false;
            // If the media manager cannot pause, a disconnect is posted and the reported state
            // stays at connected.
            if (mediaManager.pause()) {
                reportState(STATE_PAUSED);
            } else {
                HiSightLog.error(TAG, "media manager pause error, so disconnect.");
                sendMessageWhat(MSG_DISCONNECT);
            }
        }

        public boolean processMessage(Message msg) {
            HiSightLog.debug(TAG, "PausedState " + owner.whatToString(msg.what));
            switch (msg.what) {
                // Fires 60 000 ms after a local pause from PlayingState. VTP is stopped only when
                // a VTP mode was negotiated and the version is at least 1.1; pendingResume then
                // tells MSG_PLAY to restart it. If the timer fires in any other state, it falls
                // through to DefaultState and is dropped.
                case MSG_STOP_VTP_DELAY:
                    if (negotiatedParams != null
                        && negotiatedParams.hasVtpMode()
                        && negotiatedParams.getVersion() >= AVAILABLE_VTP_VERSION) {
                        mediaManager.stopVtp();
                        pendingResume = true;
                        negotiator.onSinkTrigger(101);
                    }
                    break;
                case MSG_PLAY_RSP:
                    break;
                case MSG_PLAY_REQ:
                    // Peer-initiated play: an event is sent through the callback manager, and the
                    // machine moves to playing without the VTP restart that MSG_PLAY performs.
                    HiSightLog.error(TAG, "ERROR : play without setHiSightSurface");
                    CallbackManager manager = callback.getCallbackManager();
                    if (manager != null) {
                        manager.sendEvent(pid, new Event(4007));
                    }
                    transferTo(playingState);
                    break;
                case MSG_PLAY:
                    // localPort stays -1 unless VTP was stopped here. onSinkPlay then receives -1,
                    // or the port from getLocalPort; when that port is also -1, startVtp is
                    // skipped.
                    int localPort = -1;
                    if (negotiatedParams != null
                        && negotiatedParams.hasVtpMode() && pendingResume
                        && negotiatedParams.getVersion() >= AVAILABLE_VTP_VERSION) {
                        localPort = mediaManager.getLocalPort(device, negotiatedParams.getVtpMode());
                        if (localPort != -1) {
                            Handler handler = null;
                            if (timeSync != null) {
                                handler = timeSync.getHandler();
                                mediaManager.startVtp(device, localPort, negotiatedParams, handler);
                            } else {
                                mediaManager.startVtp(device, localPort, negotiatedParams, handler);
                            }
                        }
                    }
                    negotiator.onSinkPlay(localPort);
                    // Cancels any VTP stop still pending from the last local pause.
                    removeMessages(MSG_STOP_VTP_DELAY);
                    transferTo(playingState);
                    break;
                default:
                    return false;
            }
            return true;
        }
    }

    private class PlayingState extends State {
        final HiSightSession owner;

        private PlayingState() {
            super("HiSight-" + pid, "PlayingState");
            owner = HiSightSession.this;
        }

        public void enter() {
            HiSightLog.debug(TAG, "PlayingState enter. ");
            // playing and the playing report are set only when the media manager starts; otherwise
            // a disconnect is posted and playing stays false.
            if (mediaManager.play()) {
                playing = true;
                reportState(STATE_PLAYING);
            } else {
                HiSightLog.error(TAG, "media manager play error, so disconnect.");
                sendMessageWhat(MSG_DISCONNECT);
            }
        }

        public boolean processMessage(Message msg) {
            HiSightLog.debug(TAG, "PlayingState " + owner.whatToString(msg.what));
            switch (msg.what) {
                case MSG_PAUSE:
                    // A local pause tells the peer first, then arms the VTP timer and moves to
                    // paused. A peer pause (MSG_PAUSE_REQ) moves to paused without arming the
                    // timer.
                    negotiator.pause();
                    scheduleTimeout();
                    break;
                case MSG_PAUSE_REQ:
                    transferTo(pausedState);
                    break;
                case MSG_PAUSE_RSP:
                    break;
                default:
                    return false;
            }
            return true;
        }

        private void scheduleTimeout() {
            // Removing the old timer first keeps at most one pending, so the 60 000 ms count
            // restarts from the latest local pause.
            removeMessages(MSG_STOP_VTP_DELAY);
            sendMessageDelayed(obtainMessage(MSG_STOP_VTP_DELAY), TIMEOUT_MILLIS);
            transferTo(pausedState);
        }

        public void exit() {
            HiSightLog.debug(TAG, "PlayingState exit.");
            // Cleared on every exit, disconnects included, so sendRemoteCtrlEvent stops accepting
            // input.
            playing = false;
        }
    }

    private class DisconnectingState extends State {
        final HiSightSession owner;

        private DisconnectingState() {
            super("HiSight-" + pid, "DisconnectingState");
            owner = HiSightSession.this;
        }

        public void enter() {
            // STATE_DISCONNECTING has no callback event; reportState only records it.
            reportState(STATE_DISCONNECTING);
        }

        public boolean processMessage(Message msg) {
            HiSightLog.debug(TAG, "DisconnectingState " + owner.whatToString(msg.what));
            switch (msg.what) {
                // Receives the MSG_DISCONNECT deferred by ConnectingState or ConnectedState. All
                // three modules are stopped before the final transition, and
                // DisconnectedState.enter then stops media again and reports.
                case MSG_DISCONNECT:
                    mediaManager.stop();
                    timeSync.stop();
                    remoteCtrl.stop();
                    transferTo(disconnectedState);
                    break;
                default:
                    return false;
            }
            return true;
        }
    }

    /**
     * Receives callbacks from the negotiator. Port queries are answered directly, and only in
     * ConnectingState; requests become messages, so every state change happens on the machine's
     * queue.
     */
    private class ModuleListener implements PeerController {
        final HiSightSession owner;

        private ModuleListener() {
            owner = HiSightSession.this;
        }

        @Override
        public int startTransport() {
            if (owner.getCurrentState() instanceof ConnectingState) {
                // Returns the port bound by the media manager, or -1 when the session is no longer
                // connecting.
                return mediaManager.bindSockets(device.getLocalIpAddress());
            }
            return -1;
        }

        @Override
        public int startVtpServer(int streamType) {
            if (owner.getCurrentState() instanceof ConnectingState) {
                return mediaManager.getLocalPort(device, streamType);
            }
            return -1;
        }

        @Override
        public void onModuleEvent(int module, int event, String param) {
            // Invalid input is dropped. Only MODULE_MEDIA events are acted on, by passing the
            // event and param to the media manager; other known modules are only logged.
            if (module == -1 || event == -1 || param == null) {
                HiSightLog.error(TAG, "notify event change fail, module " + module + " event " + event
                    + " param " + param);
                return;
            }
            HiSightLog.debug(TAG, "notify event change module " + module + " event " + event);
            switch (module) {
                case MODULE_RTSP:
                    HiSightLog.debug(TAG, "rtsp notify event change, module " + module);
                    break;
                case MODULE_REMOTE_CONTROL:
                    if (remoteCtrl != null) {
                        HiSightLog.debug(TAG, "remote control notify event change, module "
                            + module);
                    }
                    break;
                case MODULE_CAST_CONTROL:
                    HiSightLog.debug(TAG, "cast control notify event change, module "
                        + module);
                    break;
                case MODULE_MEDIA:
                    if (mediaManager != null) {
                        mediaManager.handleRtspAction(event, param);
                    }
                    break;
                default:
                    HiSightLog.error(TAG, "unknown module notify event change module " + module);
                    break;
            }
        }

        @Override
        public void onDetection(long range) {
            HiSightLog.debug(TAG, "notifyDetection.");
            // range is boxed to a Long, which ConnectedState unboxes; outside the connected states
            // the message is dropped.
            sendMessageWithObj(MSG_DETECTION_START, range);
        }

        @Override
        public void onCustomParamsNegotiation(String who, String params) {
            HiSightLog.info(TAG, "notifyModuleCustomParamsNegotiation in");
            if (mediaManager != null) {
                HiSightLog.debug(TAG, "notify media negotiation.");
                // The params string is handed straight back to the negotiator as the media
                // capability.
                negotiator.setMediaCapability(params);
            }
        }

        @Override
        public void onError() {
            HiSightLog.error(TAG, "notifyError.");
            // Posted without a device object; the disconnect handlers do not read msg.obj.
            sendMessageWhat(MSG_DISCONNECT);
        }

        @Override
        public boolean requestSetup(RemoteControlConfig config, int tsPort, int ctrlPort) {
            // Outside ConnectingState the setup is refused with false. Otherwise the capability's
            // codec flag and format maps overwrite those in config, and the two ports travel as
            // arg1 and arg2 of MSG_SETUP.
            if (owner.getCurrentState() instanceof ConnectingState) {
                HiSightCapability capability = owner.capability;
                if (capability != null && config != null) {
                    config.setCodecConfigureFlag(capability.getMediaCodecConfigureFlag());
                    config.setIntParams(capability.getMediaFormatIntegerMap());
                    config.setFloatParams(capability.getMediaFormatFloatMap());
                    config.setLongParams(capability.getMediaFormatLongMap());
                    config.setStringParams(capability.getMediaFormatStringMap());
                }
                owner.sendMessage(obtainMessage(MSG_SETUP, tsPort, ctrlPort, config));
            } else {
                HiSightLog.error(TAG, "state error, " + owner.getCurrentState());
                return false;
            }
            return true;
        }

        @Override
        public boolean requestPlay() {
            // Also allowed in ConnectingState, where MSG_PLAY_REQ is deferred until setup
            // finishes.
            if (isConnectedOrConnecting()) {
                sendMessageWhat(MSG_PLAY_REQ);
                return true;
            }
            HiSightLog.debug(TAG, "play request failed, state error: " + owner.getCurrentStateName());
            return false;
        }

        @Override
        public boolean requestPause() {
            if (isConnectedOrConnecting()) {
                sendMessageWhat(MSG_PAUSE_REQ);
                return true;
            }
            HiSightLog.debug(TAG, "pause request failed, state error: " + owner.getCurrentStateName());
            return false;
        }

        @Override
        public void onTeardown() {
            sendMessageWhat(MSG_DISCONNECT);
        }
    }

    /**
     * Turns media manager callbacks into messages: connect success or failure become
     * MSG_SETUP_SUCCESS or MSG_SETUP_FAILED tagged MODULE_MEDIA, and a disconnect or data error
     * becomes MSG_DISCONNECT. Error codes and display changes go straight to the manager callback.
     */
    private class MediaStateListener implements MediaListener {
        final HiSightSession owner;

        private String logPrefix = "Media ";

        private MediaStateListener() {
            owner = HiSightSession.this;
        }

        @Override
        public void onConnected() {
            HiSightLog.debug(TAG, logPrefix + "onConnectedSuccess.");
            owner.sendMessageWithArg1(MSG_SETUP_SUCCESS, MODULE_MEDIA);
        }

        @Override
        public void onMediaError(int errorCode) {
            if (callback != null) {
                // Called directly rather than through the queue, so device is read as it stands at
                // that moment.
                callback.onDeviceEvent(pid, 4013, device, "", errorCode);
            }
        }

        @Override
        public void onConnectFail() {
            HiSightLog.debug(TAG, logPrefix + "media onConnectedFail.");
            owner.sendMessageWithArg1(MSG_SETUP_FAILED, MODULE_MEDIA);
        }

        @Override
        public void onDisconnected() {
            HiSightLog.debug(TAG, logPrefix + "media onDisconnected.");
            owner.sendMessageWhat(MSG_DISCONNECT);
        }

        @Override
        public void onError() {
            HiSightLog.debug(TAG, logPrefix + "onDataError ");
            owner.sendMessageWhat(MSG_DISCONNECT);
        }

        @Override
        public void onMediaFormatChange(int videoWidth, int videoHeight) {
            // Skipped when no device is attached or it is a HiCar device.
            if (device == null || device.getDeviceType() == ProjectionDevice.TYPE_HISIGHT_HICAR) {
                return;
            }
            HiSightLog.debug(TAG, "onMediaFormatChange , width:" + videoWidth
                + "height:" + videoHeight);
            // Passes the new decoded width and height to the remote controller.
            remoteCtrl.setVideoDimensions(videoWidth, videoHeight);
        }

        @Override
        public void onMediaIntInfo(int payloadType, int lastSeqNumber, int seqNumber) {
            return;
        }

        @Override
        public void onMediaInts(int[] ints) {
            return;
        }

        @Override
        public void onMediaBytes(byte[] bytes) {
            return;
        }

        @Override
        public void onMediaString(String string) {
            return;
        }

        @Override
        public void onMediaPairInfo(int ssrc, int firstSsrc) {
            return;
        }

        @Override
        public void onDisplayInfoChange(int castMode, int videoWidth, int videoHeight, int deviceRotation,
                                        boolean miraProtocol) {
            HiSightLog.info(TAG, "onHuaweiRtpExpandDisplayInfoChange, displayMode: " + castMode
                + " videoWidth: " + videoWidth + " videoHeight: " + videoHeight
                + " rotation: " + deviceRotation);
            // The device, width, height and rotation are copied into DisplayInfo, and the event
            // goes to onDisplayInfoChanged with the session's pid.
            DisplayInfo metaData = new DisplayInfo();
            metaData.setProjectionDevice(device);
            metaData.setVideoWidth(videoWidth);
            metaData.setVideoHeight(videoHeight);
            metaData.setDeviceRotation(deviceRotation);
            callback.onDisplayInfoChanged(pid, 4016,
                metaData);
        }

        @Override
        public void sendMessage(int eventId, String eventString) {
            // Media-side events reach the peer through the negotiator, tagged MODULE_MEDIA.
            owner.negotiator.sendEventChange(MODULE_MEDIA, eventId, eventString);
        }
    }

    /**
     * Uses the same mapping as the media listener but tags messages MODULE_REMOTE_CONTROL, so
     * ConnectingState can tell which module finished.
     */
    private class RemoteControlListener implements RemoteListener {
        final HiSightSession owner;

        private String logPrefix = "RemoteControl ";

        private RemoteControlListener() {
            owner = HiSightSession.this;
        }

        @Override
        public void onConnectedSuccess() {
            HiSightLog.debug(TAG, logPrefix + "onConnectedSuccess.");
            owner.sendMessageWithArg1(MSG_SETUP_SUCCESS, MODULE_REMOTE_CONTROL);
        }

        @Override
        public void onConnectedFail() {
            HiSightLog.debug(TAG, logPrefix + "media onConnectedFail.");
            owner.sendMessageWithArg1(MSG_SETUP_FAILED, MODULE_REMOTE_CONTROL);
        }

        @Override
        public void onDisconnected() {
            HiSightLog.debug(TAG, logPrefix + "media onDisconnected.");
            owner.sendMessageWhat(MSG_DISCONNECT);
        }

        @Override
        public void onError() {
            HiSightLog.debug(TAG, logPrefix + "onDataError ");
            owner.sendMessageWhat(MSG_DISCONNECT);
        }
    }

    /**
     * Time-sync callbacks. Only onOffset reaches the state machine, as MSG_NOTIFY_OFFSET with the
     * offset boxed as a Long.
     */
    private class ReportListener implements QualityListener {
        final HiSightSession owner;

        private ReportListener() {
            owner = HiSightSession.this;
        }

        @Override
        public void onReport(double metric) {
            HiSightLog.error(TAG, "onReport.");
        }

        @Override
        public void onOffset(long offset) {
            HiSightLog.debug(TAG, "onOffset." + offset);
            owner.sendMessageWithObj(MSG_NOTIFY_OFFSET, offset);
        }

        @Override
        public void onUpdateLatency(long latency) {
            HiSightLog.error(TAG, "onUpdateLatency." + latency);
        }
    }
}
