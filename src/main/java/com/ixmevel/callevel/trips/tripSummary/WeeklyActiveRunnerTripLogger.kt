/*
 * Sends one attribution event when a trip is a run of at least one mile, logged less than 168
 * hours after the preference manager's creation time. The week check reads the system clock on
 * every call, so the same trip can pass or fail depending on when it is logged.
 */
package com.ixmevel.callevel.trips.tripSummary

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Time
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.services.AttributionTrackingService
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.Trip

class WeeklyActiveRunnerTripLogger(private val preferenceManager: RKPreferenceManager, private val attributionTrackingService: AttributionTrackingService) {

    fun logWarEvent(trip: Trip) {
        val currentDate = preferenceManager.creationTime
        val oneWeek = Time(168, Time.TimeUnits.HOURS)
        // Elapsed milliseconds since creation must be below 168 h, which is 604,800,000 ms. A
        // creation time set later than now gives a negative difference, which also passes.
        val isWithinFirstWeek: Boolean = System.currentTimeMillis() - currentDate.time < oneWeek.getTimeMagnitude(Time.TimeUnits.MILISECONDS)
        val isRun: Boolean = trip.activityType === ActivityType.RUN

        // trip.distance is compared with one mile converted to meters (about 1609.34), so it must
        // already be in meters.
        if (trip.distance >= Distance(1.0, Distance.DistanceUnits.MILES).getDistanceMagnitude(Distance.DistanceUnits.METERS)
            && isRun
            && isWithinFirstWeek
        ) {
            attributionTrackingService.logEvent(
                "af_WAR",
                emptyMap<String?, Any?>()
            )
        }
    }
}
