/*
 * Maps each RxWorkout through WeeklyWorkoutsListFragment's static
 * $r8$lambda$aQ1o7zHnQydy3EOV0fYUKHRji2Y as an RxJava Function, with the fragment captured at
 * construction as first argument.
 */
package com.ixmevel.callevel.coaching;

import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout;

import io.reactivex.functions.Function;

public final /* synthetic */ class WeeklyWorkoutsListFragment$$ExternalSyntheticLambda25 implements Function {
    public final /* synthetic */ WeeklyWorkoutsListFragment f$0;

    public /* synthetic */ WeeklyWorkoutsListFragment$$ExternalSyntheticLambda25(WeeklyWorkoutsListFragment weeklyWorkoutsListFragment) {
        this.f$0 = weeklyWorkoutsListFragment;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        // The delegate's return value becomes this Function's output unchanged; the input must be
        // an RxWorkout or the cast throws.
        return WeeklyWorkoutsListFragment.$r8$lambda$aQ1o7zHnQydy3EOV0fYUKHRji2Y(this.f$0, (RxWorkout) obj);
    }
}
