/*
 * A Guava Function that maps an RxWorkout to the value returned by its getWorkoutNumber.
 */
package com.ixmevel.callevel.coaching;

import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout;
import com.google.common.base.Function;

public final class WeeklyWorkoutsListFragment$WorkoutListAdapterWorkoutNumberFunction implements Function {
    @Override
    public final Object apply(Object obj) {
        // Any input that is not an RxWorkout throws ClassCastException.
        return ((RxWorkout) obj).getWorkoutNumber();
    }
}
