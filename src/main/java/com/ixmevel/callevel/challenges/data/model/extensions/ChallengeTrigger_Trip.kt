package com.ixmevel.callevel.challenges.data.model.extensions

import com.ixmevel.callevel.challenges.data.model.ChallengeTrigger
import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.trips.model.Trip

/**
 * Helper to determine if a trip satisfies a [ChallengeTrigger].
 *
 * @param trip [Trip] to check if it satisfies the criteria in the [ChallengeTrigger]
 * @return [Boolean] indicating whether this Trip does or does not satisfy the trigger criteria
 */
fun ChallengeTrigger.satisfiedByTrip(trip: Trip?): Boolean {
    // If the trip is null, then the criteria cannot be satisfied because there is no trip to check
    if (null == trip) {
        return false
    }

    // Must be within the correct time range

    // Trip start shifted by the current UTC offset
    val startTimeInLocalTime = trip.startDate - DateTimeUtils.getCurrentUtcOffsetInMillis()

    // Every range check below is inclusive, and a null bound leaves that side open.
    if (null != startDate && startTimeInLocalTime < startDate!!.time) {
        return false
    }

    if (null != endDate && startTimeInLocalTime > endDate!!.time) {
        return false
    }

    // Must be an allowed activity

    if (null != allowedActivities && trip.activityType?.name?.let { allowedActivities.contains(it) } != true) {
        // Once an allowed list is set, a trip with no activity type fails.
        return false
    }

    // Must be an allowed tracking mode

    if (!gpsAllowed && !trip.isManual && trip.trackingMode == TrackingMode.GPS_TRACKING_MODE) {
        // Manual trips skip this check and are judged only by manualAllowed.
        return false
    }

    if (!manualAllowed && trip.isManual) {
        return false
    }

    // This ignores isManual, so a manual stopwatch trip needs both flags.
    if (!stopwatchAllowed && trip.trackingMode == TrackingMode.STOPWATCH_TRACKING_MODE) {
        return false
    }

    // Must be within the correct distance range

    if (null != minDistance && trip.distance < minDistance) {
        return false
    }

    if (null != maxDistance && trip.distance > maxDistance) {
        return false
    }

    // Must be within the correct duration range

    if (null != minDuration && trip.getElapsedTimeInSeconds() * 1000L < minDuration) {
        // Duration limits are in milliseconds, so 90 elapsed seconds compares as 90000.
        return false
    }

    if (null != maxDuration && trip.getElapsedTimeInSeconds() * 1000L > maxDuration) {
        return false
    }

    // With every bound null and every mode allowed, any non-null trip passes.
    return true
}
