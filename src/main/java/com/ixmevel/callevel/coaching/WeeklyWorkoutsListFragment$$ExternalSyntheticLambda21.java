/*
 * Hands each RxWorkout received through this RxJava Consumer, along with the captured fragment, to
 * WeeklyWorkoutsListFragment's static $r8$lambda$0j3t7F2mIf80bItf9p5VhnXh6R0.
 */
package com.ixmevel.callevel.coaching;

import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class WeeklyWorkoutsListFragment$$ExternalSyntheticLambda21 implements Consumer {
    public final /* synthetic */ WeeklyWorkoutsListFragment f$0;

    public /* synthetic */ WeeklyWorkoutsListFragment$$ExternalSyntheticLambda21(WeeklyWorkoutsListFragment weeklyWorkoutsListFragment) {
        this.f$0 = weeklyWorkoutsListFragment;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // The incoming Object must be an RxWorkout; the cast throws ClassCastException before the
        // fragment method is reached otherwise.
        WeeklyWorkoutsListFragment.$r8$lambda$0j3t7F2mIf80bItf9p5VhnXh6R0(this.f$0, (RxWorkout) obj);
    }
}
