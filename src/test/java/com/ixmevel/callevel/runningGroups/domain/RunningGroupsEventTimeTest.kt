/*
 * Checks which format getEventTimeString picks for an event's start and end: one AM/PM marker when
 * both fall on one day and one side of noon, a marker per time when that day crosses noon, and
 * day, month and time for both ends when the dates differ. Expected text comes from the same
 * string resources, with day and month names looked up via DateTimeTranslationUtils, so wording
 * changes in the resources don't break the tests.
 */
package com.ixmevel.callevel.runningGroups.domain

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.util.DateTimeTranslationUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.Date

/** The time line of a running group event: which of the three forms its start and end get. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RunningGroupsEventTimeTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * clear() zeroes seconds and milliseconds; months use Calendar's zero-based constants.
     */
    private fun millis(month: Int, day: Int, hour: Int, minute: Int): Long =
        Calendar.getInstance().apply { clear(); set(2026, month, day, hour, minute) }.timeInMillis

    private fun dayName(millis: Long) = context.getString(DateTimeTranslationUtils().getDayNameInWeekStringId(Date(millis)))

    private fun monthName(millis: Long) = context.getString(DateTimeTranslationUtils().getMonthInYearStringId(Date(millis)))

    @Test
    fun sameMorningShowsTheMarkerOnce() {
        val start = millis(Calendar.JANUARY, 5, 9, 0)
        val end = millis(Calendar.JANUARY, 5, 11, 30)

        val text = RunningGroupsEventTime.getRgEventTime(start, end).getEventTimeString(context)

        // 9:00 and 11:30 are both before noon, so AM is passed only once, after both times.
        assertEquals(
            context.getString(R.string.running_groups_event_time_same_am_or_pm, dayName(start), monthName(start), "5", "9:00", "11:30", "AM"),
            text
        )
    }

    @Test
    fun crossingNoonShowsBothMarkers() {
        val start = millis(Calendar.JANUARY, 5, 11, 0)
        val end = millis(Calendar.JANUARY, 5, 13, 0)

        val text = RunningGroupsEventTime.getRgEventTime(start, end).getEventTimeString(context)

        // 13:00 appears as 1:00 with PM, after 11:00 with AM.
        assertEquals(
            context.getString(R.string.running_groups_event_time_diff_am_or_pm, dayName(start), monthName(start), "5", "11:00", "AM", "1:00", "PM"),
            text
        )
    }

    @Test
    fun sameDayOfAnotherMonthIsADifferentDay() {
        val start = millis(Calendar.JANUARY, 5, 9, 0)
        // Both ends fall on day 5, so only the month tells the dates apart; the whole date must be
        // compared, not the day number.
        val end = millis(Calendar.FEBRUARY, 5, 10, 0)

        val text = RunningGroupsEventTime.getRgEventTime(start, end).getEventTimeString(context)

        assertEquals(
            context.getString(
                R.string.running_groups_event_time_diff_days,
                dayName(start), monthName(start), "5", "9:00", "AM",
                dayName(end), monthName(end), "5", "10:00", "AM"
            ),
            text
        )
    }
}
