package com.ixmevel.callevel.audioCoaching.domain

/**
 * An audio coaching workout's content paired with its completed status.
 */
data class AudioCoachingWorkout(
    val content: AudioCoachingWorkoutContent,
    val completedStatus: AudioCoachingWorkoutCompletedStatus
)
