package com.ixmevel.callevel.streaks.ui.model.calendar

import java.time.LocalDate

/**
 * One row of the month calendar: seven days from weekStart, with weekEnd the day after the last
 * one, and the week's flame once streak weeks are loaded.
 */
data class StreakCalendarWeek(
    val weekStart: LocalDate,
    val weekEnd: LocalDate,
    val days: List<StreakCalendarDay>,
    val weekFlame: WeekStreakFlame? = null,
)
