package com.ixmevel.callevel.training.customWorkout.data

/**
 * A custom workout in its stored form, as CustomWorkoutDtoToDomainMapper reads it: warmup and
 * cooldown one interval each ("<distance>,<distanceUnits>,<cueType>") or null, intervals such
 * entries separated by ";", and the time of its last update.
 */
data class CustomWorkoutDTO(
    val uuid: String,
    val name: String,
    val warmup: String?,
    val intervals: String,
    val repetitions: Int,
    val cooldown: String?,
    val lastUpdatedAt: Long,
)
