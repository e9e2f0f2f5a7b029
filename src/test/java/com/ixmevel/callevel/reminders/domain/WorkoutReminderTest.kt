/*
 * Checks WorkoutReminder.toDisplayable, which turns a reminder into the two strings the list
 * shows: a days label and a time label. The expected strings are rebuilt from the app's resources
 * and the platform time format, so they follow the test's locale.
 */
package com.ixmevel.callevel.reminders.domain

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.ui.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar

/** What the reminders list shows for a reminder: the daily label for all seven days, else the days in week order. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WorkoutReminderTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val time = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 7); set(Calendar.MINUTE, 30) }

    @Test
    fun allSevenDaysShowTheDailyLabel() {
        // Days 1..7 are Calendar.SUNDAY through Calendar.SATURDAY, so every weekday is covered.
        val ui = WorkoutReminder(time = time, days = (1..7).toList(), weekly = false, isEnabled = true).toDisplayable(context)
        assertEquals(context.getString(R.string.workout_reminders_daily), ui.days)
    }

    @Test
    fun otherDaysAreListedSortedAndWeeklyTimeIsMarked() {
        val ui = WorkoutReminder(time = time, days = listOf(Calendar.FRIDAY, Calendar.MONDAY), weekly = true, isEnabled = false)
            .toDisplayable(context)
        // Friday is given before Monday yet shown after it, in Calendar order, joined by a comma
        // and a space.
        assertEquals(context.getString(R.string.global_monday) + ", " + context.getString(R.string.global_friday), ui.days)
        val plainTime = android.text.format.DateFormat.getTimeFormat(context).format(time.time)
        // A weekly reminder wraps the plain time in the repeating string. The labels are checked
        // with isEnabled false.
        assertEquals(context.getString(R.string.workout_reminders_repeating, plainTime), ui.time)
    }
}
