/*
 * Links plan and coach UUIDs to an audio URL, a Long length, a requiresGo flag and an
 * ActivityType.
 */
package com.ixmevel.callevel.audioCoaching.data.entities

import com.ixmevel.callevel.trips.model.ActivityType

data class AudioCoachingOneOffWorkoutContentEntity(
    val uuid: String,
    val planUUID: String,
    val coachUUID: String,
    val length: Long,
    val audioUrl: String,
    val requiresGo: Boolean,
    val activityType: ActivityType
)
