/*
 * Bundles one plan content entity with its category and locales, its list of phases with their
 * workouts, and an optional one-off workout with its coach.
 */
package com.ixmevel.callevel.audioCoaching.data.entities.relations

import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingPlanContentEntity

data class AllPlanContent (
    val planContent: AudioCoachingPlanContentEntity,
    val category: CategoryWithLocales,
    val phases: List<AudioCoachingPhaseWithWorkoutContent>,
    val oneOffWorkoutContent: AudioCoachingOneOffWorkoutContentWithCoach?
)
