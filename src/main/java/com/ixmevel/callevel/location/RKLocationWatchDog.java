/*
 * Runs a one-shot timer on the main looper that calls a trigger event once timeoutMs has passed,
 * but only if cancel was not called and no location was received in the meantime. Callers start it
 * with startWatching, report locations with locationReceived and stop it with cancel. The trigger
 * can be replaced after construction with setTriggerEvent.
 */
package com.ixmevel.callevel.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.common.base.Optional;

public class RKLocationWatchDog {
    private static final String TAG = RKLocationWatchDog.class.getSimpleName();

    private boolean canceled = false;
    private Optional<Location> lastLocation = Optional.absent();
    private final long timeoutMs;
    private final String triggerSource;
    private Runnable triggerEvent;

    RKLocationWatchDog(final long timeoutMs, final String triggerSource, final Runnable triggerEvent) {
        this.timeoutMs = timeoutMs;
        this.triggerSource = triggerSource;
        this.triggerEvent = triggerEvent;
    }

    void cancel() {
        LogUtil.i(TAG, "Canceled GPS watchdog timer");
        canceled = true;
    }

    void locationReceived(final Location location) {
        // A null location leaves lastLocation absent, so it counts as no location received.
        lastLocation = Optional.fromNullable(location);
    }

    void setTriggerEvent(final Runnable triggerEvent) {
        this.triggerEvent = triggerEvent;
    }

    void startWatching() {
        LogUtil.i(TAG, "Started watchdog timer for triggerSource=" + triggerSource + " , timeoutMs=" + timeoutMs);

        if (triggerEvent != null) {
            // A new Handler is created on each start, and every start posts its own delayed check.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // The trigger is read when the timer fires, so a trigger replaced after
                // startWatching is the one that runs.
                final Runnable event = triggerEvent;
                if (!canceled && !lastLocation.isPresent() && event != null) {
                    LogUtil.w(TAG, "Location watchdog timer timed out! Delay was " + timeoutMs + " ms. Triggering event...");

                    // The watchdog timer has not been canceled in advance and we haven't received a location yet,
                    // which means we assume that something is wrong with GPS.
                    event.run();
                }
            }, timeoutMs);
        } else {
            LogUtil.e(TAG, "No location watchdog triggerEvent specified! Watchdog will not run...");
        }
    }
}
