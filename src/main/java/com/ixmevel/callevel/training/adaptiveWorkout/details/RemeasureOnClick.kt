/*
 * Forces a remeasure. Flipping the boolean changes the state on every call, so its readers are
 * invalidated, and knownDirty marks the inline constraint set as changed.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.details

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

internal class RemeasureOnClick(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : () -> Unit {
    public override operator fun invoke() {
        remeasureRequesterState.value = !remeasureRequesterState.value
        constraintSet.knownDirty = true
    }
}
