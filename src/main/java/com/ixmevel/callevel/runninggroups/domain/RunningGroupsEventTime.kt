/*
 * Turns a start and end time in epoch milliseconds into localized text describing when a running
 * group event happens. The companion factory getRgEventTime splits each instant into year,
 * day-of-month, 12-hour time and AM/PM marker strings with SimpleDateFormat, and gets string
 * resource ids for the weekday and month from DateTimeTranslationUtils. getEventTimeString then
 * resolves those ids through a Context and fills one of three format resources. An instance keeps
 * only these formatted pieces, not the original millisecond values.
 */
package com.ixmevel.callevel.runningGroups.domain

import android.annotation.SuppressLint
import android.content.Context
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.util.DateTimeTranslationUtils
import java.text.SimpleDateFormat
import java.util.Date

data class RunningGroupsEventTime(
    private val startYear: String,
    private val startDayNameInWeekUiString: Int,
    private val startMonthInYearUiString: Int,
    private val startDayInMonth: String,
    private val startHour: String,
    private val startHourAmPmPeriod: String,

    private val endYear: String,
    private val endDayNameInWeekUiString: Int,
    private val endMonthInYearUiString: Int,
    private val endDayInMonth: String,
    private val endHour: String,
    private val endHourAmPmMarker: String
) {
    /**
     * Chooses the template by comparing the stored pieces. If day, month id and year all match and
     * the markers match, the compact form names the marker once, so 6:00 AM to 7:30 AM gives
     * startHour "6:00", endHour "7:30" and marker "AM". A same-day event that crosses noon repeats
     * the marker for each time. Any other pair shows both full dates.
     */
    fun getEventTimeString(context: Context): String {
        val startMonthName = context.getString(startMonthInYearUiString)
        val endMonthName = context.getString(endMonthInYearUiString)
        val startDayName = context.getString(startDayNameInWeekUiString)
        val endDayName = context.getString(endDayNameInWeekUiString)

        return when {
            startDayInMonth == endDayInMonth &&
                startMonthInYearUiString == endMonthInYearUiString &&
                startYear == endYear -> {
                // same calendar day
                when {
                    // Exact string equality, so both markers must come from the same locale's
                    // formatting for a match.
                    startHourAmPmPeriod.equals(endHourAmPmMarker) -> {
                        // same AM/PM marker
                        context.getString(
                            R.string.running_groups_event_time_same_am_or_pm,
                            startDayName, startMonthName, startDayInMonth, startHour, endHour, endHourAmPmMarker
                        )
                    }
                    else -> {
                        // different AM/PM marker
                        context.getString(
                            R.string.running_groups_event_time_diff_am_or_pm,
                            startDayName, startMonthName, startDayInMonth, startHour, startHourAmPmPeriod,
                            endHour, endHourAmPmMarker
                        )
                    }
                }
            }
            else -> {
                // different day
                context.getString(
                    R.string.running_groups_event_time_diff_days,
                    startDayName, startMonthName, startDayInMonth, startHour, startHourAmPmPeriod,
                    endDayName, endMonthName, endDayInMonth, endHour, endHourAmPmMarker
                )
            }
        }
    }

    companion object {
        /**
         * SimpleDateFormat built without a locale uses the default locale and time zone. Patterns
         * give "y" as the full year, "d" as the unpadded day, "h:mm" on a 12-hour clock (13:05
         * becomes "1:05") and "a" as the marker.
         */
        @SuppressLint("SimpleDateFormat")
        fun getRgEventTime(startMillis: Long, endMillis: Long): RunningGroupsEventTime =
            Date(startMillis).run {
                val endDate = Date(endMillis)
                RunningGroupsEventTime(
                    startYear = SimpleDateFormat("y").format(this),
                    startDayNameInWeekUiString = DateTimeTranslationUtils().getDayNameInWeekStringId(this),
                    startMonthInYearUiString = DateTimeTranslationUtils().getMonthInYearStringId(this),
                    startDayInMonth = SimpleDateFormat("d").format(this),
                    startHour = SimpleDateFormat("h:mm").format(this),
                    startHourAmPmPeriod = SimpleDateFormat("a").format(this),

                    endYear = SimpleDateFormat("y").format(endDate),
                    endDayNameInWeekUiString = DateTimeTranslationUtils().getDayNameInWeekStringId(endDate),
                    endMonthInYearUiString = DateTimeTranslationUtils().getMonthInYearStringId(endDate),
                    endDayInMonth = SimpleDateFormat("d").format(endDate),
                    endHour = SimpleDateFormat("h:mm").format(endDate),
                    endHourAmPmMarker = SimpleDateFormat("a").format(endDate)
                )
            }
    }
}
