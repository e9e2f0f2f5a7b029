package com.ixmevel.callevel.training.customWorkout.data

/**
 * One interval of a custom workout as the server keeps it: "400,m,pace" is distance 400.0, unit
 * "m" and cue "pace" (CustomWorkoutDtoToDomainMapper reads it so).
 */
data class CustomWorkoutInterval(
    val distance: Double,
    val distanceUnit: String,
    val cueType: String,
)
