package com.ixmevel.callevel.guidedworkouts.workoutIntervals

/**
 * What the intervals screen tells its view model: it came to the foreground showing the given
 * plan's workout.
 */
sealed class GuidedWorkoutsIntervalSetViewEvent {
    data class ViewInForeground(val planUuid: String, val workoutUuid: String) : GuidedWorkoutsIntervalSetViewEvent()
}
