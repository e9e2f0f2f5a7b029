/*
 * Immutable completed-workout record; when state is read back, only the newest timeCompleted per
 * workoutUuid is kept.
 */
package com.ixmevel.callevel.audioCoaching.repository.state

data class AudioCoachingCompletedWorkout(
    val workoutUuid: String,
    val tripUuid: String?,
    val timeCompleted: Double
)
