/*
 * Lets RxJava run the fragment's static $r8$lambda$NBeuZkSdLE_lehi_OEu21nMYGgM as an Action,
 * passing the fragment captured at construction.
 */
package com.ixmevel.callevel.coaching;

import io.reactivex.functions.Action;

public final /* synthetic */ class WeeklyWorkoutsListFragment$$ExternalSyntheticLambda20 implements Action {
    public final /* synthetic */ WeeklyWorkoutsListFragment f$0;

    public /* synthetic */ WeeklyWorkoutsListFragment$$ExternalSyntheticLambda20(WeeklyWorkoutsListFragment weeklyWorkoutsListFragment) {
        this.f$0 = weeklyWorkoutsListFragment;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        // The fragment is the only argument, as Action.run supplies no value.
        WeeklyWorkoutsListFragment.$r8$lambda$NBeuZkSdLE_lehi_OEu21nMYGgM(this.f$0);
    }
}
