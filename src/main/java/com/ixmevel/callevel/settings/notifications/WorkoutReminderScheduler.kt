/*
 * Schedules or cancels the workout reminder, and scheduling reports whether an alarm was set.
 */
package com.ixmevel.callevel.settings.notifications

interface WorkoutReminderScheduler {
    fun removeWorkoutReminder()
    fun workoutReminderScheduled(reminderTime: Long): Boolean
}
