/*
 * Contract for saving a workout together with a calorie count.
 */
package com.ixmevel.callevel.training

import com.ixmevel.callevel.trips.training.model.Workout

interface CalorieWorkoutSaver {
    fun saveWorkout(calorieCount: Int, calorieWorkout: Workout)
}
