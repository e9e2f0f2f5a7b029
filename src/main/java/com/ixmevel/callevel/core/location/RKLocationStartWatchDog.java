package com.ixmevel.callevel.core.location;

import android.content.Context;

import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.CrashLogger;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;

/**
 * This class simply logs a message to all available loggers when this Watchdog timer fires without a location received
 */
class RKLocationStartWatchDog extends RKLocationWatchDog {
    private static final String TAG = RKLocationStartWatchDog.class.getSimpleName();
    
    /**
     * Initializes <code>RKLocationStartWatchDog</code> with the given parameters using
     * a start location watchdog trigger event (logs to all available loggers)
     *
     * @param triggerSource which service is triggering this
     * @param androidContext The android context
     * @param timeoutMs how long to wait before logging msg
     * @param systemLocationReceivedListener listener for whether a system location was received
     */
    RKLocationStartWatchDog(final String triggerSource, final Context androidContext, final int timeoutMs, final SystemLocationReceivedListener systemLocationReceivedListener) {
        // The listener is read when the timer fires, so the flag covers every system location seen
        // up to that moment.
        super(timeoutMs, triggerSource, () -> {
            final boolean systemLocationReceived = systemLocationReceivedListener.isSystemLocationReceived();
            logAllTheAnalytics(timeoutMs, triggerSource, systemLocationReceived, androidContext);
        });
    }
    
    /**
     * Logs analytics for when the watchdog fires
     * @param timeoutMs the timer delay in ms
     * @param triggerSource the trigger source for the watchdog creation
     * @param systemLocationReceived whether a system location was reported after this watchdog timer started
     * @param androidContext the Android context
     */
    private static void logAllTheAnalytics(final long timeoutMs, final String triggerSource, final boolean systemLocationReceived, final Context androidContext) {
        // The int timeout is widened to long here; for example, 20000 is logged as
        // "timeoutMs=20000".
        LogUtil.w(TAG, "GPS - No point received before watchdog timeout with triggerSource=" + 
                triggerSource + ", timeoutMs=" + timeoutMs);
        logToAnalytics(timeoutMs, triggerSource, systemLocationReceived, androidContext);
        // Log to third-party logger too
        logToThirdPartyLogger(timeoutMs);
    }
    
    /**
     * Logs an analytics event for when the watchdog fires
     * @param timeoutMs what time to delay the event in ms
     * @param triggerSource the trigger source for the watchdog creation
     * @param systemLocationReceived whether a system location was reported after this watchdog timer started
     * @param androidContext the Android context
     */
    private static void logToAnalytics(final long timeoutMs, final String triggerSource, final boolean systemLocationReceived, final Context androidContext) {
        // Log an event as well
        final Map<String, String> extras = new HashMap<>();
        extras.put("triggerSource", triggerSource);
        extras.put("timeoutMs", Long.toString(timeoutMs));
        extras.put("systemLocationReceived", Boolean.toString(systemLocationReceived));
        // All extras are strings, for example timeoutMs "60000" and systemLocationReceived "true".
        // The flag shows whether the OS produced a fix even though none reached the watchdog.
        EventLoggerFactory.getEventLogger().logDevEvent("GPS - No point received before watchdog timeout", Optional.of(extras), Optional.absent());
    }
    
    /**
     * Logs an exception to the crash logger for when the watchdog fires
     * @param timeoutMs what time to delay the event in ms
     */
    private static void logToThirdPartyLogger(final long timeoutMs) {
        // Log to third-party logger too
        final CrashLogger crashLogger = LogUtil.getCrashLogger();
        // With no crash logger, only the log line and the analytics event are recorded.
        if (crashLogger != null) {
            // The exception is created only to carry the message and is never thrown.
            crashLogger.logException(new RuntimeException("GPS - No point received before watchdog timeoutMs = " + timeoutMs));
        }
    }
    
    /**
     * Listener for whether a system location has been received
     */
    interface SystemLocationReceivedListener {
        /**
         * @return whether the watchdog has detected a received system location
         */
        boolean isSystemLocationReceived();
    }
}
