package com.ixmevel.callevel.audioCoaching.data.dto

/**
 * Json representation of a workout plan phase returned from the API.
 */
data class AudioCoachingPhaseDTO(
    /**
     * The identifier of the phase, used to identify it within a workout plan.
     */
    val uuid: String? = null,

    val plan: String? = null,

    val workouts : List<AudioCoachingWorkoutContentDTO>? = null,

    /**
     * The name of the phase, used in the user interface to display the metadata for the phase.
     */
    val name: String? = null,

    /**
     * The position of the phase.
     */
    val position: Int = 0
)
