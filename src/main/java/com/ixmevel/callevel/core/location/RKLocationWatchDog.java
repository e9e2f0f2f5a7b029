package com.ixmevel.callevel.core.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.common.base.Optional;

/**
 * A basic watchdog timer implementation that runs the provided {@link #triggerEvent} when no location
 * was received and the watchdog wasn't cancelled before the watchdog timer expires.
 */
public class RKLocationWatchDog {
    private static final String TAG = RKLocationWatchDog.class.getSimpleName();

    /** The timeout duration to wait for a received location. */
    private final long timeoutMs;

    /**
     * The trigger source. This is included in the log output.
     */
    private final String triggerSource;

    /** Responsibility for the watchdog timer event */
    private Runnable triggerEvent;

    /** Whether the watchdog has been cancelled */
    private boolean canceled = false;

    /** Last location received  */
    private Optional<Location> lastLocation = Optional.absent();

    /**
     * Initialize this watchdog timer with the trigger event
     * @param timeoutMs timeout in milliseconds before triggering event
     * @param triggerSource the trigger source
     * @param triggerEvent what to do when the watchdog times out
     */
    public RKLocationWatchDog(final long timeoutMs, final String triggerSource, final Runnable triggerEvent) {
        this.timeoutMs = timeoutMs;
        this.triggerSource = triggerSource;
        this.triggerEvent = triggerEvent;
    }

    /**
     * Cancels this watchdog from running
     */
    public void cancel() {
        LogUtil.i(TAG, "Canceled GPS watchdog timer");
        canceled = true;
    }

    /**
     * Notifies this watchdog that a location was received. If/when the watchdog expires, it will NOT trigger if the lastLocation has been set.
     * @param location the received location, may be null
     */
    public void locationReceived(final Location location) {
        // Passing null resets lastLocation to absent, so a pending timer can still fire.
        lastLocation = Optional.fromNullable(location);
    }

    /**
     * Changes the watchdogs trigger event to the provided
     * @param triggerEvent what to do when the watchdog times out
     */
    public void setTriggerEvent(final Runnable triggerEvent) {
        this.triggerEvent = triggerEvent;
    }

    /**
     * Starts the watchdog timer using the timeout provided in the constructor
     */
    public void startWatching() {
        LogUtil.i(TAG, "Started watchdog timer for triggerSource=" + triggerSource + " , timeoutMs=" + timeoutMs);
        // triggerEvent can be null when setTriggerEvent(null) was called, so the null case is
        // checked here rather than in the constructor.
        if (triggerEvent != null) {
            // Run a handler message after the timeout. If locationReceived() was called with a location, lastLocation will be present. We can check that when the delay is up.
            final Handler handler = new Handler(Looper.getMainLooper());
            // Each call posts a new, independent callback. Earlier posts are not removed, so
            // repeated starts can run the trigger more than once.
            handler.postDelayed(() -> {
                // Both flags are read when the timer expires, not when it is posted. Any location
                // recorded before expiry suppresses the trigger.
                final Runnable event = triggerEvent;
                if (!canceled && !lastLocation.isPresent() && event != null) {
                    // We haven't cancelled this watchdog, and we didn't receive a single location. Run the trigger event.
                    LogUtil.w(TAG, "Location watchdog timer timed out! Delay was " + timeoutMs + " ms. Triggering event...");
                    event.run();
                }
            }, timeoutMs);
        }
        else {
            LogUtil.e(TAG, "No location watchdog triggerEvent specified! Watchdog will not run...");
        }
    }
}
