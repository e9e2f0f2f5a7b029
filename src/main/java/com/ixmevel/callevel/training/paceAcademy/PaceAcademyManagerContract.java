/*
 * Declares the operations that the program's screens and trip flow rely on: 5k time lookups and
 * normalization, workout completion checks and record storage, the server sync, stored program
 * preferences and navigation intents; PaceAcademyManager implements it.
 */
package com.ixmevel.callevel.training.paceAcademy;

import android.content.Intent;

import com.ixmevel.callevel.training.paceAcademy.model.PaceAcademyWorkoutType;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.training.model.Workout;
import com.google.common.base.Optional;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public interface PaceAcademyManagerContract {
    double getPlaceholder5kTime();

    String getReferrer();

    void setReferrer(String referrer);

    Long getLast5kDuration();

    /**
     * In PaceAcademyManager, a null trip, or a trip outside the 5k bounds with a non-positive
     * distance, gives 0.
     */
    Long getNormalized5kTime(Trip trip);

    Single<Integer> getCompletedWorkouts();

    int getTotalWorkouts();

    Single<Map<String, Integer>> getCompletionCountsForAllWorkouts();

    Single<Double> getDefault5kTime();

    Completable updatePaceAcademyWorkoutNameOnLocaleChange();

    void markPaceAcademyWorkoutComplete(Trip trip);

    void saveWorkoutRecord(Trip trip);

    void saveWorkoutRecords(List<PaceAcademyWorkoutRecord> workoutRecords);

    /**
     * Resolves to false when the trip is not a completed program workout, and to true for the
     * final 5k.
     */
    Single<Boolean> shouldShowPaceAcademyPostWorkoutScreen(Trip trip);

    boolean hasUserJoined();

    boolean isFinal5k(String workoutId);

    boolean isCompletedPaceAcademyWorkout(Trip trip);

    PaceAcademyWorkoutType getWorkoutTypeForTrip(Trip trip);

    /**
     * Completes once the response is stored and the workouts and records are saved.
     */
    Completable syncDateToServers(Double time);

    boolean initialSyncComplete();

    Maybe<Workout> getWorkout(UUID workoutUuid);

    Optional<Integer> getAllUsersCount();

    Map<String, Double> getPaceMap();

    Optional<Double> getUsersBaseline5kTime();

    Intent navigateToWorkoutDetailsScreen(PaceAcademyWorkoutType type, String referrer, String paceAcademiePage, boolean useDatabaseCompletedState);

    Intent navigateToFirstScreen(String referrer, String paceAcademiePage);

    boolean isMetric();
}
