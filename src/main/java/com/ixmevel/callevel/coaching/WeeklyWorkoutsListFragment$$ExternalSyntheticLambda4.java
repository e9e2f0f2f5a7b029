/*
 * Forwards each Disposable received by this RxJava Consumer, together with the captured fragment,
 * to WeeklyWorkoutsListFragment's static $r8$lambda$kIJ6Foa0GKq_SxOuZyTxCgA8fN8.
 */
package com.ixmevel.callevel.coaching;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final /* synthetic */ class WeeklyWorkoutsListFragment$$ExternalSyntheticLambda4 implements Consumer {
    public final /* synthetic */ WeeklyWorkoutsListFragment f$0;

    public /* synthetic */ WeeklyWorkoutsListFragment$$ExternalSyntheticLambda4(WeeklyWorkoutsListFragment weeklyWorkoutsListFragment) {
        this.f$0 = weeklyWorkoutsListFragment;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // The cast to Disposable comes first; a value of another type throws ClassCastException
        // before the fragment method is called.
        WeeklyWorkoutsListFragment.$r8$lambda$kIJ6Foa0GKq_SxOuZyTxCgA8fN8(this.f$0, (Disposable) obj);
    }
}
