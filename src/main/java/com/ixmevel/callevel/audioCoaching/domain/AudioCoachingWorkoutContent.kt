package com.ixmevel.callevel.audioCoaching.domain

import com.ixmevel.callevel.trips.model.ActivityType

/**
 * Content-only model of an audio coaching workout. This is paired
 * with [AudioCoachingWorkoutCompletedStatus] to represent a [AudioCoachingWorkout].
 */
data class AudioCoachingWorkoutContent(
    val uuid: String,
    val name: String,
    val description: String,
    val length: Long,
    val coach: AudioCoachingPlanCoach,
    val requiresGo: Boolean,
    val activityType: ActivityType,
    val audioUrl: String,
    val position: Int
)
