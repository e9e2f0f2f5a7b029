/*
 * Feeds each RxWorkout received by this RxJava Consumer to WeeklyWorkoutsListFragment's static
 * $r8$lambda$ookcib7Pbhl_k04PSo8zf22bCfg, with the fragment captured at construction as first
 * argument.
 */
package com.ixmevel.callevel.coaching;

import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class WeeklyWorkoutsListFragment$$ExternalSyntheticLambda2 implements Consumer {
    public final /* synthetic */ WeeklyWorkoutsListFragment f$0;

    public /* synthetic */ WeeklyWorkoutsListFragment$$ExternalSyntheticLambda2(WeeklyWorkoutsListFragment weeklyWorkoutsListFragment) {
        this.f$0 = weeklyWorkoutsListFragment;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // The cast from Object to RxWorkout happens before the delegate runs; any other type
        // throws ClassCastException.
        WeeklyWorkoutsListFragment.$r8$lambda$ookcib7Pbhl_k04PSo8zf22bCfg(this.f$0, (RxWorkout) obj);
    }
}
