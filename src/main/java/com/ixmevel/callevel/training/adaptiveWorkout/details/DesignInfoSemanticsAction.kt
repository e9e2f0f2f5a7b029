/*
 * Builds a semantics block that exposes the given measurer as the ConstraintLayout design info
 * provider.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.details

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

fun DesignInfoSemanticsAction(
    measurer: Measurer2
): SemanticsPropertyReceiver.() -> Unit = {
    designInfoProvider = measurer
}
