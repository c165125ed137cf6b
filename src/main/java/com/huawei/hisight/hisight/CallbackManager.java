/*
 * Delivers events to registered IEventListener binders off the caller's thread. sendEvent and
 * sendDisplayEvent pack their arguments into a Message for a handler running on a HandlerThread
 * started in the constructor. That handler unpacks each message and broadcasts it to every
 * listener in a RemoteCallbackList. Listeners are added and removed under the same lock that
 * guards each broadcast, so a registration never lands in the middle of one.
 */
package com.huawei.hisight.hisight;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.castpluskit.DisplayInfo;
import com.huawei.castpluskit.Event;
import com.huawei.castpluskit.IEventListener;
import com.huawei.hisight.core.HiSightLog;

public class CallbackManager {
    private final RemoteCallbackList<IEventListener> callbacks = new RemoteCallbackList<>();
    /**
     * Bound to the looper of the thread started in the constructor, so every dispatch runs on that
     * thread in the order the messages were sent.
     */
    private CallbackHandler handler;

    public CallbackManager() {
        HandlerThread thread = new HandlerThread("CallbackHandler");
        thread.start();
        handler = new CallbackHandler(thread.getLooper());
    }

    /**
     * Runs on the handler thread. The pid travels with the message, but delivery goes to every
     * registered listener.
     */
    private void dispatchDisplayEvent(int pid, int eventId, DisplayInfo info) {
        synchronized (this.callbacks) {
            HiSightLog.debug("HiSight-CallbackManager", "onEventUpdate eventId=" + eventId);
            int itemsNumber = this.callbacks.beginBroadcast();
            Log.d("HiSight-CallbackManager", "RemoteCallbackList N: " + itemsNumber);
            if (itemsNumber > 0) {
                for (int index = 0; index < itemsNumber; ++index) {
                    IEventListener callback = null;
                    try {
                        // A RemoteException from one listener is logged and the loop moves on, so
                        // the remaining listeners still get the event.
                        callback = this.callbacks.getBroadcastItem(index);
                        callback.onDisplayEvent(eventId, info);
                    } catch (RemoteException e) {
                        Log.e("HiSight-CallbackManager", "RemoteCallbackList RemoteException: " + e.getMessage());
                    }
                }
                // Closes the broadcast opened by beginBroadcast; RemoteCallbackList throws if a
                // new broadcast begins while one is still open.
                this.callbacks.finishBroadcast();
            }
        }
    }

    private void dispatchEvent(int pid, Event event) {
        synchronized (this.callbacks) {
            HiSightLog.debug("HiSight-CallbackManager", "onEventUpdate " + event);
            int itemsNumber = this.callbacks.beginBroadcast();
            Log.d("HiSight-CallbackManager", "RemoteCallbackList N: " + itemsNumber);
            if (itemsNumber > 0) {
                for (int index = 0; index < itemsNumber; ++index) {
                    IEventListener callback = null;
                    try {
                        callback = this.callbacks.getBroadcastItem(index);
                        callback.onEvent(event);
                    } catch (RemoteException e) {
                        Log.e("HiSight-CallbackManager", "RemoteCallbackList RemoteException: " + e.getMessage());
                    }
                }
                this.callbacks.finishBroadcast();
            }
        }
    }

    public void sendDisplayEvent(int pid, int eventId, DisplayInfo info) {
        Message msg = this.handler.obtainMessage();
        // what = 1 selects dispatchDisplayEvent in CallbackHandler; arg1 carries the pid, arg2 the
        // event id and obj the DisplayInfo.
        msg.what = 1;
        msg.arg1 = pid;
        msg.arg2 = eventId;
        msg.obj = info;
        msg.sendToTarget();
        HiSightLog.debug("HiSight-CallbackManager", "onEventUpdate eventId = " + eventId + ", pid " + pid);
    }

    public void sendEvent(int pid, Event event) {
        Message msg = this.handler.obtainMessage();
        // what = 0 selects dispatchEvent; arg2 is not used for this code.
        msg.what = 0;
        msg.arg1 = pid;
        msg.obj = event;
        msg.sendToTarget();
        HiSightLog.debug("HiSight-CallbackManager", "onEventUpdate " + event + " pid " + pid);
    }

    public void addListener(IEventListener listener) {
        synchronized (this.callbacks) {
            this.callbacks.register(listener);
            HiSightLog.debug("HiSight-CallbackManager", "addNewCallback. " + listener);
        }
    }

    public void removeListener(IEventListener listener) {
        synchronized (this.callbacks) {
            this.callbacks.unregister(listener);
            HiSightLog.debug("HiSight-CallbackManager", "removeScanCallback. " + listener);
        }
    }

    private class CallbackHandler extends Handler {
        final CallbackManager manager;

        CallbackHandler(Looper looper) {
            super(looper);
            this.manager = CallbackManager.this;
        }

        @Override
        public void handleMessage(Message msg) {
            HiSightLog.debug("HiSight-CallbackManager", "msg id: " + msg.what);
            // The codes must match those set in sendEvent (0) and sendDisplayEvent (1); any other
            // value is dropped without delivery.
            switch (msg.what) {
                case 0:
                    this.manager.dispatchEvent(msg.arg1, (Event) msg.obj);
                    break;
                case 1:
                    this.manager.dispatchDisplayEvent(msg.arg1, msg.arg2, (DisplayInfo) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
