/*
 * Models the habit panel's panes as one sealed type, so a screen can switch over every pane kind
 * exhaustively while reading the loading flag and the button through the shared base.
 */
package com.ixmevel.callevel.startscreen.habitPanel.ui.state

import com.ixmevel.callevel.startscreen.habitPanel.data.model.ChallengeHabitPaneData
import com.ixmevel.callevel.startscreen.habitPanel.data.model.CompareHabitPaneData
import com.ixmevel.callevel.startscreen.habitPanel.data.model.GoalHabitPaneData
import com.ixmevel.callevel.startscreen.habitPanel.data.model.StreakHabitPaneData

/**
 * One pane of the habit panel with the button that opens it; isLoading is true until the pane's
 * data has been fetched.
 */
sealed class HabitPaneUiState {
    abstract val isLoading: Boolean
    /**
     * The state of the button that opens this pane; every variant has it, so a button row can be
     * drawn without knowing the pane kind.
     */
    abstract val panelButton: HabitButtonUiState

    /**
     * The only variant whose state carries a click callback for the pane itself.
     */
    data class Streak(
        override val isLoading: Boolean,
        override val panelButton: HabitButtonUiState,
        val paneData: StreakHabitPaneData,
        val onPaneClick: () -> Unit
    ) : HabitPaneUiState()

    /**
     * Holds a list, so one pane can show several goals; the list may be empty.
     */
    data class Goals(
        override val isLoading: Boolean,
        override val panelButton: HabitButtonUiState,
        val goalsData: List<GoalHabitPaneData>
    ) : HabitPaneUiState()

    data class Challenge(
        override val isLoading: Boolean,
        override val panelButton: HabitButtonUiState,
        val paneData: ChallengeHabitPaneData
    ) : HabitPaneUiState()

    data class Compare(
        override val isLoading: Boolean,
        override val panelButton: HabitButtonUiState,
        val compareStats: CompareHabitPaneData
    ) : HabitPaneUiState()
}
