/*
 * Gives RxJava an Action that calls WeeklyWorkoutsListFragment's static
 * $r8$lambda$4v8QCwtOFIh0cxj5ic_TxhlNDHE with the fragment captured at construction on each run.
 */
package com.ixmevel.callevel.coaching;

import io.reactivex.functions.Action;

public final /* synthetic */ class WeeklyWorkoutsListFragment$$ExternalSyntheticLambda32 implements Action {
    public final /* synthetic */ WeeklyWorkoutsListFragment f$0;

    public /* synthetic */ WeeklyWorkoutsListFragment$$ExternalSyntheticLambda32(WeeklyWorkoutsListFragment weeklyWorkoutsListFragment) {
        this.f$0 = weeklyWorkoutsListFragment;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        // Action.run carries no value, so only the fragment is passed.
        WeeklyWorkoutsListFragment.$r8$lambda$4v8QCwtOFIh0cxj5ic_TxhlNDHE(this.f$0);
    }
}
