/*
 * Turns stored strings or label ids into goal periods and computes the calendar span of the
 * current period. The target date is built from the start date, so the start is computed first.
 */
package com.ixmevel.callevel.goals.type.totalTime

import com.ixmevel.callevel.core.extensions.normalizeToMidnight
import java.util.Calendar
import java.util.Date

enum class TimeFrame {

    WEEK, MONTH, YEAR, NONE;

    val type: String get() = name

    companion object {

        /**
         * Matches the constant name ignoring case; any unknown string falls back to NONE instead
         * of failing.
         */
        @JvmStatic
        fun fromString(str: String) =
            values().firstOrNull { it.name.equals(str, ignoreCase = true) } ?: NONE

        /**
         * Matches on the string resource id from displayLabel, so any other int throws.
         */
        @JvmStatic
        fun fromValue(value: Int) = values().firstOrNull { it.displayLabel == value }
            ?: throw IllegalArgumentException("Could not resolve value $value")

        /**
         * Keeps the time of day from currentDate; YEAR and NONE both go to the first day of the
         * year.
         */
        fun getTempVisualizationStartDate(timeFrame: TimeFrame, currentDate: Date): Date =
            Calendar.getInstance().apply {
                time = currentDate
                when (timeFrame) {
                    TimeFrame.WEEK -> set(Calendar.DAY_OF_WEEK, firstDayOfWeek)
                    TimeFrame.MONTH -> set(Calendar.DAY_OF_MONTH, 1)
                    else -> set(Calendar.DAY_OF_YEAR, 1)
                }
            }.time

        fun getTempVisualizationTargetDate(
                timeFrame: TimeFrame,
                graphingStartDate: Date
        ): Date = Calendar.getInstance().apply {
            time = graphingStartDate
            when (timeFrame) {
                TimeFrame.WEEK -> set(Calendar.DAY_OF_WEEK, firstDayOfWeek + 6)

                TimeFrame.MONTH -> {
                    set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
                }

                else -> {
                    set(Calendar.MONTH, Calendar.DECEMBER)
                    set(Calendar.DAY_OF_MONTH, 31)
                }
            }
        }.apply {
            // Moves one day past the period's last day and clears the time, giving an exclusive
            // end: a 30-day month ends at midnight on day 1 of the next month.
            add(Calendar.DAY_OF_MONTH, 1)
        }.time.normalizeToMidnight()

        fun supportedTimeFrames(): List<TimeFrame> = values().filter { it != NONE }

    }
}
