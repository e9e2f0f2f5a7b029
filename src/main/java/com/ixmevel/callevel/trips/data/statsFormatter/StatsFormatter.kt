/*
 * Each Stat captures its converted value in lambdas, so the locale and context are needed only
 * when the screen formats it. metersPerUnit, fixed at construction, is the one divisor that
 * switches distance, pace and speed between kilometres and miles.
 */
package com.ixmevel.callevel.trips.data.statsFormatter

import com.ixmevel.callevel.ui.util.RKDisplayUtils
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.data.PrimaryDisplay
import com.ixmevel.callevel.trips.data.StatsForDisplay
import com.ixmevel.callevel.trips.data.statsBuilder.Stats
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.floor

/**
 * Turns raw [Stats] into [StatsForDisplay] in kilometres or miles, showing [primaryDisplay] (pace
 * or speed) in the primary slot.
 */
class StatsFormatter(private val primaryDisplay: PrimaryDisplay, private val useMetric: Boolean) {

    /**
     * Chosen once from useMetric, so one formatter never mixes units.
     */
    private val metersPerUnit = if (useMetric) METERS_PER_KILOMETER else METERS_PER_MILE

    fun getFormattedStats(stats: Stats): StatsForDisplay {
        // Calories are rounded to whole kcal only in the text, while value keeps the raw figure.
        // Time stays in seconds and is formatted by RKDisplayUtils.
        return StatsForDisplay(
            distance = distance(stats.distance),
            calories = StatsForDisplay.Stat(
                stats.calories,
                { locale -> NumberFormat.getIntegerInstance(locale).format(Math.round(stats.calories)) },
                { context -> context.getString(R.string.trips_stats_calories_units) }),
            primaryDisplay = if (primaryDisplay == PrimaryDisplay.SPEED) speed(stats.speed) else pace(stats.pace),
            time = StatsForDisplay.Stat(
                stats.time.toDouble(),
                { RKDisplayUtils.formatElapsedTime(stats.time.toDouble(), false) },
                { context -> context.getString(R.string.trips_stats_time_units) })
        )
    }

    private fun distance(meters: Double): StatsForDisplay.Stat {
        // Floored to whole centimetres first, as RKDisplayUtils.formatDistance does.
        val value = floor(meters * 100.0) / 100.0 / metersPerUnit
        // Example: 5234.567 m in metric gives 5234.56 after flooring, then 5.23456 km, shown as
        // 5.23.
        return StatsForDisplay.Stat(
            value,
            { locale -> String.format(locale, "%.2f", value) },
            { context -> context.getString(if (useMetric) R.string.trips_stats_distance_units_km else R.string.trips_stats_distance_units_mi) })
    }

    /** [secondsPerMeter] shown as minutes:seconds per kilometre or mile. */
    private fun pace(secondsPerMeter: Double): StatsForDisplay.Stat {
        // Example: 0.3 s per meter in metric gives 0.3 × 1000 / 60 = 5.0 minutes per km.
        val minutesPerUnit = secondsPerMeter * metersPerUnit / 60.0
        // The value stays a decimal number of minutes; fmtAvgPace turns it into the shown text.
        return StatsForDisplay.Stat(
            minutesPerUnit,
            { RKDisplayUtils.fmtAvgPace(minutesPerUnit) },
            { context -> context.getString(if (useMetric) R.string.trips_stats_pace_units_km else R.string.trips_stats_pace_units_mi) })
    }

    /** [metersPerSecond] shown as kilometres or miles per hour. */
    private fun speed(metersPerSecond: Double): StatsForDisplay.Stat {
        // Example: 2.5 m/s gives 9000 m per hour, which is 9.0 km/h, or about 5.6 mph.
        val unitsPerHour = metersPerSecond * 3600.0 / metersPerUnit
        return StatsForDisplay.Stat(
            unitsPerHour,
            { locale -> String.format(locale, "%.1f", unitsPerHour) },
            { context -> context.getString(if (useMetric) R.string.trips_stats_speed_units_km else R.string.trips_stats_speed_units_mi) })
    }

    private companion object {
        const val METERS_PER_KILOMETER = 1000.0
        const val METERS_PER_MILE = 1609.344
    }
}
