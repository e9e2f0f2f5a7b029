package com.ixmevel.callevel.guidedWorkouts

import com.ixmevel.callevel.guidedworkouts.CurrentTimeProvider
import com.ixmevel.callevel.guidedworkouts.SystemCurrentTimeProvider
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Utilities for manipulating timestamps for Guided Workouts used by calculation/analysis.
 */
class GuidedWorkoutsTimestampUtils(private val currentTimeProvider: CurrentTimeProvider) {

    companion object {
        fun newInstance(): GuidedWorkoutsTimestampUtils =
            GuidedWorkoutsTimestampUtils(SystemCurrentTimeProvider)
    }

    private val decimalFormatWithSix: DecimalFormat by lazy { createDecimalFormat() }

    private fun createDecimalFormat(): DecimalFormat {
        // Locale.US fixes the decimal separator to a dot, so output does not vary with device
        // locale.
        val symbols = DecimalFormatSymbols(Locale.US)
        val format = DecimalFormat("#0.000000", symbols)
        // Always six fraction digits: 1.5 becomes "1.500000" and 1234.5678901 becomes
        // "1234.567890".
        format.minimumFractionDigits = 6
        format.maximumFractionDigits = 6

        return format
    }

    /**
     * Converts milliseconds to seconds with decimal precision.
     */
    fun convertMillisecondsToSecondsWithMilliseconds(milliseconds: Long): Double {
        // Dividing by a Double keeps the milliseconds; 1500 ms becomes 1.5 seconds.
        return milliseconds / 1_000.0
    }

    /**
     * Formats seconds with decimal precision to exactly six decimal places.
     */
    fun formatDoubleTimestampToStringWithMicroSecondPrecision(timestamp: Double): String {
        return decimalFormatWithSix.format(timestamp)
    }

    /**
     * Returns the current time in seconds, with decimal precision.
     */
    fun getCurrentTimeInSeconds(): Double {
        return convertMillisecondsToSecondsWithMilliseconds(currentTimeProvider.currentTimeMillis)
    }
}
