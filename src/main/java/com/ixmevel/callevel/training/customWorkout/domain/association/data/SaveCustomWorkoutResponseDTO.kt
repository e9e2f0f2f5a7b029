package com.ixmevel.callevel.training.customWorkout.domain.association.data

/** Answer of the custom workout save call: the UUID the server keeps the workout under. */
data class SaveCustomWorkoutResponseDTO(val workoutUuid: String?)
