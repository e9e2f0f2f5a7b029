/*
 * Immutable streak screen state whose defaults describe a loading screen with no stats, nothing
 * completed this week, no Go and no widget.
 */
package com.ixmevel.callevel.streaks

import com.ixmevel.callevel.streaks.data.StreakStats

data class StreakUiState(
    val streakStats: StreakStats? = null,
    val calendarState: CalendarUiState = CalendarUiState.Loading,
    val completedThisWeek: Boolean = false,
    val daysTillEoW: Int = 0,
    val hasGo: Boolean = false,
    val hasStreakWidgetInstalled: Boolean = false
)
