package com.ixmevel.callevel.streaks.data.model

import com.ixmevel.callevel.streaks.data.StreakStats
import java.time.YearMonth
import java.util.Date

/**
 * Asks for monthsToLoad months older than oldestLoadedMonth (or from this month when null),
 * continuing the history fetch at historyFetchFromTimestamp.
 */
data class StreakCalendarPageRequest(
    val streakStats: StreakStats,
    val oldestLoadedMonth: YearMonth?,
    val historyFetchFromTimestamp: Long?,
    val currentWeekStart: Date,
    val currentWeekEnd: Date,
    val monthsToLoad: Int,
)
