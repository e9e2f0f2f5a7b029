/*
 * Turns the fragment given at construction into an RxJava Action that calls
 * WeeklyWorkoutsListFragment's static $r8$lambda$60ScQpFDE1SiYya1VZH_EuNQtTM on each run.
 */
package com.ixmevel.callevel.coaching;

import io.reactivex.functions.Action;

public final /* synthetic */ class WeeklyWorkoutsListFragment$$ExternalSyntheticLambda13 implements Action {
    public final /* synthetic */ WeeklyWorkoutsListFragment f$0;

    public /* synthetic */ WeeklyWorkoutsListFragment$$ExternalSyntheticLambda13(WeeklyWorkoutsListFragment weeklyWorkoutsListFragment) {
        this.f$0 = weeklyWorkoutsListFragment;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        // Only the stored fragment is passed; the Action itself carries no value.
        WeeklyWorkoutsListFragment.$r8$lambda$60ScQpFDE1SiYya1VZH_EuNQtTM(this.f$0);
    }
}
