/*
 * Stores a composable lambda that shows the habit panel, built from a default-constructed
 * HabitPanelUiState, over a full-size ghosted background.
 */
package com.ixmevel.callevel.startscreen.habitPanel.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.ixmevel.callevel.startscreen.habitPanel.ui.state.HabitPanelUiState
import com.ixmevel.callevel.ui.compose.theme.DsColor

/**
 * The Box fills all available space, so aligning the panel to BottomEnd puts it in the Box's
 * bottom-end corner.
 */
internal val habitPanelViewLambda: (@Composable () -> Unit) = {
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(DsColor.foundationLightestGhosted),
        ) {
            HabitPanelView(state = HabitPanelUiState(), modifier = Modifier.align(Alignment.BottomEnd))
        }
    }
