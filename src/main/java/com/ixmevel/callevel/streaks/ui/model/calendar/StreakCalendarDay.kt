package com.ixmevel.callevel.streaks.ui.model.calendar

import java.time.LocalDate

/**
 * One day cell of the streak month calendar. Padding days of the neighbouring months are not in
 * the displayed month.
 */
data class StreakCalendarDay(
    val date: LocalDate,
    val isInDisplayedMonth: Boolean,
    val isToday: Boolean,
    val hasTrackedActivity: Boolean,
)
