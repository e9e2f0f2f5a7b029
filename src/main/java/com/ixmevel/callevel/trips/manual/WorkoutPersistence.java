package com.ixmevel.callevel.trips.manual;

import com.ixmevel.callevel.trips.training.model.TrainingSession;
import com.ixmevel.callevel.trips.training.model.Workout;

import io.reactivex.Maybe;

/**
 * Lookup and template-copy operations for workouts. Callers of getWorkoutById must handle the
 * Maybe completing without a workout.
 */
public interface WorkoutPersistence {
    /**
     * Get a single Workout when given a single id
     * @param workoutId - The id of the workout
     * @return - The maybe of workout
     */
    Maybe<Workout> getWorkoutById(long workoutId);

    /**
     * Clone a template workout
     * @param workout - The workout being copied
     * @return - The new workout
     */
    Workout cloneTemplateWorkout(Workout workout);

    /**
     * Get the training session for a template workout
     * @param workout - The workout being referenced
     * @return - The training session for the workout
     */
    TrainingSession getTrainingSessionForTemplateWorkout(Workout workout);
}
