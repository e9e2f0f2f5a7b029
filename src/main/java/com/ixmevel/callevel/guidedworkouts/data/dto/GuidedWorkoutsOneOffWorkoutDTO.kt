/*
 * Describes one standalone workout: plan, coach, length with unit and activity type, plus nullable
 * audio, cues and interval sets.
 */
package com.ixmevel.callevel.guidedworkouts.data.dto

data class GuidedWorkoutsOneOffWorkoutDTO(
    val uuid: String,
    val plan: String,
    val coach: String,
    val length: Long,
    val lengthUnit: String,
    val audioUrl: String?,
    val audioCues: List<AudioCueDTO>?,
    val requiresGo: Boolean,
    val activityType: String,
    val intervalSets: List<IntervalSetDTO>?
)
