package com.ixmevel.callevel.streaks.ui.model.calendar

import java.time.LocalDate

/**
 * What the week rows need to draw the current week's background.
 */
data class StreakWeekBackgroundState(
    val currentWeekStart: LocalDate,
    val currentWeekEndExclusive: LocalDate,
    val completedCurrentWeek: Boolean,
    val isStreakWeeksReady: Boolean,
)
