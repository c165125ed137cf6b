/*
 * Delivers audio/video sync events to remote IAvSyncCallback listeners on a dedicated handler
 * thread. sendEvent packs the event type and long array into a Bundle message. CallbackHandler
 * unpacks that message on the handler thread, and broadcastEvent calls writeData on every
 * registered callback. Registration, unregistration, broadcasting and destroy all lock the
 * callback list, so a broadcast never overlaps a change to the listener set. After destroy kills
 * the list and quits the looper, later events are no longer delivered.
 */
package com.huawei.hisight.hisight.media.decoder.codec;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.huawei.castpluskit.IAvSyncCallback;
import com.huawei.hisight.core.HiSightLog;

public class AvSyncCallbackManager {
    /**
     * Bound to the looper of the thread started in the constructor, so callbacks run there and not
     * on the thread that calls sendEvent.
     */
    private final CallbackHandler handler;

    /**
     * Also serves as the monitor for every synchronized block here, which keeps broadcasts,
     * registration and kill mutually exclusive.
     */
    private final RemoteCallbackList<IAvSyncCallback> callbacks = new RemoteCallbackList<>();

    public AvSyncCallbackManager() {
        // Each instance starts its own thread, and only destroy stops it.
        HandlerThread handlerThread = new HandlerThread("MsdpAvSyncCallbackManager");
        handlerThread.start();

        handler = new CallbackHandler(handlerThread.getLooper());
    }

    private void broadcastEvent(int type, long[] buffers) {
        synchronized (callbacks) {
            // When no callback is registered, the loop and the finishBroadcast call are both
            // skipped.
            int listCount = callbacks.beginBroadcast();
            if (listCount > 0) {
                HiSightLog.debug("HiSight-M-AvCallback", "onEventUpdateCallback, CallbackListNum is " + listCount);
                for (int i = 0; i < listCount; i++) {
                    try {
                        // A RemoteException from one listener is logged and the loop goes on, so
                        // one failing listener does not stop delivery to the others.
                        callbacks.getBroadcastItem(i).writeData(type, buffers);
                    } catch (RemoteException e) {
                        HiSightLog.error("HiSight-M-AvCallback",
                            "ERROR : RemoteCallbackList RemoteException : " + e.getMessage());
                    }
                }
                // This must pair with beginBroadcast before another broadcast can begin on the
                // same list.
                callbacks.finishBroadcast();
            }
        }
    }

    /**
     * kill the callbacks and quit the handler thread.
     */
    public void destroy() {
        HiSightLog.debug("HiSight-M-AvCallback", "destroy");
        synchronized (callbacks) {
            // After that, registration will fail and remove all callbacks.
            callbacks.kill();
        }
        // Quitting the looper ends the handler thread, and messages still queued are not handled.
        handler.getLooper().quit();
    }

    /**
     * send event.
     *
     * @param type event type.
     * @param buffers buffers.
     */
    public void sendEvent(int type, long[] buffers) {
        // Null is rejected here so that listeners never receive a null array through the handler
        // path.
        if (buffers == null) {
            HiSightLog.error("HiSight-M-AvCallback", "ERROR : onEventUpdate with null buffers");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_EVENT_TYPE, type);
        bundle.putLongArray(KEY_LONG_ARRAY, buffers);

        // sendToTarget only queues the message, so this method returns without waiting for any
        // listener.
        Message message = handler.obtainMessage();
        message.what = MSG_SEND_EVENT;
        message.setData(bundle);
        message.sendToTarget();
    }

    /**
     * add a callback.
     *
     * @param callback callback
     */
    public void registerCallback(IAvSyncCallback callback) {
        synchronized (callbacks) {
            callbacks.register(callback);
            HiSightLog.debug("HiSight-M-AvCallback", "addNewCallback : " + callback);
        }
    }

    /**
     * remove a callback.
     *
     * @param callback callback
     */
    public void unregisterCallback(IAvSyncCallback callback) {
        synchronized (callbacks) {
            callbacks.unregister(callback);
            HiSightLog.debug("HiSight-M-AvCallback", "removeScanCallback : " + callback);
        }
    }

    /**
     * sendEvent and CallbackHandler must use the same message code and bundle keys, or events are
     * silently discarded.
     */
    private static final int MSG_SEND_EVENT = 0;

    private static final String KEY_EVENT_TYPE = "KEY_EVENT_TYPE";

    private static final String KEY_LONG_ARRAY = "KEY_LONG_ARRAY";

    /**
     * message handler
     */
    private class CallbackHandler extends Handler {

        CallbackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Messages with any other code are ignored.
                if (msg.what == MSG_SEND_EVENT) {
                    Bundle bundle = msg.getData();
                    if (bundle == null) {
                        HiSightLog.debug("HiSight-M-AvCallback", "msg.getData() return null bundle");
                        return;
                    }

                    // A message that lacks either key is logged and dropped instead of being
                    // broadcast with default values.
                    if (!bundle.containsKey(KEY_EVENT_TYPE)) {
                        HiSightLog.error("HiSight-M-AvCallback"
                            , "SEND_EVENT in, but unable to get KEY_EVENT_TYPE");
                        return;
                    }
                    int type = bundle.getInt(KEY_EVENT_TYPE);

                    if (!bundle.containsKey(KEY_LONG_ARRAY)) {
                        HiSightLog.error("HiSight-M-AvCallback"
                            , "SEND_EVENT in, but unable to get getLongArray");
                        return;
                    }
                    long[] buffers = bundle.getLongArray(KEY_LONG_ARRAY);
                    broadcastEvent(type, buffers);
                }
            } catch (IndexOutOfBoundsException e) {
                // The exception is caught so that it is logged rather than thrown out of
                // handleMessage on the handler thread.
                HiSightLog.error("HiSight-M-AvCallback", "ERROR : IndexOutOfBoundsException " + e.toString());
            }
        }
    }
}
