package com.ixmevel.callevel.me.profile.stats

import com.ixmevel.callevel.trips.model.PersonalTotalStat
import com.ixmevel.callevel.trips.model.Trip
import kotlin.math.roundToInt

/**
 * Adds a trip to these totals (distance in meters, duration in seconds, calories, climb and the
 * number of activities) and recomputes the average pace from them, in seconds per meter as the
 * stats table's builder and formatter read it. Totals that were never set count from zero.
 */
fun PersonalTotalStat.addTripToStats(isMetric: Boolean, trip: Trip) {
    totalDistance = (totalDistance ?: 0.0) + trip.distance
    totalDuration = (totalDuration ?: 0.0) + trip.elapsedTimeInSeconds
    totalCalories = (totalCalories ?: 0) + trip.calories.roundToInt()
    totalClimb = (totalClimb ?: 0) + trip.totalClimb.roundToInt()
    numActivities = (numActivities ?: 0) + 1
    avgPace = if (totalDistance > 0) totalDuration / totalDistance else 0.0
}
