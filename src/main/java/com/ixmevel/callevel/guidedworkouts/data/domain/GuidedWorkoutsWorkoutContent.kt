/*
 * Holds the full content of one guided workout: its metadata, coach, audio setup and interval
 * sets.
 */
package com.ixmevel.callevel.guidedworkouts.data.domain

import com.ixmevel.callevel.trips.model.ActivityType

/**
 * audioCues may be null, unlike intervalSet, which is always a list.
 */
data class GuidedWorkoutsWorkoutContent(
    val uuid: String,
    val name: String,
    val description: String,
    val length: GuidedWorkoutLength,
    val coach: GuidedWorkoutsPlanCoach,
    val requiresGo: Boolean,
    val activityType: ActivityType,
    val audioType: GuidedWorkoutsWorkoutAudioType,
    val audioCues: List<GuidedWorkoutsAudioCueInfo>?,
    val position: Int,
    val intervalSet: List<IntervalSet>
)
