/*
 * Delivers each android.util.Pair received by this RxJava Consumer, together with the captured
 * fragment, to WeeklyWorkoutsListFragment's static $r8$lambda$UJBf_tKqFKEuVOf3JFm0YM62Xgs.
 */
package com.ixmevel.callevel.coaching;

import android.util.Pair;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class WeeklyWorkoutsListFragment$$ExternalSyntheticLambda8 implements Consumer {
    public final /* synthetic */ WeeklyWorkoutsListFragment f$0;

    public /* synthetic */ WeeklyWorkoutsListFragment$$ExternalSyntheticLambda8(WeeklyWorkoutsListFragment weeklyWorkoutsListFragment) {
        this.f$0 = weeklyWorkoutsListFragment;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // The cast is to the raw Pair type, so the types of its first and second values are not
        // checked here.
        WeeklyWorkoutsListFragment.$r8$lambda$UJBf_tKqFKEuVOf3JFm0YM62Xgs(this.f$0, (Pair) obj);
    }
}
