package com.ixmevel.callevel.coaching;

import com.ixmevel.callevel.trips.training.model.Workout;

/**
 * Saves a workout together with its target value.
 */
public interface CalorieWorkoutSaver
{
    /**
     * The target value is passed as an int named targetPace, separate from the workout.
     */
    void saveWorkout(int targetPace, Workout workout);
}
