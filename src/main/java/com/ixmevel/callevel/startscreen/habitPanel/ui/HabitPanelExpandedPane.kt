/*
 * Shows the expanded habit panel by choosing one pane composable from the runtime type of the
 * given HabitPaneUiState. The pane sits inside two nested boxes that inset it, clip it and align
 * it to the top end. The file also defines a shared shape with a 16dp radius on every corner.
 */
package com.ixmevel.callevel.startscreen.habitPanel.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds

import com.ixmevel.callevel.startscreen.habitPanel.ui.pane.ChallengeHabitPane
import com.ixmevel.callevel.startscreen.habitPanel.ui.pane.CompareHabitPane
import com.ixmevel.callevel.startscreen.habitPanel.ui.pane.StreakHabitPane
import com.ixmevel.callevel.startscreen.habitPanel.ui.pane.goal.GoalHabitPane
import com.ixmevel.callevel.startscreen.habitPanel.ui.state.HabitPaneUiState
import com.ixmevel.callevel.ui.compose.theme.DsSize

/**
 * All four corners use the same radius, so this shape draws uniformly rounded.
 */
val paneRoundedCornerShape = RoundedCornerShape(
    bottomStart = DsSize.DP_16,
    bottomEnd = DsSize.DP_16,
    topStart = DsSize.DP_16,
    topEnd = DsSize.DP_16
)

@Composable
fun HabitPanelExpandedPane(modifier: Modifier, state: HabitPaneUiState) {
    // Padding comes before clipToBounds, so the clip uses the inset area: content is cut at 24dp
    // from the start edge and 8dp from the end edge.
    Box(
        modifier = modifier
            .padding(
                start = DsSize.DP_24, end = DsSize.DP_8
            )
            .clipToBounds(),
        contentAlignment = Alignment.TopEnd
    ) {
        // The 1dp padding keeps a pane drawn edge-to-edge just inside the outer clip.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(DsSize.DP_1),
            contentAlignment = Alignment.TopEnd
        ) {
            // The Compare pane gets only compareStats rather than the whole state. The else branch
            // draws nothing for any other state.
            when (state) {
                is HabitPaneUiState.Streak -> { StreakHabitPane(state) }
                is HabitPaneUiState.Goals -> { GoalHabitPane(state) }
                is HabitPaneUiState.Challenge -> { ChallengeHabitPane(state) }
                is HabitPaneUiState.Compare -> { CompareHabitPane(data = state.compareStats) }
                else -> {}
            }
        }
    }
}
