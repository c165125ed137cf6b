/*
 * Turns a decoded frame's presentation time and planned release time into a smoothed release time
 * in nanoseconds, snapped to the display's vsync grid. adjustReleaseTime keeps a reference pair of
 * frame time and release time. After six frames it replaces each frame time with the previous
 * adjusted one plus the average duration since the reference. It drops the reference whenever the
 * frame and release clocks drift apart by more than 20 ms. The vsync period comes from the default
 * display, read in start and again on the listener thread whenever that display changes. The
 * latest vsync timestamp comes from the ChoreographerOwner singleton, which every helper shares.
 * start must run before adjustReleaseTime and be paired with stop, which unregisters the listener
 * and gives up this helper's share of vsync tracking.
 */
package com.huawei.hisight.hisight.media.decoder.codec;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Choreographer;
import android.view.Display;
import android.view.WindowManager;

import com.huawei.hisight.core.HiSightLog;

final class FrameReleaseTimeHelper {
    /**
     * Message codes handled by ChoreographerOwner.handleMessage on its own thread.
     */
    private static final int PRI_HANDLER_INIT = 0;
    private static final int PRI_HANDLER_VSYNC = 1;
    private static final int PRI_HANDLER_CANCEL = 2;
    /**
     * Number of distinct frames needed after the reference frame before smoothing starts.
     */
    private static final long WINDOW_LONG_SIZE = 6;
    /**
     * Tolerance in milliseconds between elapsed frame time and elapsed release time; a larger
     * drift resets the reference.
     */
    private static final long SPLIT_TIME = 20;
    /**
     * Sentinel for an unknown refresh period or vsync time; while either is unset,
     * adjustReleaseTime skips vsync snapping.
     */
    private static final long TIME_UNSET = -9223372036854775807L;
    private final WindowManager windowManager;
    private final ChoreographerOwner choreographerOwner;
    private final FrameReleaseTimeHelper.DisplayRateListener displayListener;
    private boolean hasReferenceFrame;
    /**
     * Frame time and release time, both in ns, of the frame that opened the current smoothing
     * window.
     */
    private long referenceFrameTime;
    private long referenceReleaseTime;
    /**
     * Count of distinct presentation times seen since the reference frame.
     */
    private long framesSinceReference;
    private long lastFramePresentationTimeUs;
    /**
     * Holds the previous call's adjusted frame time, not a release time, and is the base that the
     * average duration is added to.
     */
    private long lastFrameReleaseTime;
    private long adjustedFrameTime;
    /**
     * Volatile because they are written on the display listener thread and read by the thread
     * calling adjustReleaseTime.
     */
    private volatile long defaultDisplayRefreshRateNs;
    private volatile long vsyncOffsetNs;

    /**
     * With no WindowManager, start and stop do nothing, so the refresh period stays unset and
     * adjustReleaseTime only smooths and never snaps.
     */
    FrameReleaseTimeHelper(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayListener = createDisplayListener(context);
        choreographerOwner = ChoreographerOwner.getInstance();
        defaultDisplayRefreshRateNs = TIME_UNSET;
        vsyncOffsetNs = TIME_UNSET;
    }

    public void start() {
        // Makes the next adjustReleaseTime call open a fresh window.
        hasReferenceFrame = false;

        if (windowManager != null) {
            if (choreographerOwner != null) {
                choreographerOwner.startTracking();
            }
            if (displayListener != null) {
                displayListener.register();
            }
            // Read once here so the period is known before any display change is reported.
            updateRefreshPeriod();
        }
    }

    /**
     * Stopping only releases this helper's share of the tracking count; vsync sampling ends once
     * every started helper has stopped.
     */
    public void stop() {
        if (windowManager != null) {
            if (displayListener != null) {
                displayListener.unregister();
            }
            if (choreographerOwner != null) {
                choreographerOwner.stopTracking();
            }
        }
    }

