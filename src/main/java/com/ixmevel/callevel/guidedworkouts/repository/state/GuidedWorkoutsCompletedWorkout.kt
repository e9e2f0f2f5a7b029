/*
 * Immutable record of one completed workout; tripUuid may be null.
 */
package com.ixmevel.callevel.guidedWorkouts.repository.state

data class GuidedWorkoutsCompletedWorkout(
    val workoutUuid: String,
    val tripUuid: String?,
    val timeCompleted: Double
)
