/*
 * Measures and places ConstraintLayout children through the shared measurer. The measure pass
 * reads both the content tracker and the remeasure flag, so Compose runs it again when the content
 * recomposes or a remeasure is requested. The map passed to both calls carries the placeables from
 * measuring into the layout step.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.details

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

class WarmUpAndCoolDownMeasurePolicy(
    val contentTracker: MutableState<Unit>,
    val measurer: Measurer2,
    val constraintSet: ConstraintSetForInlineDsl,
    val optimizationLevel: Int,
    val remeasureRequesterState: MutableState<Boolean>
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val map = mutableMapOf<Measurable, Placeable>()
        // This value is read only so that the measure pass subscribes to content recomposition.
        contentTracker.value
        val layoutSize = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            map,
            optimizationLevel
        )
        // Likewise, this subscribes the measure pass to the flag that RemeasureRequestAction
        // toggles.
        remeasureRequesterState.value
        return layout(layoutSize.width, layoutSize.height) {
            with(measurer) { performLayout(measurables, map) }
        }
    }
}