    /**
     * framePresentationTimeUs is scaled by 1000 to ns, e.g. 33,333 becomes 33,333,000 ns. The result
     * is a release time in nanoseconds.
     */
    public long adjustReleaseTime(long framePresentationTimeUs, long unadjustedReleaseTime) {
        long unadjustedFrameTimeNs = framePresentationTimeUs * 1000L;
        long adjustedFrameTimeNs = unadjustedFrameTimeNs;
        long adjustedReleaseTimeNs = unadjustedReleaseTime;
        if (hasReferenceFrame) {
            // A repeated framePresentationTimeUs does not advance the frame count or the last
            // release time.
            if (framePresentationTimeUs != lastFramePresentationTimeUs) {
                framesSinceReference++;
                lastFrameReleaseTime = adjustedFrameTime;
            }
            if (framesSinceReference >= WINDOW_LONG_SIZE) {
                // Smooth the frame time with the average frame duration since the reference frame
                long averageFrameDurationNs = (unadjustedFrameTimeNs - referenceFrameTime) / framesSinceReference;
                long candidateFrameTimeNs = lastFrameReleaseTime + averageFrameDurationNs;
                if (!isTimestampDiscontinuous(candidateFrameTimeNs, unadjustedReleaseTime)) {
                    adjustedFrameTimeNs = candidateFrameTimeNs;
                    adjustedReleaseTimeNs = referenceReleaseTime + candidateFrameTimeNs - referenceFrameTime;
                } else {
                    hasReferenceFrame = false;
                }
            } else {
                // Until the window fills, the release time passes through unchanged and only the
                // drift check runs.
                if (isTimestampDiscontinuous(unadjustedFrameTimeNs, unadjustedReleaseTime)) {
                    hasReferenceFrame = false;
                }
            }
        }
        // Reached on the first call, after start, or after a discontinuity: this frame becomes the
        // new reference and its times are returned unadjusted.
        if (!hasReferenceFrame) {
            referenceFrameTime = unadjustedFrameTimeNs;
            referenceReleaseTime = unadjustedReleaseTime;
            framesSinceReference = 0;
            hasReferenceFrame = true;
        }
        // Kept for the next call's repeat check and as its smoothing base.
        lastFramePresentationTimeUs = framePresentationTimeUs;
        adjustedFrameTime = adjustedFrameTimeNs;
        if (null == choreographerOwner || defaultDisplayRefreshRateNs == TIME_UNSET) {
            return adjustedReleaseTimeNs;
        }
        // Written on the ChoreographerOwner thread. It stays TIME_UNSET until the first frame
        // callback after tracking starts, and it returns to that value when tracking ends.
        long vsyncTime = choreographerOwner.latestFrameTimeNs;
        if (vsyncTime == TIME_UNSET) {
            return adjustedReleaseTimeNs;
        } else {
            long snappedTimeNs = closestVsyncTime(adjustedReleaseTimeNs, vsyncTime, defaultDisplayRefreshRateNs);
            // Subtracting the offset, 80% of a period, makes the returned time fall that far
            // before the chosen vsync.
            return snappedTimeNs - vsyncOffsetNs;
        }
    }

    // Returns the vsync time nearest to releaseTime on the grid anchored at sampledVsyncTime
    private static long closestVsyncTime(long releaseTime, long sampledVsyncTime, long vsyncDuration) {
        // Division truncates toward zero, so snappedTimeNs may land on either side of releaseTime,
        // and the branch below picks the slots on both sides. Example: sample 1,000,000, period
        // 16,666,666 and release 51,000,000 give count 3 and slot 50,999,998. The release is after
        // that slot, so the candidates are 50,999,998 and 67,666,664, and the nearer one,
        // 50,999,998, is returned.
        long vsyncCount = (releaseTime - sampledVsyncTime) / vsyncDuration;
        long snappedTimeNs = sampledVsyncTime + (vsyncDuration * vsyncCount);
        long snappedBeforeNs;
        long snappedAfterNs;
        if (releaseTime <= snappedTimeNs) {
            snappedBeforeNs = snappedTimeNs - vsyncDuration;
            snappedAfterNs = snappedTimeNs;
        } else {
            snappedBeforeNs = snappedTimeNs;
            snappedAfterNs = snappedBeforeNs + vsyncDuration;
        }
        long snappedAfterDiff = snappedAfterNs - releaseTime;
        long snappedBeforeDiff = releaseTime - snappedBeforeNs;
        // On an exact tie, the earlier vsync wins.
        return snappedAfterDiff < snappedBeforeDiff ? snappedAfterNs : snappedBeforeNs;
    }

    private FrameReleaseTimeHelper.DisplayRateListener createDisplayListener(Context context) {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        // start and stop accept a null listener and then skip registration.
        return displayManager == null ? null : new FrameReleaseTimeHelper.DisplayRateListener(displayManager);
    }

    private boolean isTimestampDiscontinuous(long frameTimeNs, long releaseTimeNs) {
        long elapsedFrameTimeNs = frameTimeNs - referenceFrameTime;
        long elapsedReleaseTimeNs = releaseTimeNs - referenceReleaseTime;
        // The 20 ms tolerance is 20,000,000 ns. Example: with the reference at frame time 0 and
        // release 1,000,000,000, a frame at 100 ms released at 1,125,000,000 differs by 25 ms and
        // counts as discontinuous.
        return Math.abs(elapsedReleaseTimeNs - elapsedFrameTimeNs) > SPLIT_TIME * 1000000L;
    }

