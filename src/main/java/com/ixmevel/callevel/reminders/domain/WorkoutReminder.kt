package com.ixmevel.callevel.reminders.domain

import android.content.Context
import android.text.format.DateFormat
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.ui.R
import java.io.Serializable
import java.util.Calendar

/**
 * Represents a scheduled reminder for a workout.
 *
 * @property id A unique identifier for the reminder.
 * @property time The time of day the reminder is scheduled for.
 * @property days A list of days of the week for the reminder.
 * @property weekly Denotes if the reminder should be repeated weekly.
 * @property isEnabled Describes the current state of the reminder. Is it active or not?
 */
data class WorkoutReminder(
    val id: Long = 0,
    val time: Calendar,
    val days: List<Int>,
    val weekly: Boolean,
    var isEnabled: Boolean,
) : Serializable {
    /**
     * Builds the text shown in the list. The time follows the device's 12 or 24 hour setting.
     */
    fun toDisplayable(context: Context): WorkoutReminderUI {
        val time = DateFormat.getTimeFormat(context).format(time.time)

        // Exactly seven entries show the daily label. Any other count lists each day, and an empty
        // list gives an empty string.
        val days = if (days.size == 7) {
            context.getString(R.string.workout_reminders_daily)
        } else {
            // Sorted so the order does not depend on how the days were stored, e.g. [5, 2] lists
            // day 2 before day 5.
            days.sorted().joinToString(", ") { dayOfWeek ->
                val dayResId = DateTimeUtils.getDayOfWeekNameResId(dayOfWeek)
                context.getString(dayResId)
            }
        }

        return WorkoutReminderUI(
            time = if (weekly) context.getString(R.string.workout_reminders_repeating, time) else time,
            days = days,
            isEnabled = isEnabled
        )
    }

}
