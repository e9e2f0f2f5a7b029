package com.ixmevel.callevel.trips

import android.content.Context
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.settings.StatsSettings
import com.ixmevel.callevel.trips.settings.StatsSettingsFactory
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * Bounds in the unit the stats settings give (km or mi): the trip's distance rounded to a whole
 * unit, plus and minus a half-width that grows as (distance / 6)^1.5 and is at least 1; the lower
 * bound is never below 0. For example 10 km gives 8 to 12 km.
 */
class StatsSettingsTripDistanceBoundsGenerator(private val statsSettings: StatsSettings) : TripDistanceBoundsGenerator {

    override fun generate(trip: Trip): TripDistanceBounds {
        val units = if (statsSettings.isMetric()) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES
        val magnitude = Distance(trip.distance, Distance.DistanceUnits.METERS).getDistanceMagnitude(units)
        val factor = max(1, (magnitude / 6.0).pow(1.5).roundToInt())
        val rounded = magnitude.roundToLong()
        return TripDistanceBounds(
            Distance(max(rounded - factor, 0L).toDouble(), units),
            Distance((rounded + factor).toDouble(), units)
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context): TripDistanceBoundsGenerator =
            StatsSettingsTripDistanceBoundsGenerator(StatsSettingsFactory.getSettings(context))
    }
}
