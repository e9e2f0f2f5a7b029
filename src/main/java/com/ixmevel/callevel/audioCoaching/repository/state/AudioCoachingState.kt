package com.ixmevel.callevel.audioCoaching.repository.state

/**
 * Data object representing the state of plans and workouts that have been processed with Audio Coaching.
 *
 * @property completedWorkouts - List of AudioCoachingCompletedWorkout
 * @property planEvents - List of AudioCoachingPlanEvent
 */
data class AudioCoachingState(
    val completedWorkouts: List<AudioCoachingCompletedWorkout>,
    val planEvents: List<AudioCoachingPlanEvent>
)
