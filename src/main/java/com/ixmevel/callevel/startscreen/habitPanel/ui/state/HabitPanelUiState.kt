package com.ixmevel.callevel.startscreen.habitPanel.ui.state

import com.ixmevel.callevel.startscreen.habitPanel.data.model.ChallengeHabitPaneData
import com.ixmevel.callevel.startscreen.habitPanel.data.model.CompareHabitFormattedStats
import com.ixmevel.callevel.startscreen.habitPanel.data.model.CompareHabitPaneData
import com.ixmevel.callevel.startscreen.habitPanel.data.model.GoalHabitPaneData
import com.ixmevel.callevel.startscreen.habitPanel.data.model.StreakHabitPaneData
import com.ixmevel.callevel.ui.R

/**
 * Initial UI state
 */
val habitPaneList: List<HabitPaneUiState> = listOf(
    HabitPaneUiState.Streak(
        true,
        HabitButtonUiState(R.drawable.ic_habit_streak,
            R.string.streaks,
            HabitCircularButtonName.STREAK,
            "0"
        ) {}, StreakHabitPaneData()
    ) {},
    HabitPaneUiState.Goals(
        true,
        HabitButtonUiState(R.drawable.ic_habit_goals,
            R.string.goalsCategory_title,
            HabitCircularButtonName.GOALS) {}, listOf(GoalHabitPaneData.LoadingGoalHabitPaneData())),
    HabitPaneUiState.Challenge(
        true,
        HabitButtonUiState(R.drawable.ic_habit_challenges,
            R.string.challengesCategory_title,
            HabitCircularButtonName.CHALLENGES) {},
            ChallengeHabitPaneData()
        ),
    HabitPaneUiState.Compare(
        true,
        HabitButtonUiState(R.drawable.ic_habit_compare,
            R.string.run_rank_information_CompareHeader,
            HabitCircularButtonName.COMPARE) {},
            CompareHabitPaneData(CompareHabitFormattedStats(), CompareHabitFormattedStats(), true)
    )
)

/**
 * The habit panel: its panes in button order, at most one of them open.
 */
data class HabitPanelUiState(val habitPanes: List<HabitPaneUiState> = habitPaneList)
