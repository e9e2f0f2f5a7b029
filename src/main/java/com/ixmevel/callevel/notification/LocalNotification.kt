package com.ixmevel.callevel.notification

/**
 * The notifications the app schedules for itself; [type] travels in the alarm intent's "type"
 * extra.
 */
enum class LocalNotification(val type: String) {
    WORKOUT_REMINDER("WorkoutReminder"),
    WEEKLY_RECAP("WeeklyRecap")
}
