package com.ixmevel.callevel.streaks.ui.model.calendar

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.TemporalAdjusters

/**
 * Builds a month calendar without activity or flames.
 */
object StreakMonthCalendarFactory {
    /**
     * Rows run from the firstDayOfWeek on or before the 1st to the week holding the last day of the
     * month; today marks its day.
     */
    fun buildSkeleton(
        yearMonth: YearMonth,
        firstDayOfWeek: DayOfWeek,
        today: LocalDate = LocalDate.now(),
    ): StreakMonthCalendar {
        val firstGridDay = yearMonth.atDay(1).with(TemporalAdjusters.previousOrSame(firstDayOfWeek))
        val lastDay = yearMonth.atEndOfMonth()
        val weeks = generateSequence(firstGridDay) { it.plusWeeks(1) }
            .takeWhile { !it.isAfter(lastDay) }
            .map { weekStart ->
                StreakCalendarWeek(
                    weekStart = weekStart,
                    weekEnd = weekStart.plusDays(7),
                    days = (0L until 7L).map { offset ->
                        val date = weekStart.plusDays(offset)
                        StreakCalendarDay(
                            date = date,
                            isInDisplayedMonth = YearMonth.from(date) == yearMonth,
                            isToday = date == today,
                            hasTrackedActivity = false,
                        )
                    },
                )
            }
            .toList()
        return StreakMonthCalendar(yearMonth = yearMonth, firstDayOfWeek = firstDayOfWeek, weeks = weeks)
    }
}
