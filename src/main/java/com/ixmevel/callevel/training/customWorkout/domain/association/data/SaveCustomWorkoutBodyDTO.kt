package com.ixmevel.callevel.training.customWorkout.domain.association.data

/**
 * Body of the custom workout save call. workoutUuid is null for a workout the server does not
 * know yet; intervals, warmup and cooldown are in the workout table's serialized form.
 */
data class SaveCustomWorkoutBodyDTO(
    val workoutUuid: String?,
    val name: String,
    val intervals: String,
    val repetitions: Int,
    val warmup: String,
    val cooldown: String
)
