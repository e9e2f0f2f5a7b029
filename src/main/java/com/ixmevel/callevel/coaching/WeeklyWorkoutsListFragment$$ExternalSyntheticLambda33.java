/*
 * Runs WeeklyWorkoutsListFragment's static $r8$lambda$t6q3hXCBuYSKEokHfjK__BlHU7s as an RxJava
 * Action.
 */
package com.ixmevel.callevel.coaching;

import io.reactivex.functions.Action;

public final /* synthetic */ class WeeklyWorkoutsListFragment$$ExternalSyntheticLambda33 implements Action {
    @Override // io.reactivex.functions.Action
    public final void run() {
        // Nothing is captured, so the call takes no arguments.
        WeeklyWorkoutsListFragment.$r8$lambda$t6q3hXCBuYSKEokHfjK__BlHU7s();
    }
}
