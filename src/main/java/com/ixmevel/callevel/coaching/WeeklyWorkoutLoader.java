package com.ixmevel.callevel.coaching;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.ixmevel.callevel.model.Trip;

import java.util.List;

import rx.Completable;
import rx.Observable;
import rx.Single;

/**
 * Loads the workouts for rendering the user's upcoming workouts.
 */
public interface WeeklyWorkoutLoader<T extends WeeklyWorkoutListItem> {

    /**
     * Pulls the workouts.
     * @return The pulled workouts.
     */
    Single<List<T>> pullWorkouts();

    /**
     * Observable containing the current week's workouts.
     */
    Observable<T> getCurrentWeeksWorkouts();

    /**
     * Observable containing the first week's workouts for the provided training plan.
     */
    Observable<T> getFirstPlanWeekWorkouts();

    /**
     * Determine whether or not the workouts are being previewed.
     */
    Single<Boolean> isPreviewingWorkouts();

    /**
     * canViewFullPlan answers synchronously, whereas the overview intent comes as a Single that
     * callers must subscribe to.
     */
    boolean canViewFullPlan();
    Single<Intent> getFullPlanOverviewIntent(Context context);

    Intent getWorkoutDetailsPageIntent(Context from, T listItem, String fromPage);
    /**
     * An Observable may complete without emitting, so callers must handle a workout that has no
     * associated trip.
     */
    Observable<Pair<T, Trip>> getAssociatedActivityForWorkout(T listItem);

    boolean doesWeekHaveFewerWorkoutsThanTarget(int targetCount);

    /**
     * These Completables signal only completion or error and carry no value.
     */
    Completable setScheduledDateForWorkout(T selectedWorkoutItem);

    Completable pushRecentlyUpdatedWorkouts();
}
