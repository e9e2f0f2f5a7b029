/*
 * Passes each Boolean this RxJava Consumer receives, with the captured fragment, to
 * WeeklyWorkoutsListFragment's static $r8$lambda$hEfEGdpE9atndPPQh2q14_Elr78.
 */
package com.ixmevel.callevel.coaching;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class WeeklyWorkoutsListFragment$$ExternalSyntheticLambda22 implements Consumer {
    public final /* synthetic */ WeeklyWorkoutsListFragment f$0;

    public /* synthetic */ WeeklyWorkoutsListFragment$$ExternalSyntheticLambda22(WeeklyWorkoutsListFragment weeklyWorkoutsListFragment) {
        this.f$0 = weeklyWorkoutsListFragment;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // The value is cast to Boolean, not unboxed, so a non-Boolean value throws here.
        WeeklyWorkoutsListFragment.$r8$lambda$hEfEGdpE9atndPPQh2q14_Elr78(this.f$0, (Boolean) obj);
    }
}
