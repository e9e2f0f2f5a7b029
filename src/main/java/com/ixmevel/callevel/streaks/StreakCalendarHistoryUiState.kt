package com.ixmevel.callevel.streaks

import com.ixmevel.callevel.streaks.ui.model.calendar.StreakCalendarHistoryMonthState
import java.time.LocalDate

/**
 * UI state for the Streak Calendar History screen.
 */
data class StreakCalendarHistoryUiState(
    val months: List<StreakCalendarHistoryMonthState> = emptyList(),
    val currentWeekStart: LocalDate? = null,
    val currentWeekEndExclusive: LocalDate? = null,
    val completedCurrentWeek: Boolean = false,
    val isInitialLoading: Boolean = true,
    val isLoadingOlder: Boolean = false,
    val reachedBeginning: Boolean = false,
    val error: Throwable? = null,
)
