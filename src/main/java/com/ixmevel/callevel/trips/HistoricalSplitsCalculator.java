package com.ixmevel.callevel.trips;

import android.content.Context;

import com.ixmevel.callevel.training.TrainingModule;
import com.ixmevel.callevel.trips.model.Split;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.model.SplitsManager;
import com.ixmevel.callevel.trips.training.model.TrainingSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds distance splits and, for trips with a non-calorie-based workout, workout splits. Both
 * passes reuse trip.getSplits() as working storage, so the trip's own split list is overwritten.
 */
public class HistoricalSplitsCalculator {
    private final Context context;
    private final boolean useMetric;
    private boolean displayTrainingSplits;

    private SplitsManager splitsManager;
    private ArrayList<TripPoint> tripPoints;

    private final Trip trip;
    private List<Split> distanceSplits;
    private List<Split> workoutSplits;

    /**
     Split calculator constructor. If the Trip supplied to this calculator has a
      * trainingSessionId, the calculator will fetch the training session object and separately
      * calculate workout splits.
     * @param context Activity or Application Context
     * @param useMetric Use metric split creation logic, otherwise use imperial split creation
     * @param trip to create splits from
     * @param tripPoints points on the trip
     */
    public HistoricalSplitsCalculator(Context context,
                                      boolean useMetric,
                                      Trip trip,
                                      ArrayList<TripPoint> tripPoints) {
        this.context = context;
        this.useMetric = useMetric;
        this.trip = trip;
        this.tripPoints = tripPoints;
        // This only reflects a workout already on the trip; prepSplits may set it to true later.
        displayTrainingSplits = trip.getWorkout() != null;
        // Runs in the constructor, so both split lists are ready before any getter is called.
        prepSplits(); // Populates all the split lists based on available data
    }

    /**
     * @deprecated
     * Splits can be obtained directly by using #getDistanceSplits and #getWorkoutSplits
     */
    @Deprecated
    private List<Split> getDistanceSplits(List<TripPoint> tripPoints) {

        //clear out any splits that were already there
        trip.getSplits().clear();
        //get the splits manager instance, calculate a new trip
        splitsManager = SplitsManager.getInstance();
        // Resets the shared singleton's trip state before the first split is added.
        splitsManager.calcNewTrip(useMetric);
        //add the first split
        trip.addFirstSplit();
        // Go get the splits
        splitsManager.getTripSplits(tripPoints, trip, false, false);
        // Copied because prepSplits clears and refills the same trip list right afterwards.
        return new ArrayList<>(trip.getSplits());
    }

    /**
     * Non-training splits
     * @return The calculated distance splits
     */
    public List<Split> getDistanceSplits() {
        // Read-only view over the internal list; callers cannot change the stored splits.
        return distanceSplits == null ? null : Collections.unmodifiableList(distanceSplits);
    }

    /**
     * Training splits
     * @return The calculated training splits
     */
    public List<Split> getWorkoutSplits() {
        // Null unless the trip has a workout that is not calorie-based.
        return workoutSplits == null ? null : Collections.unmodifiableList(workoutSplits);
    }

    /**
     * populates all the splits from trip points
     */
    public void prepSplits() {
        // first calculate the non-training splits
        distanceSplits = getDistanceSplits(tripPoints);
        // clear out any splits that were already there
        trip.getSplits().clear();
        // Also resets the current split, unlike the distance pass, so the workout pass starts with
        // no current split.
        trip.resetCurrentSplit();
        // get the splits manager instance, calculate a new trip
        splitsManager = SplitsManager.getInstance();
        splitsManager.calcNewTrip(useMetric);

        // Calculate the workout splits if we have a trainingSessionId
        final long trainingSessionId = trip.getTrainingSessionId();
        // -1 means the trip has no training session.
        if (trainingSessionId != -1) {
            TrainingSession trainingSession = TrainingModule.getTrainingSessionRepository()
                    .getTrainingSessionById(trainingSessionId);
            // If the session is not found, the trip keeps any workout it already had.
            if (trainingSession != null) {
                // Add workout to trip
                trip.setWorkout(trainingSession.getWorkout());
            }
        }
        // If we found and added a workout to the trip, calculate the workoutSplits from it
        if (trip.getWorkout() != null && !trip.getWorkout().isCalorieBased()) {
            // Calorie-based workouts never get workout splits. The workout must be configured
            // before splits are computed.
            displayTrainingSplits = true;
            splitsManager.configureSplitsForWorkout(trip);
            splitsManager.getTripSplits(tripPoints, trip, displayTrainingSplits, false);

            // If we found a workout split we should store it
            if (trip.getWorkout() != null) {
                // Copied so the list does not change when the trip's split list is reused.
                workoutSplits = new ArrayList<>(trip.getSplits());
            }
        }
    }

}
