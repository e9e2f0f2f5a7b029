/*
 * Delivers each Throwable this RxJava Consumer receives, paired with the captured fragment, to
 * WeeklyWorkoutsListFragment's static $r8$lambda$L1RuC040x_PccJbg1mhfME_LY_8.
 */
package com.ixmevel.callevel.coaching;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class WeeklyWorkoutsListFragment$$ExternalSyntheticLambda24 implements Consumer {
    public final /* synthetic */ WeeklyWorkoutsListFragment f$0;

    public /* synthetic */ WeeklyWorkoutsListFragment$$ExternalSyntheticLambda24(WeeklyWorkoutsListFragment weeklyWorkoutsListFragment) {
        this.f$0 = weeklyWorkoutsListFragment;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // A value that is not a Throwable throws ClassCastException here, before the fragment
        // method runs.
        WeeklyWorkoutsListFragment.$r8$lambda$L1RuC040x_PccJbg1mhfME_LY_8(this.f$0, (Throwable) obj);
    }
}
