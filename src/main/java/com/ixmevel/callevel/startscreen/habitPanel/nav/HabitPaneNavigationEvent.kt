package com.ixmevel.callevel.startscreen.habitPanel.nav

import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.streaks.data.StreakStats

/** Where a tap in a habit pane leads; the panel's host opens the screen. */
sealed class HabitPaneNavigationEvent {
    data class OpenChallengeDetails(val challengeId: String) : HabitPaneNavigationEvent()
    data object OpenChallengeList : HabitPaneNavigationEvent()
    data class OpenEditGoalDetails(val goal: Goal) : HabitPaneNavigationEvent()
    data class OpenStreakDetails(val streakStats: StreakStats?) : HabitPaneNavigationEvent()
}
