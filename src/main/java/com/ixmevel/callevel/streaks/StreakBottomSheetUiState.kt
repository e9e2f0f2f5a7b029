/*
 * Holds what the streak bottom sheet shows: optional stats, a calendar list, whether this week is
 * completed, a day count and a flag.
 */
package com.ixmevel.callevel.streaks

import com.ixmevel.callevel.streaks.data.StreakStats
import com.ixmevel.callevel.streaks.data.compose.StreakCalendarDto

data class StreakBottomSheetUiState(
    val streakStats: StreakStats? = null,
    val streakCalendar: ArrayList<StreakCalendarDto> = arrayListOf(),
    val completedThisWeek: Boolean = false,
    val daysTillEOW: Int = 0,
    val hasGo: Boolean = false
)
