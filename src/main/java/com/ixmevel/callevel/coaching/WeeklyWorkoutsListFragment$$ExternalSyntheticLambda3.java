/*
 * Forwards each Throwable received by this RxJava Consumer, with the captured fragment, to
 * WeeklyWorkoutsListFragment's static $r8$lambda$J5RGrqS4fJUSDkBZBIpYAg8KR38.
 */
package com.ixmevel.callevel.coaching;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class WeeklyWorkoutsListFragment$$ExternalSyntheticLambda3 implements Consumer {
    public final /* synthetic */ WeeklyWorkoutsListFragment f$0;

    public /* synthetic */ WeeklyWorkoutsListFragment$$ExternalSyntheticLambda3(WeeklyWorkoutsListFragment weeklyWorkoutsListFragment) {
        this.f$0 = weeklyWorkoutsListFragment;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // Any value that is not a Throwable throws ClassCastException at this cast.
        WeeklyWorkoutsListFragment.$r8$lambda$J5RGrqS4fJUSDkBZBIpYAg8KR38(this.f$0, (Throwable) obj);
    }
}