    private void updateRefreshPeriod() {
        Display display = windowManager.getDefaultDisplay();
        if (display != null) {
            float displayRefreshRate = display.getRefreshRate();
            // Example: 60 Hz gives 16,666,666 ns after truncation and an offset of 13,333,332 ns.
            defaultDisplayRefreshRateNs = (long) (1E09 / displayRefreshRate);
            vsyncOffsetNs = (long) (0.8 * defaultDisplayRefreshRateNs);
        }
    }

    /**
     * Receives display events so the refresh period follows changes to the default display; events
     * for other displays are only logged or ignored.
     */
    private final class DisplayRateListener implements DisplayManager.DisplayListener {
        private final DisplayManager displayManager;
        private HandlerThread listenerThread;
        private Handler listenerHandler;

        DisplayRateListener(DisplayManager manager) {
            displayManager = manager;
        }

        void register() {
            // Display callbacks are delivered on this dedicated thread, so updateRefreshPeriod can
            // run off the caller's thread. It lives from register to unregister.
            listenerThread = new HandlerThread("DisplayListener:thread");
            listenerThread.start();
            listenerHandler = new Handler(listenerThread.getLooper());
            displayManager.registerDisplayListener(this, listenerHandler);
        }

        /**
         * Expects a prior register, since it quits the thread that register created; each register
         * call makes a new thread.
         */
        void unregister() {
            displayManager.unregisterDisplayListener(this);
            listenerThread.quit();
        }

        @Override
        public void onDisplayAdded(int displayId) {
            HiSightLog.performance("HiSight-M-VideoFrameReleaseTimeHelper", "onDisplayAdded");
        }

        @Override
        public void onDisplayChanged(int displayId) {
            if (displayId == Display.DEFAULT_DISPLAY) {
                updateRefreshPeriod();
            }
        }

        @Override
        public void onDisplayRemoved(int displayId) {
            HiSightLog.performance("HiSight-M-VideoFrameReleaseTimeHelper", "onDisplayRemoved");
        }
    }

    /**
     * Samples vsync times on a dedicated looper thread. callbackCount and choreographer change
     * only in handleMessage or doFrame on that thread, while latestFrameTimeNs is volatile for
     * readers on other threads.
     */
    private static final class ChoreographerOwner implements Handler.Callback, Choreographer.FrameCallback {
        /**
         * Created when the class is first initialized and shared by all helpers.
         */
        private static final FrameReleaseTimeHelper.ChoreographerOwner instance = new FrameReleaseTimeHelper.ChoreographerOwner();
        private final HandlerThread handlerThread;
        private final Handler handler;
        private int callbackCount;
        private Choreographer choreographer;
        private volatile long latestFrameTimeNs;

        private ChoreographerOwner() {
            latestFrameTimeNs = TIME_UNSET;
            handlerThread = new HandlerThread("ChoreographerOwner:Handler");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper(), this);
            // Choreographer.getInstance binds to the calling thread's Looper, so it is fetched on
            // the handler thread. This message is queued first, so it is handled before any
            // tracking request.
            handler.sendEmptyMessage(PRI_HANDLER_INIT);
        }

        static ChoreographerOwner getInstance() {
            return instance;
        }

        private void initChoreographer() {
            choreographer = Choreographer.getInstance();
        }

        /**
         * Reference-counted: only the first start posts the frame callback, and only the last stop
         * removes it and clears the sampled vsync time.
         */
        private void registerFrameCallback() {
            callbackCount++;
            if (callbackCount == 1) {
                choreographer.postFrameCallback(this);
            }
        }

        private void unregisterFrameCallback() {
            callbackCount--;
            if (callbackCount == 0) {
                choreographer.removeFrameCallback(this);
                latestFrameTimeNs = TIME_UNSET;
            }
        }

        void startTracking() {
            handler.sendEmptyMessage(PRI_HANDLER_VSYNC);
        }

        void stopTracking() {
            handler.sendEmptyMessage(PRI_HANDLER_CANCEL);
        }

        @Override
        public void doFrame(long vsyncTimeNs) {
            latestFrameTimeNs = vsyncTimeNs;
            // Reposting with a 500 ms delay refreshes the sample about twice a second rather than
            // every frame; closestVsyncTime extrapolates the grid from that sample.
            choreographer.postFrameCallbackDelayed(this, 500L);
        }

        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case PRI_HANDLER_INIT:
                    initChoreographer();
                    return true;
                case PRI_HANDLER_VSYNC:
                    registerFrameCallback();
                    return true;
                case PRI_HANDLER_CANCEL:
                    unregisterFrameCallback();
                    return true;
                default:
                    return false;
            }
        }
    }
}
