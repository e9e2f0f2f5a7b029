package com.ixmevel.callevel.training.adaptiveWorkout.persistence

/**
 * Keeps the training plan's workouts in the device calendar (see [TrainingCalendarPersistorImpl]).
 * Each call answers whether it succeeded.
 */
interface TrainingCalendarPersistor {
    suspend fun removeAllWorkoutCalendarEvents(): Boolean

    suspend fun updateAllWorkoutCalendarEvents(): Boolean
}
