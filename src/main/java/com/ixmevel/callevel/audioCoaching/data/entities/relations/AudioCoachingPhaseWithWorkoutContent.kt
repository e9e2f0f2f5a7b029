/*
 * Links one phase entity to its list of workout-and-coach pairs, and AllPlanContent keeps a list
 * of these as its phases.
 */
package com.ixmevel.callevel.audioCoaching.data.entities.relations

import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingPhaseEntity

data class AudioCoachingPhaseWithWorkoutContent (
    val phaseEntity: AudioCoachingPhaseEntity,
    val audioCoachingWorkoutContents: List<AudioCoachingWorkoutContentWithCoach>
)
