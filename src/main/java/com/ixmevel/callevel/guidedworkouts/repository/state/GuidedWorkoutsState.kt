/*
 * Snapshot that pairs the completed-workout list with the plan-event list.
 */
package com.ixmevel.callevel.guidedWorkouts.repository.state

data class GuidedWorkoutsState(
    val completedWorkouts: List<GuidedWorkoutsCompletedWorkout>,
    val planEvents: List<GuidedWorkoutsPlanEvent>
)
