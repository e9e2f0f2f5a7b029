/*
 * Hands out optional performance timers and records labelled split points on them. getMethodTimer
 * decides on each call whether to create a DBPerfTimer or return an absent Optional. It bases that
 * decision on a feature-gate value cached for 24 hours, or on a build check combined with the
 * calling thread; both public getters pass false for the main-thread restriction. Each log helper
 * adds its split only when the timer is present, so callers can pass the Optional without checking
 * it. stopTimerAfterViewDrawn waits for a view's next global layout and then posts a runnable that
 * logs a still-running timer.
 */
package com.ixmevel.callevel.util.performance;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.database.managers.FeatureGateManager;
import com.ixmevel.callevel.model.FeatureSwitchEnum;
import com.google.common.base.Optional;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import java.util.concurrent.TimeUnit;

public class PerfTraceUtils {
    private static final String TAG = "PerfTraceUtils";

    /*
     * The static timers live here
     */
    public static Optional<PerfTimer> appStartTimer = Optional.absent();
    /**
     * Both shared timers start absent, and because they are public and non-final, any code can
     * replace them.
     */
    public static Optional<PerfTimer> tripStartTimer = Optional.absent();

    /*
     * Throttle Feature Gate check to one check per 24 hours. Needs to check to determine if a DBPerfTimer or no timer should be used
     */
    private static long USE_ANALYTICS_TIMER_CHECK_INTERVAL_HOURS = 24L;
    /**
     * The first get() calls the feature-gate supplier, and its answer is reused until 24 hours
     * pass, so a gate change can take up to a day to apply. The interval is read only here during
     * class initialisation.
     */
    private static Supplier<Boolean> useAnalyticsPerformanceMonitoring = Suppliers.memoizeWithExpiration((new FeatureGateManager.FeatureGateManagerBooleanSupplier(FeatureSwitchEnum.USE_ANALYTICS_PERFORMANCE_MONITORING)), USE_ANALYTICS_TIMER_CHECK_INTERVAL_HOURS, TimeUnit.HOURS);

    /**
     * <p>
     * Prints the debug info of the timer to the log, if the timer is present.
     * </p>
     */

    public static void dumpTimerResultsToLog(Optional<PerfTimer> theTimer) {
        if (theTimer.isPresent()) {
            theTimer.get().dumpToLog();
        }
    }

    /**
     * Centralized place to determine the type of perf timer logger if it should return something
     * @param onlyUseTimersOnMainThread whether or not to ignore timers on the non-UI thread
     */
    private static Optional<PerfTimer> getMethodTimer(boolean onlyUseTimersOnMainThread, String tag, String label, Context context) {
        PerfTimerType perfTimerType;
        // The gate takes priority: when it is on, every caller gets a DB timer on any thread.
        // Otherwise a timer requires the build check and, if main-thread-only was requested, the
        // main Looper; e.g. gate off, check true, flag true on a background thread gives NONE.
        if (useAnalyticsPerformanceMonitoring.get().booleanValue()) {
            perfTimerType = PerfTimerType.DB_TIMER;
        } else if (CalleVelApplication.isJenkinsBuild() && (!onlyUseTimersOnMainThread || (Looper.myLooper() == Looper.getMainLooper()))){
            perfTimerType = PerfTimerType.DB_TIMER;
        } else {
            perfTimerType = PerfTimerType.NONE;
        }

        // NONE and any other value fall through to an absent Optional.
        switch (perfTimerType) {
            case DB_TIMER:
                return Optional.<PerfTimer> of(new DBPerfTimer(tag, label, context));
            case NONE:
            default:
                return Optional.<PerfTimer> absent();
        }
    }

    public static Optional<PerfTimer> getMethodTimerForAnyThread(String tag, String label, Context context){
        return getMethodTimer(false,tag,label,context);
    }

    /**
     * Makes the same decision as getMethodTimerForAnyThread, with no main-thread restriction.
     */
    public static Optional<PerfTimer> getViewTimer(String tag, String label, Context context){
        return getMethodTimer(false,tag,label,context);
    }

    /**
     * Like the helpers below it, this does nothing for an absent timer and adds a fixed split
     * text.
     */
    public static void logCompileStatement(Optional<PerfTimer> theTimer) {
        if (theTimer.isPresent()) {
            theTimer.get().addSplit("compiled SQL statement");
        }
    }

    public static void logCursorClosed(Optional<PerfTimer> theTimer) {
        if (theTimer.isPresent()) {
            theTimer.get().addSplit("cursor closed");
        }
    }

    /**
     * Lets callers record a split whose text the fixed-label helpers do not cover.
     */
    public static void logCustomSplit(Optional<PerfTimer> theTimer, String splitLabel) {
        if (theTimer.isPresent()) {
            theTimer.get().addSplit(splitLabel);
        }
    }

    public static void logDelete(Optional<PerfTimer> theTimer) {
        if (theTimer.isPresent()) {
            theTimer.get().addSplit("delete done");
        }
    }

    public static void logInsert(Optional<PerfTimer> theTimer) {
        if (theTimer.isPresent()) {
            theTimer.get().addSplit("insert done");
        }
    }

    public static void logObjectFromCursor(Optional<PerfTimer> theTimer) {
        if (theTimer.isPresent()) {
            theTimer.get().addSplit("object from cursor");
        }
    }

    public static void logSelect(Optional<PerfTimer> theTimer) {
        if (theTimer.isPresent()) {
            theTimer.get().addSplit("select done");
        }
    }

    public static void logTransactionEnd(Optional<PerfTimer> theTimer) {
        if (theTimer.isPresent()) {
            theTimer.get().addSplit("transaction end");
        }
    }

    public static void logTransactionStart(Optional<PerfTimer> theTimer) {
        if (theTimer.isPresent()) {
            theTimer.get().addSplit("transaction start");
        }
    }

    public static void logUpdate(Optional<PerfTimer> theTimer) {
        if (theTimer.isPresent()) {
            theTimer.get().addSplit("update done");
        }
    }

    /**
     * Stops the timer after the view has actually drawn its contents when the layout / rendering has completed.
     */
    public static void stopTimerAfterViewDrawn(final View contentView, final Optional<PerfTimer> theTimer) {
        if (null != contentView) {
            final ViewTreeObserver vto = contentView.getViewTreeObserver();
            // If the observer is no longer alive, no listener is attached and the timer is neither
            // logged nor warned about.
            if (vto.isAlive()) {
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The observer is fetched again because the one captured earlier may no
                        // longer be alive, and the listener removes itself so it runs only on the
                        // first layout pass.
                        final ViewTreeObserver viewTreeObserver = contentView.getViewTreeObserver();
                        viewTreeObserver.removeOnGlobalLayoutListener(this);
                        // Posting queues the work behind the current layout pass in the view's
                        // message queue instead of running it inside the callback.
                        contentView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Skips an absent timer and one that is already stopped, so a
                                // timer is logged here only while it is still running.
                                if (theTimer.isPresent() && !theTimer.get().isStopped()) {
                                    dumpTimerResultsToLog(theTimer);
                                }
                            }
                        });
                    }
                });
            }
        } else if (theTimer.isPresent()) {
            // Without a view the timer cannot be tied to a layout pass, so only a warning naming
            // its tag and label is logged.
            Log.w(TAG, "contentView was null when trying to stop perfTimer with tag - label of, " + theTimer.get().getTag() + " - " + theTimer.get().getLabel() + ".");
        } else {
            Log.w(TAG, "contentView was null when trying to stop absent perfTimer.");
        }
    }
}
