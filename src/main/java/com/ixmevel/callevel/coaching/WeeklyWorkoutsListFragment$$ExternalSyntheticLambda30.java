/*
 * Gives RxJava an Action that, on each run, calls WeeklyWorkoutsListFragment's static
 * $r8$lambda$RNbweXmQXPiwuwIXBI6gvTAU_w4 with the fragment captured at construction.
 */
package com.ixmevel.callevel.coaching;

import io.reactivex.functions.Action;

public final /* synthetic */ class WeeklyWorkoutsListFragment$$ExternalSyntheticLambda30 implements Action {
    public final /* synthetic */ WeeklyWorkoutsListFragment f$0;

    public /* synthetic */ WeeklyWorkoutsListFragment$$ExternalSyntheticLambda30(WeeklyWorkoutsListFragment weeklyWorkoutsListFragment) {
        this.f$0 = weeklyWorkoutsListFragment;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        // No value accompanies the call; only the stored fragment is passed.
        WeeklyWorkoutsListFragment.$r8$lambda$RNbweXmQXPiwuwIXBI6gvTAU_w4(this.f$0);
    }
}
