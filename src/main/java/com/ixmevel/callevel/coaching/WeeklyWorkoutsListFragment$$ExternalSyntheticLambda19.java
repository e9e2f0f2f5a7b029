/*
 * Forwards each Disposable that this RxJava Consumer receives, together with the captured
 * fragment, to WeeklyWorkoutsListFragment's static $r8$lambda$5LNLmd8jWyDmhk8vbVF1wB5cnBk.
 */
package com.ixmevel.callevel.coaching;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final /* synthetic */ class WeeklyWorkoutsListFragment$$ExternalSyntheticLambda19 implements Consumer {
    public final /* synthetic */ WeeklyWorkoutsListFragment f$0;

    public /* synthetic */ WeeklyWorkoutsListFragment$$ExternalSyntheticLambda19(WeeklyWorkoutsListFragment weeklyWorkoutsListFragment) {
        this.f$0 = weeklyWorkoutsListFragment;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // The object is cast to Disposable before the call, so a wrong type throws
        // ClassCastException here.
        WeeklyWorkoutsListFragment.$r8$lambda$5LNLmd8jWyDmhk8vbVF1wB5cnBk(this.f$0, (Disposable) obj);
    }
}
