package com.ixmevel.callevel.training.customWorkout.data

/**
 * Warmup and cooldown are optional, and intervals may be empty.
 */
data class CustomWorkout(
    val uuid: String,
    val name: String,
    val warmup: CustomWorkoutInterval?,
    val intervals: List<CustomWorkoutInterval>,
    val repetitions: Int,
    val cooldown: CustomWorkoutInterval?,
    //The timestamp of the last update made to this workout.
    val lastUpdatedAt: Long,
)
