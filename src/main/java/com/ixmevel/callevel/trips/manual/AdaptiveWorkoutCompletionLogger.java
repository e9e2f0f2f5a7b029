package com.ixmevel.callevel.trips.manual;

import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout;

/**
 * An object that logs completion events for adaptive workouts.
 */
public interface AdaptiveWorkoutCompletionLogger {
    /**
     * Log an adaptive workout completion event now that the adaptive workout has been completed.
     * @param adaptiveWorkout the adaptive workout that has been completed
     * @param completedTrip the completed trip associated with the completed adaptive workout
     */
    void logCompletionEvent(AdaptiveWorkout adaptiveWorkout, Trip completedTrip);
}
