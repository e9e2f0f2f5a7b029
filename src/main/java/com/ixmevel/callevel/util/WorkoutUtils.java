/*
 * Works out the distance and duration goals of an interval workout and checks a recorded trip
 * against them with a 15% tolerance. passesWorkoutCompletionThreshold first totals the goals
 * through getTrainingDistanceAndDuration, then tests each positive goal with
 * numberExceedsThreshold. A goal of zero is skipped, and with no positive goal the trip passes.
 * All methods are static and keep no state.
 */
package com.ixmevel.callevel.util;

import androidx.core.util.Pair;

import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.training.model.DistanceInterval;
import com.ixmevel.callevel.trips.training.model.Interval_Old;
import com.ixmevel.callevel.trips.training.model.TimeInterval;

import java.util.List;

public class WorkoutUtils {

    /**
     * Adds TimeInterval lengths in seconds and DistanceInterval lengths in meters; other
     * Interval_Old types add nothing. The pair holds distance first and duration second.
     */
    public static Pair<Double, Double> getTrainingDistanceAndDuration(int repeat, List<Interval_Old> intervals) {
        double distance = 0, duration = 0;
        for (Interval_Old interval : intervals) {
            if (interval instanceof TimeInterval) {
                duration += ((TimeInterval) interval).getLength(com.ixmevel.callevel.core.measurement.Time.TimeUnits.SECONDS);
            } else if (interval instanceof DistanceInterval) {
                distance += ((DistanceInterval) interval).getLength(com.ixmevel.callevel.core.measurement.Distance.DistanceUnits.METERS);
            }
        }
        // repeat counts extra passes, so the factor is repeat + 1; for example, a 400 m interval
        // and a 60 s interval with repeat 2 give 1200 m and 180 s.
        distance *= repeat + 1;
        duration *= repeat + 1;
        return new Pair<>(distance, duration);
    }

    /**
     * Passes when activity reaches the goal or falls short by at most the given fraction; with
     * goal 1000 and threshold 0.15, 860 passes (0.14) and 840 fails (0.16).
     */
    private static boolean numberExceedsThreshold(final double activity, final double goal, final double percentThreshold) {
        if (activity >= goal) {
            return true;
        } else {
            final double difference = Math.abs(goal - activity);
            return (difference / goal) <= percentThreshold;
        }
    }

    public static boolean passesWorkoutCompletionThreshold(final Trip trip, final int repeat, List<Interval_Old> intervals) {
        // retrieve total distance and duration goals from intervals
        Pair<Double, Double> durationAndTotalDistance = getTrainingDistanceAndDuration(repeat, intervals);
        double totalDistanceGoal = durationAndTotalDistance.first;
        double totalDurationGoal = durationAndTotalDistance.second;

        final double WORKOUT_THRESHOLD = 0.15;

        // Each goal is tested only when it is positive, which also keeps numberExceedsThreshold
        // from dividing by zero; when both goals are set, both must pass.
        if (totalDistanceGoal > 0 && totalDurationGoal > 0) {
            return numberExceedsThreshold(trip.getDistance(), totalDistanceGoal, WORKOUT_THRESHOLD) && numberExceedsThreshold(trip.getElapsedTimeInSeconds(), totalDurationGoal, WORKOUT_THRESHOLD);
        } else if (totalDistanceGoal > 0) {
            return numberExceedsThreshold(trip.getDistance(), totalDistanceGoal, WORKOUT_THRESHOLD);
        } else if (totalDurationGoal > 0) {
            return numberExceedsThreshold(trip.getElapsedTimeInSeconds(), totalDurationGoal, WORKOUT_THRESHOLD);
        }

        // Reached when the intervals are empty or all lengths are zero, so such a workout always
        // counts as complete.
        return true;
    }
}
