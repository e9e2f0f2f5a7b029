package com.ixmevel.callevel.trips.data

import android.content.Context
import java.util.Locale

/**
 * Stats ready for the screen, in the user's units: distance, calories, the primary display (pace
 * or speed, as the formatter chose) and time.
 */
data class StatsForDisplay(
    val distance: Stat,
    val calories: Stat,
    val primaryDisplay: Stat,
    val time: Stat
) {
    /** One displayed stat: its value in display units, how it reads, and its units. */
    class Stat(
        val value: Double,
        private val format: (Locale) -> String,
        private val units: (Context) -> String
    ) {
        fun formattedValue(locale: Locale): String = format(locale)

        fun formattedValue(context: Context, locale: Locale): String = format(locale)

        fun formattedUnits(context: Context, locale: Locale): String = units(context)

        fun formattedValueAndUnits(context: Context, locale: Locale): String =
            "${formattedValue(locale)} ${formattedUnits(context, locale)}"
    }
}
