/*
 * Builds a callback that toggles the remeasure flag, which the measure policy reads, and marks the
 * constraint set dirty.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.details

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

fun RemeasureRequestAction(
    remeasureRequesterState: MutableState<Boolean>,
    constraintSet: ConstraintSetForInlineDsl
): () -> Unit = {
    remeasureRequesterState.value = !remeasureRequesterState.value
    constraintSet.knownDirty = true
}
