/*
 * Captures a fragment and a BasicModalDialogFragment so a Kotlin Function0 can later hand both to
 * WeeklyWorkoutsListFragment's static $r8$lambda$NQCmL9o3qdYws4Go962MKz5nkE8.
 */
package com.ixmevel.callevel.coaching;

import com.ixmevel.callevel.ui.modals.BasicModalDialogFragment;

import kotlin.jvm.functions.Function0;

public final /* synthetic */ class WeeklyWorkoutsListFragment$$ExternalSyntheticLambda18 implements Function0 {
    public final /* synthetic */ WeeklyWorkoutsListFragment f$0;
    public final /* synthetic */ BasicModalDialogFragment f$1;

    /**
     * The constructor only stores the references; neither argument is read or checked until invoke
     * runs.
     */
    public /* synthetic */ WeeklyWorkoutsListFragment$$ExternalSyntheticLambda18(WeeklyWorkoutsListFragment weeklyWorkoutsListFragment, BasicModalDialogFragment basicModalDialogFragment) {
        this.f$0 = weeklyWorkoutsListFragment;
        this.f$1 = basicModalDialogFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The fragment goes first and the dialog second; the method's return value is passed back
        // unchanged as the invoke result.
        return WeeklyWorkoutsListFragment.$r8$lambda$NQCmL9o3qdYws4Go962MKz5nkE8(this.f$0, this.f$1);
    }
}
