/*
 * Plain container grouping a plan's content, its phases each with their workouts, and an optional
 * one-off workout.
 */
package com.ixmevel.callevel.audioCoaching.data.entities.holders

import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingOneOffWorkoutContentEntity
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingPlanContentEntity

/**
 * oneOffWorkout may be null.
 */
data class AudioCoachingAllPlanContentEntityHolder(
    val planContent: AudioCoachingPlanContentEntity,
    val phases: List<AudioCoachingPhaseWithWorkoutHolder>,
    val oneOffWorkout: AudioCoachingOneOffWorkoutContentEntity?
)
