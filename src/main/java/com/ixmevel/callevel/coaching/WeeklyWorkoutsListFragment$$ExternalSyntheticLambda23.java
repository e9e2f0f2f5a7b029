/*
 * Sends each Throwable received by this RxJava Consumer, together with the captured fragment, to
 * WeeklyWorkoutsListFragment's static $r8$lambda$zwUdsu4FKpsOWCInTi2H_geIi8w.
 */
package com.ixmevel.callevel.coaching;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class WeeklyWorkoutsListFragment$$ExternalSyntheticLambda23 implements Consumer {
    public final /* synthetic */ WeeklyWorkoutsListFragment f$0;

    public /* synthetic */ WeeklyWorkoutsListFragment$$ExternalSyntheticLambda23(WeeklyWorkoutsListFragment weeklyWorkoutsListFragment) {
        this.f$0 = weeklyWorkoutsListFragment;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // Casting to Throwable first means any other type throws ClassCastException here.
        WeeklyWorkoutsListFragment.$r8$lambda$zwUdsu4FKpsOWCInTi2H_geIi8w(this.f$0, (Throwable) obj);
    }
}
