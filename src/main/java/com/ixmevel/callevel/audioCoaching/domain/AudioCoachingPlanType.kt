package com.ixmevel.callevel.audioCoaching.domain

/**
 * The type of an audio coaching plan.
 */
sealed class AudioCoachingPlanType {
    /**
     * Plan made of phases.
     */
    data class Phases(val phases: List<AudioCoachingPhase>) : AudioCoachingPlanType()

    /**
     * Plan made of a single workout.
     */
    data class OneOffWorkout(val workout: AudioCoachingWorkoutContent) : AudioCoachingPlanType()
}
