package com.ixmevel.callevel.coaching.adaptiveWorkout.activityHistory

import android.content.Context
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.util.RKDisplayUtils
import com.google.common.base.Optional

/**
 * Turns a trip into the [ActivityModel] that the activity history list shows, with distance and
 * duration both formatted for display and raw (distance in the unit of the metric-units
 * preference, duration in seconds) for the workout-completion filter.
 */
class ActivityModelBuilder(
    private val context: Context,
    private val preferenceManager: RKPreferenceManager
) {
    fun build(trip: HistoricalTrip): Optional<ActivityModel> {
        val metric = preferenceManager.metricUnits
        val formattedDistance = RKDisplayUtils.formatDistance(preferenceManager, trip.distance)
        val formattedDuration = RKDisplayUtils.formatElapsedTime(trip.elapsedTimeInSeconds.toDouble(), false)

        // Both strings reuse one formatted distance, so number and unit word always agree.
        val distanceString: String
        val confirmationText: String
        val distanceUnit: Distance.DistanceUnits
        if (metric) {
            distanceString = context.getString(R.string.global_kilometersUnAbbrev_param, formattedDistance)
            confirmationText = context.getString(R.string.adaptive_workout_completion_confirmation_kilo, formattedDistance)
            distanceUnit = Distance.DistanceUnits.KILOMETERS
        } else {
            distanceString = context.getString(R.string.global_milesUnAbbrev_param, formattedDistance)
            confirmationText = context.getString(R.string.adaptive_workout_completion_confirmation_mi, formattedDistance)
            distanceUnit = Distance.DistanceUnits.MILES
        }

        return Optional.of(
            ActivityModel(
                trip.displayStartTime,
                distanceString,
                Distance(trip.distance, Distance.DistanceUnits.METERS).getDistanceMagnitude(distanceUnit),
                formattedDuration,
                trip.elapsedTimeInSeconds.toDouble(),
                confirmationText,
                trip
            )
        )
    }
}
