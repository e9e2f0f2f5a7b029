package com.ixmevel.callevel.trips.start;

/**
 * Logs the start of a trip once the start checklist has passed. The host screen implements it
 * (a Java interface, so Kotlin hosts may take the activity type as nullable or not).
 */
public interface StartTripAnalyticsLogger {
    void logStartActivityClicked(boolean gpsWarningOverride, String activityType);
}
