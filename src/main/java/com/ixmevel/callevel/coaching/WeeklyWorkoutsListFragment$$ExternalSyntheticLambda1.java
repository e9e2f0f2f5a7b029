/*
 * Wraps a fragment so RxJava can run it as an Action; each run forwards that fragment to
 * WeeklyWorkoutsListFragment's static $r8$lambda$wtE9ZtDvgQrU6_FZ8JnGv7DOz54.
 */
package com.ixmevel.callevel.coaching;

import io.reactivex.functions.Action;

public final /* synthetic */ class WeeklyWorkoutsListFragment$$ExternalSyntheticLambda1 implements Action {
    public final /* synthetic */ WeeklyWorkoutsListFragment f$0;

    public /* synthetic */ WeeklyWorkoutsListFragment$$ExternalSyntheticLambda1(WeeklyWorkoutsListFragment weeklyWorkoutsListFragment) {
        this.f$0 = weeklyWorkoutsListFragment;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        // No value reaches this call; only the stored fragment is passed.
        WeeklyWorkoutsListFragment.$r8$lambda$wtE9ZtDvgQrU6_FZ8JnGv7DOz54(this.f$0);
    }
}
