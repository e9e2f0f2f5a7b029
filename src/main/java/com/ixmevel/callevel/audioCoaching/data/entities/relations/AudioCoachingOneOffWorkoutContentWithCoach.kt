/*
 * Pairs a one-off workout content entity with a coach entity, and AllPlanContent holds at most one
 * such pair in its nullable field.
 */
package com.ixmevel.callevel.audioCoaching.data.entities.relations

import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCoachEntity
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingOneOffWorkoutContentEntity

data class AudioCoachingOneOffWorkoutContentWithCoach (
    val workoutEntity: AudioCoachingOneOffWorkoutContentEntity,
    val coachEntity: AudioCoachingCoachEntity
)
