package com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.model

/**
 * A row of workouts_calendar_events: an adaptive workout put into the user's calendar, with the
 * uri of the calendar entry so it can be removed again.
 */
data class WorkoutCalendarEvent(
    val workoutId: Long,
    val uri: String,
    val title: String,
    val description: String?,
    val startTimestampMilli: Long
)
