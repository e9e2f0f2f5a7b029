package com.ixmevel.callevel.streaks

import com.ixmevel.callevel.streaks.ui.model.CalendarSliceLoadState
import com.ixmevel.callevel.streaks.CalendarUiState
import com.ixmevel.callevel.streaks.ui.model.calendar.StreakCalendarHistoryMonthState
import com.ixmevel.callevel.streaks.ui.model.calendar.StreakCalendarWeek
import com.ixmevel.callevel.streaks.ui.model.calendar.StreakMonthCalendar
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/**
 * True when there is a top-level error or any month failed to load activities or streak weeks.
 */
internal fun StreakCalendarHistoryUiState.hasRecoverableFailure(): Boolean =
    error != null || months.any { month ->
        month.activityLoadState == CalendarSliceLoadState.Error ||
            month.streakWeeksLoadState == CalendarSliceLoadState.Error
    }

/**
 * Maps one loaded [CalendarUiState.MonthCalendar] to an initial [StreakCalendarHistoryUiState]
 * representing one loaded anchor month.
 */
internal fun CalendarUiState.MonthCalendar?.toInitialHistoryUiState(): StreakCalendarHistoryUiState =
    StreakCalendarHistoryUiState(
        months = this?.let { listOf(it.toHistoryMonthState()) } ?: emptyList(),
        currentWeekStart = this?.currentWeekStart,
        currentWeekEndExclusive = this?.currentWeekEndExclusive,
        completedCurrentWeek = this?.completedCurrentWeek ?: false,
        isInitialLoading = this == null,
        isLoadingOlder = false,
        reachedBeginning = false,
        error = null,
    )

private fun CalendarUiState.MonthCalendar.toHistoryMonthState(): StreakCalendarHistoryMonthState =
    StreakCalendarHistoryMonthState(
        month = month,
        activityLoadState = activityLoadState,
        streakWeeksLoadState = streakWeeksLoadState,
    )

internal fun StreakMonthCalendar.withActivityDaysFrom(source: StreakMonthCalendar): StreakMonthCalendar {
    // associateBy keeps the last week when source repeats a weekStart. Weeks missing from source
    // keep their own days, and weeks found only in source are dropped.
    val weeksByStart = source.weeks.associateBy(StreakCalendarWeek::weekStart)
    return copy(
        weeks = weeks.map { week ->
            weeksByStart[week.weekStart]?.let { refreshed ->
                week.copy(days = refreshed.days)
            } ?: week
        },
    )
}

/**
 * Matches weeks like withActivityDaysFrom but replaces only weekFlame, so days stay as they are.
 */
internal fun StreakMonthCalendar.withWeekFlamesFrom(source: StreakMonthCalendar): StreakMonthCalendar {
    val weeksByStart = source.weeks.associateBy(StreakCalendarWeek::weekStart)
    return copy(
        weeks = weeks.map { week ->
            weeksByStart[week.weekStart]?.let { refreshed ->
                week.copy(weekFlame = refreshed.weekFlame)
            } ?: week
        },
    )
}

/**
 * Both slices start as Loading, so hasRecoverableFailure stays false until one of them reaches
 * Error.
 */
internal fun StreakMonthCalendar.toLoadingHistoryMonthState(): StreakCalendarHistoryMonthState =
    StreakCalendarHistoryMonthState(
        month = this,
        activityLoadState = CalendarSliceLoadState.Loading,
        streakWeeksLoadState = CalendarSliceLoadState.Loading,
    )

/**
 * Uses the device's current default zone, so the same Date can fall on a different day near
 * midnight.
 */
internal fun Date.toLocalDate(): LocalDate = toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
