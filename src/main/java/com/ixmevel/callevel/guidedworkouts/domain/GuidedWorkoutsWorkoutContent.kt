/*
 * Holds one guided workout's immutable content: its descriptive text, coach, audio settings and
 * cues, and the ordered interval sets that make up its structure.
 */
package com.ixmevel.callevel.guidedworkouts.domain

import com.ixmevel.callevel.trips.model.ActivityType

data class GuidedWorkoutsWorkoutContent(
    val uuid: String,
    val name: String,
    val description: String,
    val length: GuidedWorkoutLength,
    val coach: GuidedWorkoutsPlanCoach,
    val requiresGo: Boolean,
    val activityType: ActivityType,
    val audioType: GuidedWorkoutsWorkoutAudioType,
    val audioCues: List<GuidedWorkoutAudioCueInfo>?,
    val position: Int,
    val intervalSet: List<IntervalSet>
)
