package com.ixmevel.callevel.streaks.ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixmevel.callevel.streaks.ui.model.calendar.StreakCalendarWeek
import com.ixmevel.callevel.streaks.ui.model.calendar.StreakMonthCalendar
import com.ixmevel.callevel.streaks.ui.model.calendar.StreakWeekBackgroundState
import com.ixmevel.callevel.streaks.ui.util.previewWeekBackgroundContext
import com.ixmevel.callevel.streaks.ui.util.streakMonthCalendarPreview
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.RKTheme
import java.time.LocalDate
import java.time.YearMonth

/** Full month body only — no header nav or weekday labels. */
@Composable
fun StreakMonthCalendarGrid(
    month: StreakMonthCalendar,
    showWeekLabels: Boolean,
    freezeActivityLoading: Boolean,
    weekContext: StreakWeekBackgroundState,
    modifier: Modifier = Modifier,
    showOutOfMonthDays: Boolean = true,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(DsSize.DP_8),
    ) {
        month.weeks.forEach { week ->
            StreakMonthCalendarWeekRow(
                week = week,
                showWeekLabel = showWeekLabels,
                freezeActivityLoading = freezeActivityLoading,
                weekContext = weekContext,
                showOutOfMonthDays = showOutOfMonthDays,
                showFlameBackground = shouldShowWeekFlame(month, week, showOutOfMonthDays),
            )
        }
    }
}

/**
 * Determines which week flames to render in a month grid.
 *
 * When out-of-month days are collapsed, we only render the flame for weeks that end inside
 * the displayed month, except for the current month, where a week that extends beyond the
 * month still shows its flame if it contains a day of the displayed month.
 */
fun shouldShowWeekFlame(
    month: StreakMonthCalendar,
    week: StreakCalendarWeek,
    showOutOfMonthDays: Boolean,
    currentYearMonth: YearMonth = YearMonth.now(),
): Boolean {
    // With out-of-month days visible, every week keeps its flame, and the current-month clock is
    // never consulted.
    if (showOutOfMonthDays) return true
    // weekEnd is treated as exclusive, so the week's last day is the day before it. A week whose
    // weekEnd is the 1st of the next month therefore counts as ending inside this month.
    val lastWeekEnd = week.weekEnd.minusDays(1)
    // A week whose last day falls in the displayed month always shows its flame, whether or not
    // that month is current.
    if (YearMonth.from(lastWeekEnd) == month.yearMonth) return true
    // Current month only: allow the trailing week to show its flame for any day
    // within the displayed month that shares the same week.
    return if (month.yearMonth == currentYearMonth) {
        // Both checks must pass, so a trailing week with no day of the displayed month gets no
        // flame even in the current month.
        week.days.any { day ->
            day.isInDisplayedMonth && YearMonth.from(day.date) == month.yearMonth
        }
    } else {
        // In any month other than currentYearMonth, a week that runs past the month end shows no
        // flame here. currentYearMonth defaults to YearMonth.now() on each call, so pass it
        // explicitly for a repeatable result.
        false
    }
}

@RdsPreview
@Composable
private fun PreviewStreakMonthCalendarGrid() {
    RKTheme {
        StreakMonthCalendarGrid(
            month = streakMonthCalendarPreview(),
            showWeekLabels = true,
            freezeActivityLoading = true,
            weekContext = previewWeekBackgroundContext(
                currentDate = LocalDate.of(2026, 6, 22),
                hasEarnedStreak = true,
            ),
        )
    }
}

@RdsPreview
@Composable
private fun PreviewStreakMonthCalendarGridActivityLoading() {
    RKTheme {
        StreakMonthCalendarGrid(
            month = streakMonthCalendarPreview(),
            showWeekLabels = true,
            freezeActivityLoading = true,
            weekContext = previewWeekBackgroundContext(
                currentDate = LocalDate.of(2026, 6, 11),
                hasEarnedStreak = true,
            ),
        )
    }
}

@RdsPreview
@Composable
private fun PreviewStreakMonthCalendarGridLoadedFlames() {
    RKTheme {
        StreakMonthCalendarGrid(
            month = streakMonthCalendarPreview(),
            showWeekLabels = true,
            freezeActivityLoading = false,
            weekContext = previewWeekBackgroundContext(
                currentDate = LocalDate.of(2026, 6, 22),
                hasEarnedStreak = true,
            ),
        )
    }
}

@RdsPreview
@Composable
private fun PreviewStreakMonthCalendarGridCurrentWeekInProgress() {
    // The week context uses the week's start while the month uses a date later in that week, so
    // that week renders as in progress.
    val weekStart = LocalDate.of(2026, 6, 9)
    RKTheme {
        StreakMonthCalendarGrid(
            month = streakMonthCalendarPreview(currentDate = LocalDate.of(2026, 6, 11)),
            showWeekLabels = true,
            freezeActivityLoading = false,
            weekContext = previewWeekBackgroundContext(
                currentDate = weekStart,
                hasEarnedStreak = false,
            ),
            modifier = Modifier.background(DsColor.foundationLightest),
        )
    }
}
