/*
 * Pairs a workout content entity with a coach entity, and these pairs make up each phase's workout
 * list in AudioCoachingPhaseWithWorkoutContent.
 */
package com.ixmevel.callevel.audioCoaching.data.entities.relations

import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCoachEntity
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingWorkoutContentEntity

data class AudioCoachingWorkoutContentWithCoach  (
    val workoutEntity: AudioCoachingWorkoutContentEntity,
    val coachEntity: AudioCoachingCoachEntity
)
