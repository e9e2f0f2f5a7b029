/*
 * Adapts the run-rank UI state into a TimeFilterView, holding the selected time frame and the
 * offered frames in remembered state and forwarding each pick to the caller.
 */
package com.ixmevel.callevel.runrank.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import com.ixmevel.callevel.core.type.TimeFrameFilterEnum
import com.ixmevel.callevel.runrank.RunRankUiState
import com.ixmevel.callevel.ui.compose.segmented.TimeFilterView

@Composable
fun RunRankTimeFilterView(
    state: RunRankUiState,
    onTimeFramePressed: (TimeFrameFilterEnum) -> Unit,
) {
    val timeFrameEntries = remember { mutableStateOf(TimeFrameFilterEnum.entries) }
    val selectedTimeFilter = remember { mutableStateOf(TimeFrameFilterEnum.LIFETIME) }
    val timeFrames = remember { mutableStateOf(TimeFrameFilterEnum.entries.toList()) }

    // These writes happen during composition: a no-go user gets only LIFETIME, a loaded state
    // restores every frame and its own selection, and Loading keeps whatever was last set.
    when (state) {
        is RunRankUiState.NoGoUserState -> {
            timeFrames.value = listOf(TimeFrameFilterEnum.LIFETIME)
        }

        is RunRankUiState.FilterOptionsLoaded -> {
            selectedTimeFilter.value = state.selectedTimeFrame
            timeFrames.value = TimeFrameFilterEnum.entries
        }

        is RunRankUiState.Loading -> {
        }
    }

    TimeFilterView(
        timeFrameEntries.value,
        selectedTimeFilter.value,
        {
            // The tapped frame shows at once, but while the state stays FilterOptionsLoaded the
            // next recomposition resets it to state.selectedTimeFrame.
            selectedTimeFilter.value = it
            onTimeFramePressed.invoke(it)
        },
        {},
        timeFrames.value,
    )
}
