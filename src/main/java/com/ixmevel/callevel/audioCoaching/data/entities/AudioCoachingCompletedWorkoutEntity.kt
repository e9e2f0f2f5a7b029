/*
 * A completed-workout record; tripUuid may be null, and isSynced, like every field, changes only
 * through copy().
 */
package com.ixmevel.callevel.audioCoaching.data.entities

data class AudioCoachingCompletedWorkoutEntity(
    val uuid: String,
    val workoutUuid: String,
    val tripUuid: String?,
    val timeCompleted: Double,
    val updatedAt: Double,
    val createdAt: Double,
    val isSynced: Boolean
)
