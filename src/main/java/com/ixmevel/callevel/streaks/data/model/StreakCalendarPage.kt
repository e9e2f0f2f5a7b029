package com.ixmevel.callevel.streaks.data.model

import com.ixmevel.callevel.streaks.ui.model.calendar.StreakMonthCalendar

/**
 * A page of older months of the streak history, where to continue fetching, and whether the
 * user's first streak was reached.
 */
data class StreakCalendarPage(
    val months: List<StreakMonthCalendar>,
    val nextHistoryFetchFromTimestamp: Long?,
    val reachedBeginning: Boolean,
)
