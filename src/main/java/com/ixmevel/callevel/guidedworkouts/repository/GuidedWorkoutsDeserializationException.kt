package com.ixmevel.callevel.guidedWorkouts.repository

/**
 * Thrown when a guided workouts response cannot be read: not a JSON object, an error or a
 * non-success result code, or a missing value.
 */
data class GuidedWorkoutsDeserializationException(override val message: String) : Exception(message)
