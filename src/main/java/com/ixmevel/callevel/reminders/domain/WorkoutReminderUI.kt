package com.ixmevel.callevel.reminders.domain

/**
 * Represents a workout reminder to be rendered in the UI.
 */
data class WorkoutReminderUI(
    val time: String,
    val days: String,
    var isEnabled: Boolean
)
