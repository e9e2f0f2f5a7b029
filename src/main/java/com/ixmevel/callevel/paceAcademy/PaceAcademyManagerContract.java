/*
 * Declares the Pace Academy operations that PaceAcademyManager implements: completion counts, 5K
 * time figures, the pace map, workout lookup, completion and final-5K checks, the unit preference,
 * and renaming workouts after a locale change.
 */
package com.ixmevel.callevel.paceAcademy;

import androidx.annotation.Nullable;

import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.training.model.Workout;
import com.google.common.base.Optional;

import io.reactivex.Single;

import java.util.Map;
import java.util.UUID;

public interface PaceAcademyManagerContract {

    Single<Map<String, Integer>> getCompletionCountsForAllWorkouts();

    Long getNormalized5kTime(@Nullable Trip trip);

    Map<String, Double> getPaceMap();

    double getPlaceholder5kTime();

    Optional<Double> getUsersBaseline5kTime();

    Workout getWorkout(UUID uuid);

    boolean isCompletedPaceAcademyWorkout(@Nullable Trip trip);

    boolean isFinal5k(String workoutUUID);

    boolean isMetric();

    void updatePaceAcademyWorkoutNameOnLocaleChange();
}
