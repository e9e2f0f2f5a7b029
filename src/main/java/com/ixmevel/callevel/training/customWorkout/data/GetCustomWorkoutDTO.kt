package com.ixmevel.callevel.training.customWorkout.data

/** A custom workout as the server returns it, in the fields it was saved with. */
data class GetCustomWorkoutDTO(
    val workoutUuid: String,
    val name: String,
    val intervals: String?,
    val repetitions: Int,
    val warmup: String?,
    val cooldown: String?
)
