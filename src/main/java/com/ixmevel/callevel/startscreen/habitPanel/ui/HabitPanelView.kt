package com.ixmevel.callevel.startscreen.habitPanel.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.ixmevel.callevel.startscreen.habitPanel.ui.state.HabitPanelUiState
import com.ixmevel.callevel.ui.compose.theme.DsSize

/**
 * The habit panel: its round buttons stacked at the end, and beside them the pane of the button
 * that is on, if any.
 */
@Composable
fun HabitPanelView(state: HabitPanelUiState, modifier: Modifier = Modifier) {
    Row(modifier = modifier, verticalAlignment = Alignment.Bottom) {
        state.habitPanes.firstOrNull { it.panelButton.isToggled }?.let { openPane ->
            HabitPanelExpandedPane(Modifier.weight(1f), openPane)
        }
        Column(
            modifier = Modifier.padding(DsSize.DP_8),
            verticalArrangement = Arrangement.spacedBy(DsSize.DP_12),
        ) {
            state.habitPanes.forEach { pane ->
                HabitPanelCircularButton(pane.panelButton, pane.panelButton.onClick)
            }
        }
    }
}
