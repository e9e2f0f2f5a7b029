/*
 * Builds fixed calendar fixtures for previews and tests rather than loading real data.
 * streakMonthCalendarPreview asks StreakMonthCalendarFactory for a June 2026 skeleton with weeks
 * starting on Monday, then sets which days have tracked activity.
 * streakMonthCalendarWithFlamesPreview builds on that result and assigns a flame to each week, and
 * previewMonthCalendarState wraps a month in a Loaded activity state. The other helpers build
 * single days, weeks and background states directly, with the week end set seven days after the
 * start.
 */
package com.ixmevel.callevel.streaks.ui.util

import com.ixmevel.callevel.streaks.ui.model.CalendarSliceLoadState
import com.ixmevel.callevel.streaks.CalendarUiState
import com.ixmevel.callevel.streaks.ui.model.calendar.StreakCalendarDay
import com.ixmevel.callevel.streaks.ui.model.calendar.StreakCalendarWeek
import com.ixmevel.callevel.streaks.ui.model.calendar.StreakMonthCalendar
import com.ixmevel.callevel.streaks.ui.model.calendar.StreakMonthCalendarFactory
import com.ixmevel.callevel.streaks.ui.model.calendar.StreakWeekBackgroundState
import com.ixmevel.callevel.streaks.ui.model.calendar.WeekStreakFlame
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth

/** Label-only calendar day for previews/tests (no tracked-activity highlight). */
internal fun previewDay(
    date: LocalDate,
    isInDisplayedMonth: Boolean = true,
    isToday: Boolean = false,
    hasTrackedActivity: Boolean = false,
) = StreakCalendarDay(
    date = date,
    isInDisplayedMonth = isInDisplayedMonth,
    isToday = isToday,
    hasTrackedActivity = hasTrackedActivity,
)

/** Synthetic calendar week for UI scaffolding previews/tests (not domain factory output). */
internal fun previewWeek(weekStart: LocalDate) =
    StreakCalendarWeek(
        weekStart = weekStart,
        weekEnd = weekStart.plusDays(7),
        days = (0 until 7).map { offset ->
            previewDay(date = weekStart.plusDays(offset.toLong()))
        },
    )

/** Synthetic month calendar UI state for collapsed panel previews (streak weeks Loading by default). */
internal fun previewMonthCalendarState(
    completedCurrentWeek: Boolean = true,
    currentWeekStart: LocalDate = LocalDate.of(2026, 6, 9),
    streakWeeksLoadState: CalendarSliceLoadState = CalendarSliceLoadState.Loading,
    month: StreakMonthCalendar = streakMonthCalendarPreview(),
) = CalendarUiState.MonthCalendar(
    month = month,
    trackedActivityLoadState = CalendarSliceLoadState.Loaded,
    streakWeeksLoadState = streakWeeksLoadState,
    currentWeekStart = currentWeekStart,
    currentWeekEndExclusive = currentWeekStart.plusDays(7),
    completedCurrentWeek = completedCurrentWeek,
)

/** Week background context for scaffold previews and tests. */
internal fun previewWeekBackgroundContext(
    currentWeekStart: LocalDate = LocalDate.of(2026, 6, 9),
    completedCurrentWeek: Boolean = true,
    isStreakWeeksReady: Boolean = false,
) = StreakWeekBackgroundState(
    currentWeekStart = currentWeekStart,
    currentWeekEndExclusive = currentWeekStart.plusDays(7),
    completedCurrentWeek = completedCurrentWeek,
    isStreakWeeksReady = isStreakWeeksReady,
)

/** Preview week spanning two months; only June 2026 days count as in the displayed month. */
internal fun previewWeekWithPaddingDays(
    weekStart: LocalDate = LocalDate.of(2026, 5, 26),
) = previewWeek(weekStart).copy(
    days = (0 until 7).map { offset ->
        val date = weekStart.plusDays(offset.toLong())
        // The displayed month is always June 2026, whatever weekStart is passed. With the default
        // Tuesday, May 26, offsets 0 to 5 (May 26 to 31) give false and offset 6 (June 1) gives
        // true.
        previewDay(
            date = date,
            isInDisplayedMonth = YearMonth.from(date) == YearMonth.of(2026, 6),
        )
    },
)

/** Month with tracked-activity highlights for preview (June 1–3 and 10). */
internal fun streakMonthCalendarPreview(
    yearMonth: YearMonth = YearMonth.of(2026, 6),
    today: LocalDate = LocalDate.of(2026, 6, 3),
): StreakMonthCalendar {
    // The factory supplies the weeks and days. This function only rewrites the tracked-activity
    // flag on each day.
    val base = StreakMonthCalendarFactory.buildSkeleton(
        yearMonth = yearMonth,
        weekStart = DayOfWeek.MONDAY,
        today = today,
    )
    // These dates are fixed in June 2026 and do not depend on yearMonth, so a different month gets
    // no highlighted days.
    val activeDays = setOf(
        LocalDate.of(2026, 6, 1),
        LocalDate.of(2026, 6, 2),
        LocalDate.of(2026, 6, 3),
        LocalDate.of(2026, 6, 10),
    )
    // Every day's hasTrackedActivity is overwritten, including padding days from other months. Any
    // value the skeleton set is replaced by whether the date is in activeDays.
    return base.copy(
        weeks = base.weeks.map { week ->
            week.copy(
                days = week.days.map { day ->
                    day.copy(hasTrackedActivity = activeDays.contains(day.date))
                },
            )
        },
    )
}

/** Preview data with varied week flame states: achieved, unachieved grey and hidden. */
internal fun streakMonthCalendarWithFlamesPreview(
    yearMonth: YearMonth = YearMonth.of(2026, 6),
    today: LocalDate = LocalDate.of(2026, 6, 11),
): StreakMonthCalendar {
    // Reuses the activity highlights but with today set to June 11.
    val base = streakMonthCalendarPreview(yearMonth, today)
    return base.copy(
        weeks = base.weeks.map { week ->
            val flame =
                when (week.weekStart) {
                    // Matching is on the exact weekStart, so these keys must be Mondays. June 1,
                    // 2026 is a Monday, which makes May 25, June 8 and June 22 Mondays too. The
                    // numbers are passed to each flame unchanged.
                    LocalDate.of(2026, 5, 25) -> WeekStreakFlame.Achieved(7)
                    LocalDate.of(2026, 6, 1) -> WeekStreakFlame.Achieved(8)
                    LocalDate.of(2026, 6, 8) -> WeekStreakFlame.UnachievedGrey(9)
                    // The weeks of June 15 and June 29 fall through to Hidden.
                    LocalDate.of(2026, 6, 22) -> WeekStreakFlame.Achieved(128)
                    else -> WeekStreakFlame.Hidden
                }
            // Only the flame changes; the days and activity flags from the base calendar are kept.
            week.copy(flame = flame)
        },
    )
}
