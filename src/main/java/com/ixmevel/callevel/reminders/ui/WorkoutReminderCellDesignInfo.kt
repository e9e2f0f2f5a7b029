/*
 * Wraps a Measurer in a function usable as a semantics block, setting it as the design info
 * provider on the receiver when invoked.
 */
package com.ixmevel.callevel.reminders.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.setDesignInfoProvider

private class WorkoutReminderCellDesignInfo(private val measurer: Measurer) :
    (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.setDesignInfoProvider(measurer)
    }
}
