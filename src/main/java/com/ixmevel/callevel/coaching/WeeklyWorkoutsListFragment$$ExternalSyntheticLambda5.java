/*
 * Hands each List received by this RxJava Consumer, with the fragment captured at construction, to
 * WeeklyWorkoutsListFragment's static $r8$lambda$74KDwJ8K5D6mUj3EJlIxMU1CIVk.
 */
package com.ixmevel.callevel.coaching;

import io.reactivex.functions.Consumer;

import java.util.List;

public final /* synthetic */ class WeeklyWorkoutsListFragment$$ExternalSyntheticLambda5 implements Consumer {
    public final /* synthetic */ WeeklyWorkoutsListFragment f$0;

    public /* synthetic */ WeeklyWorkoutsListFragment$$ExternalSyntheticLambda5(WeeklyWorkoutsListFragment weeklyWorkoutsListFragment) {
        this.f$0 = weeklyWorkoutsListFragment;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // The cast is to the raw List type, so element types are not checked at this point.
        WeeklyWorkoutsListFragment.$r8$lambda$74KDwJ8K5D6mUj3EJlIxMU1CIVk(this.f$0, (List) obj);
    }
}
