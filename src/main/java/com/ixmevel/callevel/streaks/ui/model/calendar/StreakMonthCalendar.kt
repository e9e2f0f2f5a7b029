package com.ixmevel.callevel.streaks.ui.model.calendar

import java.time.DayOfWeek
import java.time.YearMonth

/**
 * A month laid out in whole weeks starting on firstDayOfWeek, so the first and last rows may hold
 * days of the neighbouring months.
 */
data class StreakMonthCalendar(
    val yearMonth: YearMonth,
    val firstDayOfWeek: DayOfWeek,
    val weeks: List<StreakCalendarWeek>,
)

/**
 * How many days of the month itself have a tracked activity; padding days don't count.
 */
fun StreakMonthCalendar.activeDaysInDisplayedMonth(): Int =
    weeks.sumOf { week -> week.days.count { it.isInDisplayedMonth && it.hasTrackedActivity } }
