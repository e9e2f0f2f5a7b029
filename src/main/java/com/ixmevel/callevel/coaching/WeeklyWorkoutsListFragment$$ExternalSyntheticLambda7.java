/*
 * Adapts WeeklyWorkoutsListFragment's static $r8$lambda$LrGd2uglsL9qppnvCwxkqp_jeLQ to Android's
 * View.OnClickListener, passing the captured fragment and the clicked View.
 */
package com.ixmevel.callevel.coaching;

import android.view.View;

public final /* synthetic */ class WeeklyWorkoutsListFragment$$ExternalSyntheticLambda7 implements View.OnClickListener {
    public final /* synthetic */ WeeklyWorkoutsListFragment f$0;

    public /* synthetic */ WeeklyWorkoutsListFragment$$ExternalSyntheticLambda7(WeeklyWorkoutsListFragment weeklyWorkoutsListFragment) {
        this.f$0 = weeklyWorkoutsListFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The View is the one Android reports as clicked; nothing else is sent.
        WeeklyWorkoutsListFragment.$r8$lambda$LrGd2uglsL9qppnvCwxkqp_jeLQ(this.f$0, view);
    }
}
