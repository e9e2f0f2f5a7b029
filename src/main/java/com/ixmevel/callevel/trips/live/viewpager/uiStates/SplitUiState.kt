/*
 * Mirrors a Split as UI state and converts it back: createUiState copies the split's fields and
 * stores the list position as id, and createSplit rebuilds a Split from a state.
 */
package com.ixmevel.callevel.trips.live.viewpager.uiStates

import com.ixmevel.callevel.trips.model.Split
import com.ixmevel.callevel.trips.training.model.Interval_Old

data class SplitUiState(
    val id: Int,
    val distance: Double,
    val time: Double,
    val elevation: Double,
    var timeAtLastPoint: Double,
    var trainingInterval: Interval_Old?,
    var lastPointIndex: Int,
    var firstPointIndex: Int,
    var isWarmup: Boolean,
    var isCooldown: Boolean,
    var isExtra: Boolean
) {

    companion object {
        /**
         * The id comes from position, not from the split, so the same split placed at another
         * position yields a different id.
         */
        fun createUiState(split: Split, position: Int): SplitUiState {
            return SplitUiState(
                id = position,
                distance = split.distance,
                time = split.time,
                elevation = split.elevation,
                timeAtLastPoint = split.timeAtLastPoint,
                trainingInterval = split.trainingInterval,
                lastPointIndex = split.lastPointIndex,
                firstPointIndex = split.firstPointIndex,
                isWarmup = split.isWarmup(),
                isCooldown = split.isCooldown(),
                isExtra = split.isExtra
            )
        }

        /**
         * Neither id nor isExtra is passed to the Split constructor, so neither carries over from
         * the state into the rebuilt Split.
         */
        fun createSplit(splitUiState: SplitUiState): Split {
            return Split(
                splitUiState.distance,
                splitUiState.time,
                splitUiState.elevation,
                splitUiState.timeAtLastPoint,
                splitUiState.trainingInterval,
                splitUiState.lastPointIndex,
                splitUiState.firstPointIndex,
                splitUiState.isWarmup,
                splitUiState.isCooldown
            )
        }
    }
}
