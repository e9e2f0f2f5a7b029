/*
 * Adapts RxJava's Consumer to WeeklyWorkoutsListFragment's static
 * $r8$lambda$vkX1ACrFvezodSMCz_g5QdYVeFc by handing it the fragment captured at construction
 * together with each Disposable received.
 */
package com.ixmevel.callevel.coaching;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final /* synthetic */ class WeeklyWorkoutsListFragment$$ExternalSyntheticLambda0 implements Consumer {
    public final /* synthetic */ WeeklyWorkoutsListFragment f$0;

    public /* synthetic */ WeeklyWorkoutsListFragment$$ExternalSyntheticLambda0(WeeklyWorkoutsListFragment weeklyWorkoutsListFragment) {
        this.f$0 = weeklyWorkoutsListFragment;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // The cast to Disposable runs first, so a value of another type throws ClassCastException
        // before the fragment method is reached.
        WeeklyWorkoutsListFragment.$r8$lambda$vkX1ACrFvezodSMCz_g5QdYVeFc(this.f$0, (Disposable) obj);
    }
}
