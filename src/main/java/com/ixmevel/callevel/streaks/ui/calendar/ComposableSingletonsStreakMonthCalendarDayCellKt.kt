/*
 * Holds six fixed composable lambdas, each drawing one StreakMonthCalendarDayCell from previewDay,
 * previewWeek and previewWeekBackgroundContext sample data. Every lambda passes the same width
 * modifier, a true third argument and one shared last date. The cases therefore differ only in the
 * day flags, the date the week is built from, and the background context. As object fields, each
 * lambda is created once and reused.
 */
package com.ixmevel.callevel.streaks.ui.calendar

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixmevel.callevel.streaks.ui.util.previewDay
import com.ixmevel.callevel.streaks.ui.util.previewWeek
import com.ixmevel.callevel.streaks.ui.util.previewWeekBackgroundContext
import com.ixmevel.callevel.ui.compose.theme.DsSize
import java.time.LocalDate

internal object ComposableSingletonsStreakMonthCalendarDayCellKt {

    internal val lambda114405036: @Composable () -> Unit = {
        StreakMonthCalendarDayCell(
            previewDay(LocalDate.of(2026, 6, 1)),
            previewWeek(LocalDate.of(2026, 6, 1)),
            true,
            previewWeekBackgroundContext(streakState = false),
            Modifier.width(DsSize.DP_48),
            LocalDate.of(2026, 6, 15),
        )
    }

    /**
     * Out-of-month case with inCurrentMonth = false, and its week is built from a date two days
     * before the day.
     */
    internal val lambda584102540: @Composable () -> Unit = {
        StreakMonthCalendarDayCell(
            previewDay(LocalDate.of(2026, 5, 28), inCurrentMonth = false),
            previewWeek(LocalDate.of(2026, 5, 26)),
            true,
            previewWeekBackgroundContext(streakState = false),
            Modifier.width(DsSize.DP_48),
            LocalDate.of(2026, 6, 15),
        )
    }

    /**
     * Streak day equal to the shared last date, with a background context anchored on that same
     * date but streakState = false.
     */
    internal val lambda910786898: @Composable () -> Unit = {
        StreakMonthCalendarDayCell(
            previewDay(LocalDate.of(2026, 6, 15), isInStreak = true),
            previewWeek(LocalDate.of(2026, 6, 15)),
            true,
            previewWeekBackgroundContext(LocalDate.of(2026, 6, 15), streakState = false),
            Modifier.width(DsSize.DP_48),
            LocalDate.of(2026, 6, 15),
        )
    }

    /**
     * Differs from the previous case only by isToday = true and streakState = true, which isolates
     * how those two flags change the cell.
     */
    internal val lambda1911716039: @Composable () -> Unit = {
        StreakMonthCalendarDayCell(
            previewDay(LocalDate.of(2026, 6, 15), isInStreak = true, isToday = true),
            previewWeek(LocalDate.of(2026, 6, 15)),
            true,
            previewWeekBackgroundContext(LocalDate.of(2026, 6, 15), streakState = true),
            Modifier.width(DsSize.DP_48),
            LocalDate.of(2026, 6, 15),
        )
    }

    /**
     * Plain day with no flags set, drawn against a context with streakState = true; its week is
     * built from a date four days earlier.
     */
    internal val lambda448017736: @Composable () -> Unit = {
        StreakMonthCalendarDayCell(
            previewDay(LocalDate.of(2026, 6, 20)),
            previewWeek(LocalDate.of(2026, 6, 16)),
            true,
            previewWeekBackgroundContext(streakState = true),
            Modifier.width(DsSize.DP_48),
            LocalDate.of(2026, 6, 15),
        )
    }

    /**
     * isToday = true on a day other than the shared last date, so the today flag is shown apart
     * from that date.
     */
    internal val lambda1529301932: @Composable () -> Unit = {
        StreakMonthCalendarDayCell(
            previewDay(LocalDate.of(2026, 6, 10), isToday = true),
            previewWeek(LocalDate.of(2026, 6, 9)),
            true,
            previewWeekBackgroundContext(streakState = false),
            Modifier.width(DsSize.DP_48),
            LocalDate.of(2026, 6, 15),
        )
    }
}
