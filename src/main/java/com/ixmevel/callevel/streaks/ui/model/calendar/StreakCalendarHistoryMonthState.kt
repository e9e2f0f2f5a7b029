package com.ixmevel.callevel.streaks.ui.model.calendar

import com.ixmevel.callevel.streaks.ui.model.CalendarSliceLoadState

/**
 * One month of the streak history list with the load state of each of its slices.
 */
data class StreakCalendarHistoryMonthState(
    val month: StreakMonthCalendar,
    val activityLoadState: CalendarSliceLoadState,
    val streakWeeksLoadState: CalendarSliceLoadState,
)
