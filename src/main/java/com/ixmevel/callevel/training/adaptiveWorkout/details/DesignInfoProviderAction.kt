/*
 * Function object used as a semantics block that attaches the ConstraintLayout measurer to the
 * node as its designInfoProvider.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.details

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

internal class DesignInfoProviderAction(
  private val measurer: Measurer2
) : (SemanticsPropertyReceiver) -> Unit {
  public override operator fun invoke(receiver: SemanticsPropertyReceiver) {
    receiver.designInfoProvider = measurer
  }
}
