/*
 * Computes a distance range around a trip's length, in kilometers or miles depending on the unit
 * preference, and the range widens as the trip gets longer.
 */
package com.ixmevel.callevel.runrank

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.model.Trip

import kotlin.math.pow
import kotlin.math.roundToInt

class RunRankUtils(
    private val trip: Trip,
    private val preferenceManager: RKPreferenceManager
) {

    /**
     * Half-width is (whole units / 6)^1.5, rounded and at least 1; 10000 m metric gives 10 km, and
     * 1.667^1.5 ≈ 2.15 rounds to 2, while 3000 m gives 0.35, which is raised to 1.
     */
    private fun factor(): Int {
        val distanceUnit = if (preferenceManager.metricUnits) 1000.0 else 1609.344
        return (((trip.distance / distanceUnit) / 6).pow(1.5)).roundToInt().coerceAtLeast(1)
    }

    fun lowerBound(): Distance {
        val metricUnits = preferenceManager.metricUnits
        val distanceUnit = if (metricUnits) 1000.0 else 1609.344
        val factor = factor()
        // The length is rounded to whole units before subtracting, and the floor of 0 keeps short
        // trips from a negative bound; 10000 m metric gives 8 km.
        val magnitude = ((trip.distance / distanceUnit).roundToInt() - factor).toDouble().coerceAtLeast(0.0)

        return Distance(magnitude, if (metricUnits) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES)
    }

    fun upperBound(): Distance {
        val metricUnits = preferenceManager.metricUnits
        val distanceUnit = if (metricUnits) 1000.0 else 1609.344
        val factor = factor()
        // There is no cap on this bound; 10000 m metric gives 12 km.
        val magnitude = ((trip.distance / distanceUnit).roundToInt() + factor).toDouble()

        return Distance(magnitude, if (metricUnits) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES)
    }
}
