/*
 * Gives RxJava an Action that calls WeeklyWorkoutsListFragment's static
 * $r8$lambda$Lmf2a_I0lCdKUFdJ5g5_AetmOpc with the fragment captured at construction on every run.
 */
package com.ixmevel.callevel.coaching;

import io.reactivex.functions.Action;

public final /* synthetic */ class WeeklyWorkoutsListFragment$$ExternalSyntheticLambda31 implements Action {
    public final /* synthetic */ WeeklyWorkoutsListFragment f$0;

    public /* synthetic */ WeeklyWorkoutsListFragment$$ExternalSyntheticLambda31(WeeklyWorkoutsListFragment weeklyWorkoutsListFragment) {
        this.f$0 = weeklyWorkoutsListFragment;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        // The stored fragment is the only argument passed.
        WeeklyWorkoutsListFragment.$r8$lambda$Lmf2a_I0lCdKUFdJ5g5_AetmOpc(this.f$0);
    }
}
