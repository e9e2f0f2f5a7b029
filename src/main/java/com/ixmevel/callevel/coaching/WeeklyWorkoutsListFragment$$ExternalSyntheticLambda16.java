/*
 * Routes each Throwable received as an RxJava Consumer, together with the captured fragment, to
 * WeeklyWorkoutsListFragment's static $r8$lambda$XvrHGe2dk91Jh40edgRL2i_rUbs.
 */
package com.ixmevel.callevel.coaching;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class WeeklyWorkoutsListFragment$$ExternalSyntheticLambda16 implements Consumer {
    public final /* synthetic */ WeeklyWorkoutsListFragment f$0;

    public /* synthetic */ WeeklyWorkoutsListFragment$$ExternalSyntheticLambda16(WeeklyWorkoutsListFragment weeklyWorkoutsListFragment) {
        this.f$0 = weeklyWorkoutsListFragment;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // A non-Throwable value fails the cast here with ClassCastException.
        WeeklyWorkoutsListFragment.$r8$lambda$XvrHGe2dk91Jh40edgRL2i_rUbs(this.f$0, (Throwable) obj);
    }
}
