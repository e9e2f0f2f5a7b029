package com.ixmevel.callevel.training

import java.io.IOException

/**
 * Interface that defines a contract for decoding custom encoded workouts/intervals
 */
interface WorkoutDecoder {

    /**
     * Decodes a base64 encoded workout string and returns an object containing the unpacked workout
     * attributes
     */
    @Throws(IOException::class)
    fun decodeWorkout(encodedWorkout: String): DecodedWorkoutInfo?

    /**
     * Object used to define the attributes of a decoded workout
     */
    data class DecodedWorkoutInfo(
        val name: String,
        val options: String,
        val repetitions: Int,
        val intervals: String,
        val uuid: String,
    )
}
