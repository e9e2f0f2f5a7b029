/*
 * Exposes a Kotlin Function0 that, when invoked, calls WeeklyWorkoutsListFragment's static
 * $r8$lambda$mQ_KUsmw6sIVMMXrrRbNVx5cBM8 with the captured fragment.
 */
package com.ixmevel.callevel.coaching;

import kotlin.jvm.functions.Function0;

public final /* synthetic */ class WeeklyWorkoutsListFragment$$ExternalSyntheticLambda17 implements Function0 {
    public final /* synthetic */ WeeklyWorkoutsListFragment f$0;

    public /* synthetic */ WeeklyWorkoutsListFragment$$ExternalSyntheticLambda17(WeeklyWorkoutsListFragment weeklyWorkoutsListFragment) {
        this.f$0 = weeklyWorkoutsListFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Whatever the fragment method returns comes back unchanged as the invoke result, typed as
        // Object.
        return WeeklyWorkoutsListFragment.$r8$lambda$mQ_KUsmw6sIVMMXrrRbNVx5cBM8(this.f$0);
    }
}
