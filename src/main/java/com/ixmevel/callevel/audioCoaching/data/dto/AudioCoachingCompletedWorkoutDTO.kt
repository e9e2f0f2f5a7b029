package com.ixmevel.callevel.audioCoaching.data.dto

/**
 * Completed workout data transfer object. Used for syncing events to the API.
 */
data class AudioCoachingCompletedWorkoutDTO(
    val uuid: String,
    val workoutUuid: String,
    val tripUuid: String?,
    val timeCompleted: String,
    val updatedAt: String,
    val createdAt: String
)
