/*
 * Carries one workout's content; length is a Long whose unit is held separately in lengthUnit, and
 * audioUrl, audioCues and intervalSets may be null.
 */
package com.ixmevel.callevel.guidedworkouts.data.dto

data class GuidedWorkoutsWorkoutContentDTO(
    val uuid: String,
    val phase: String,
    val coach: String,
    val name: String,
    val description: String,
    val length: Long,
    val lengthUnit: String,
    val requiresGo: Boolean,
    val activityType: String,
    val position: Int,
    val audioUrl: String?,
    val audioCues: List<AudioCueDTO>?,
    val intervalSets: List<IntervalSetDTO>?
)
