package com.ixmevel.callevel.streaks.data.repository

import com.ixmevel.callevel.streaks.data.StreakStats
import com.ixmevel.callevel.streaks.data.model.StreakCalendarPage
import com.ixmevel.callevel.streaks.data.model.StreakCalendarPageRequest
import com.ixmevel.callevel.streaks.ui.model.calendar.StreakMonthCalendar
import java.time.YearMonth
import java.util.Date

/**
 * Month calendars of the streak screen: their layout, the days with tracked activity and the week
 * flames from the streak history.
 */
interface StreakCalendarRepository {
    fun getMonthCalendarSkeleton(yearMonth: YearMonth): StreakMonthCalendar

    /**
     * monthsToLoad months before oldestLoadedMonth (from this month when null), newest first.
     */
    fun getHistoricalMonthSkeletons(oldestLoadedMonth: YearMonth?, monthsToLoad: Int): List<StreakMonthCalendar>

    suspend fun loadActivityIntoMonthCalendar(skeleton: StreakMonthCalendar): StreakMonthCalendar

    suspend fun loadStreakWeeksIntoMonthCalendar(
        skeleton: StreakMonthCalendar,
        streakStats: StreakStats,
        currentWeekStart: Date,
        currentWeekEnd: Date
    ): StreakMonthCalendar

    suspend fun loadHistoricalCalendarPage(request: StreakCalendarPageRequest): StreakCalendarPage

    suspend fun loadStreakWeeksIntoHistoricalMonths(
        skeletons: List<StreakMonthCalendar>,
        request: StreakCalendarPageRequest
    ): StreakCalendarPage

    /**
     * Drops the cached streak history, so the next page fetches from now again.
     */
    fun invalidateHistoricalCalendarCache()
}
