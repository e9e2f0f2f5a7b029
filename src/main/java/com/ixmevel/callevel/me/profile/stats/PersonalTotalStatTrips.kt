package com.ixmevel.callevel.me.profile.stats

import com.ixmevel.callevel.resources.MeasurementConstants
import com.ixmevel.callevel.trips.model.PersonalTotalStat
import com.ixmevel.callevel.trips.model.Trip
import kotlin.math.roundToInt

/**
 * Adds a trip to these totals (distance in meters, duration in seconds, calories, climb and the
 * number of activities) and recomputes the average pace from them, in seconds per kilometer, or
 * per mile when not metric. Totals that were never set count from zero.
 */
fun PersonalTotalStat.addTripToStats(isMetric: Boolean, trip: Trip) {
    totalDistance = (totalDistance ?: 0.0) + trip.distance
    totalDuration = (totalDuration ?: 0.0) + trip.elapsedTimeInSeconds
    totalCalories = (totalCalories ?: 0) + trip.calories.roundToInt()
    totalClimb = (totalClimb ?: 0) + trip.totalClimb.roundToInt()
    numActivities = (numActivities ?: 0) + 1
    val metersPerUnit = if (isMetric) MeasurementConstants.MetersPerKM else MeasurementConstants.MetersPerMile
    avgPace = if (totalDistance > 0) totalDuration / (totalDistance / metersPerUnit) else 0.0
}
