/*
 * Shows a cast stream on a SurfaceView and, when remote control is enabled, forwards key and touch
 * input to the PlayerClient singleton. Both constructors register the view as its own
 * SurfaceHolder callback. surfaceCreated makes the view focusable and reads remote-control support
 * from PlayerClient, and surfaceChanged passes the new surface size to setSinkPlayerParameters.
 * Until surfaceCreated runs the flag is false, so input is neither forwarded nor handled. A debug
 * system property, read once when the class loads, turns on per-event timing logs.
 */
package com.huawei.castpluskit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HiSightSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Evaluated once during class initialization. If the property is missing or any reflection
     * step fails, getBoolean returns false and debug logging stays off.
     */
    private static final boolean IS_DEBUG_HISIGH_PERFORMANCE = getBoolean("debug.hisight.performance", false);

    private static final String TAG = "HiSightSurfaceView";

    /**
     * Holds the reflective handle to SystemProperties.getBoolean, looked up on the first call and
     * reused after that.
     */
    private static Method sMethod = null;

    /**
     * Stays false until surfaceCreated copies the value from PlayerClient, so no input is
     * forwarded before then.
     */
    private boolean mIsSupportRemoteCtrl;

    /**
     * Field initializers run before the constructor bodies, so the holder already exists when
     * addCallback is called.
     */
    SurfaceHolder mSurfaceHolder = getHolder();

    public HiSightSurfaceView(Context context) {
        super(context);
        this.mSurfaceHolder.addCallback(this);
    }

    public HiSightSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mSurfaceHolder.addCallback(this);
    }

    // Reads a boolean system property through the hidden SystemProperties class.
    public static boolean getBoolean(String key, boolean defaultValue) {
        // Every catch branch logs the failure and returns defaultValue. A caller always gets an
        // answer even where the class or method cannot be reached.
        try {
            if (sMethod == null)
                sMethod = Class.forName("android.os.SystemProperties").getMethod("getBoolean", new Class[] { String.class, Boolean.TYPE });
            // The receiver is null because getBoolean is static, and the default is boxed to fit
            // the Object[] argument list.
            return ((Boolean)sMethod.invoke(null, new Object[] { key, Boolean.valueOf(defaultValue) })).booleanValue();
        } catch (IllegalArgumentException illegalArgumentException) {
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("ERROR : getProperty IllegalArgumentException : ");
            stringBuilder2.append(illegalArgumentException.toString());
            Log.e("HiSightSurfaceView", stringBuilder2.toString());
            return defaultValue;
        } catch (InvocationTargetException invocationTargetException) {
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("ERROR : getProperty InvocationTargetException : ");
            stringBuilder2.append(invocationTargetException.toString());
            Log.e("HiSightSurfaceView", stringBuilder2.toString());
            return defaultValue;
        } catch (ClassNotFoundException classNotFoundException) {
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("ERROR : getProperty ClassNotFoundException : ");
            stringBuilder2.append(classNotFoundException.toString());
            Log.e("HiSightSurfaceView", stringBuilder2.toString());
            return defaultValue;
        } catch (NoSuchMethodException noSuchMethodException) {
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("ERROR : getProperty NoSuchMethodException : ");
            stringBuilder2.append(noSuchMethodException.toString());
            Log.e("HiSightSurfaceView", stringBuilder2.toString());
            return defaultValue;
        } catch (IllegalAccessException illegalAccessException) {
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("ERROR : getProperty IllegalAccessException : ");
            stringBuilder2.append(illegalAccessException.toString());
            Log.e("HiSightSurfaceView", stringBuilder2.toString());
            return defaultValue;
        } catch (SecurityException securityException) {
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("ERROR : getProperty SecurityException : ");
            stringBuilder2.append(securityException.toString());
            Log.e("HiSightSurfaceView", stringBuilder2.toString());
            return defaultValue;
        } catch (ExceptionInInitializerError exceptionInInitializerError) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("ERROR : getProperty ExceptionInInitializerError : ");
            stringBuilder.append(exceptionInInitializerError.toString());
            Log.e("HiSightSurfaceView", stringBuilder.toString());
            return defaultValue;
        }
    }

    // Only the back key (keycode 4) is reported as handled locally.
    private boolean handleKeyFramework(int keyCode) {
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return false;
        return true;
    }

    /**
     * With remote control on, every key-down is sent to PlayerClient. The back key then returns
     * true, so the framework treats it as consumed. All other keys return false, so normal
     * handling continues after sending. With remote control off, nothing is sent and false is
     * returned.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (IS_DEBUG_HISIGH_PERFORMANCE && event != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("onKeyDown, timeStap: ");
            stringBuilder.append(event.getEventTime());
            stringBuilder.append(" keyCode: ");
            stringBuilder.append(keyCode);
            Log.d("HiSightSurfaceView", stringBuilder.toString());
        }
        if (this.mIsSupportRemoteCtrl) {
            PlayerClient.getInstance().sendKeyEvent(event);
            return handleKeyFramework(keyCode);
        }
        return false;
    }

    /**
     * Mirrors onKeyDown for key releases, so the remote side receives both halves of each press.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (IS_DEBUG_HISIGH_PERFORMANCE && event != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("onKeyUp, timeStap: ");
            stringBuilder.append(event.getEventTime());
            stringBuilder.append(" keyCode: ");
            stringBuilder.append(keyCode);
            Log.d("HiSightSurfaceView", stringBuilder.toString());
        }
        if (this.mIsSupportRemoteCtrl) {
            PlayerClient.getInstance().sendKeyEvent(event);
            return handleKeyFramework(keyCode);
        }
        return false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (IS_DEBUG_HISIGH_PERFORMANCE && event != null) {
            StringBuilder stringBuilder = new StringBuilder();
            // The first log line gives the action name with wall-clock time. The second gives the
            // event's own timestamp, action code and coordinates.
            stringBuilder.append("Cast plus DFX inputEvent:onInputEvent:");
            stringBuilder.append(MotionEvent.actionToString(event.getAction()));
            stringBuilder.append(":");
            stringBuilder.append(System.currentTimeMillis());
            Log.d("HiSightSurfaceView", stringBuilder.toString());
            stringBuilder = new StringBuilder();
            stringBuilder.append("onTouchEvent, timeStap: ");
            stringBuilder.append(event.getEventTime());
            stringBuilder.append(" action: ");
            stringBuilder.append(event.getAction());
            stringBuilder.append(" X: ");
            stringBuilder.append(event.getX());
            stringBuilder.append(" Y: ");
            stringBuilder.append(event.getY());
            Log.d("HiSightSurfaceView", stringBuilder.toString());
        }
        // Returning true claims the gesture, so the view keeps receiving the later events of the
        // same touch.
        if (this.mIsSupportRemoteCtrl) {
            // obtainNoHistory makes a new event holding only the current sample, dropping batched
            // historical positions before sending.
            event = MotionEvent.obtainNoHistory(event);
            PlayerClient.getInstance().sendMotionEvent(event);
            return true;
        }
        return false;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("surfaceChanged() called ");
        stringBuilder.append(width);
        stringBuilder.append(" ");
        stringBuilder.append(height);
        Log.d("HiSightSurfaceView", stringBuilder.toString());
        // Only width and height come from the surface; the last two arguments are passed as zeros.
        // A false result is logged and not retried.
        if (!PlayerClient.getInstance().setSinkPlayerParameters(width, height, 0, 0))
            Log.e("HiSightSurfaceView", "set surface size failed");
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // Focus is needed for onKeyDown and onKeyUp to receive key events, including in touch
        // mode.
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Read on each surface creation only. A change in PlayerClient is not seen until the
        // surface is created again.
        this.mIsSupportRemoteCtrl = PlayerClient.getInstance().getIsSupportRemoteCtrl();
    }

    /**
     * Nothing is reset here, so the remote-control flag keeps its last value.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {}
}
