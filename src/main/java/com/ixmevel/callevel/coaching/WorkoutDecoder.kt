/*
 * Declares decoding of an encoded workout string into its fields, or null when decoding fails.
 */
package com.ixmevel.callevel.coaching

interface WorkoutDecoder {
    fun decodeWorkout(encodedWorkout: String): DecodedWorkoutInfo?

    data class DecodedWorkoutInfo(
        val name: String,
        val options: String,
        val repetitions: Int,
        val intervals: String,
        val uuid: String,
    )
}
