/*
 * Draws one week of the streak month calendar as a single horizontal row: one cell for each entry
 * in the week's day list, followed by a flame cell for the week. The row-level highlight,
 * background state and selectability are passed unchanged to every day cell, so all days in a row
 * share them. The flame cell only receives the week's flame and the lit flag. The private previews
 * build sample weeks with preview helpers and show the row in light and dark theme across
 * highlight, flame, achievement and date cases.
 */
package com.ixmevel.callevel.streaks.ui.calendar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark
import com.ixmevel.callevel.streaks.ui.model.calendar.StreakCalendarWeek
import com.ixmevel.callevel.streaks.ui.model.calendar.StreakWeekBackgroundState
import com.ixmevel.callevel.streaks.ui.util.previewDay
import com.ixmevel.callevel.streaks.ui.util.previewWeek
import com.ixmevel.callevel.streaks.ui.util.previewWeekBackgroundContext
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.RKTheme
import java.time.LocalDate

/**
 * Holds no state of its own, so everything it shows comes from its parameters. showFlame only
 * decides whether the week's flame value reaches the flame cell, while isFlameLit is passed
 * through as the cell's filled flag either way.
 */
@Composable
fun StreakMonthCalendarWeekRow(
    week: StreakCalendarWeek,
    isHighlighted: Boolean,
    isFlameLit: Boolean,
    backgroundState: StreakWeekBackgroundState,
    modifier: Modifier = Modifier,
    isSelectable: Boolean = true,
    showFlame: Boolean = true,
) {
    // IntrinsicSize.Min makes the row as tall as its children's minimum intrinsic height. That
    // gives fillMaxHeight on the day cells a bounded height, so every day cell stretches to one
    // shared height instead of sizing to its own content.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Cells are emitted in list order, so left-to-right order matches week.days. Each cell has
        // weight 1f, so once the unweighted flame cell is measured, the remaining width is split
        // equally: seven days each take one seventh. An empty day list leaves only the flame cell.
        week.days.forEach { day ->
            StreakMonthCalendarDayCell(
                day = day,
                week = week,
                isHighlighted = isHighlighted,
                backgroundState = backgroundState,
                modifier = Modifier.weight(1f).fillMaxHeight(),
                isSelectable = isSelectable,
            )
        }
        // When showFlame is false the cell is handed null rather than being left out, so a flame
        // cell is still composed in every row; what it draws for null is decided by that cell.
        StreakWeekFlameCell(
            weekFlame = if (showFlame) week.weekFlame else null,
            isFilled = isFlameLit,
        )
    }
}

/**
 * Default case: highlighted, no flame, not selectable, with a background context for the same week
 * that is not achieved.
 */
@PreviewLightDark
@Composable
private fun PreviewStreakMonthCalendarWeekRowDefault() {
    RKTheme {
        StreakMonthCalendarWeekRow(
            week = previewWeek(
                weekStart = LocalDate.of(2026, 6, 9),
            ),
            isHighlighted = true,
            isFlameLit = false,
            backgroundState = previewWeekBackgroundContext(
                weekStart = LocalDate.of(2026, 6, 9),
                isAchieved = false,
            ),
            modifier = Modifier.fillMaxWidth().padding(vertical = DsSize.DP_4),
            showFlame = false,
            isSelectable = false,
        )
    }
}

/**
 * Same week as the default, but the flame is shown, unlit, and the background context is achieved.
 */
@PreviewLightDark
@Composable
private fun PreviewStreakMonthCalendarWeekRowLoadedFlame() {
    RKTheme {
        StreakMonthCalendarWeekRow(
            week = previewWeek(
                weekStart = LocalDate.of(2026, 6, 9),
            ),
            isHighlighted = true,
            isFlameLit = false,
            backgroundState = previewWeekBackgroundContext(
                weekStart = LocalDate.of(2026, 6, 9),
                isAchieved = true,
            ),
            modifier = Modifier.fillMaxWidth().padding(vertical = DsSize.DP_4),
            showFlame = true,
            isSelectable = false,
        )
    }
}

/**
 * Relies on the row's defaults, so days are selectable and the week's flame is passed through;
 * today is the fixed start shared by the week and its background context.
 */
@PreviewLightDark
@Composable
private fun PreviewStreakMonthCalendarWeekRowCurrentWeekInProgress() {
    val today = LocalDate.of(2026, 6, 9)
    RKTheme {
        StreakMonthCalendarWeekRow(
            week = previewWeek(weekStart = today),
            isHighlighted = true,
            isFlameLit = false,
            backgroundState = previewWeekBackgroundContext(
                weekStart = today,
                isAchieved = false,
            ),
            modifier = Modifier.fillMaxWidth().padding(vertical = DsSize.DP_4),
        )
    }
}

/**
 * Differs from the in-progress preview only in the achieved background context; the flame still
 * stays unlit because isFlameLit is false.
 */
@PreviewLightDark
@Composable
private fun PreviewStreakMonthCalendarWeekRowCurrentWeekAchieved() {
    val today = LocalDate.of(2026, 6, 9)
    RKTheme {
        StreakMonthCalendarWeekRow(
            week = previewWeek(weekStart = today),
            isHighlighted = true,
            isFlameLit = false,
            backgroundState = previewWeekBackgroundContext(
                weekStart = today,
                isAchieved = true,
            ),
            modifier = Modifier.fillMaxWidth().padding(vertical = DsSize.DP_4),
        )
    }
}

@PreviewLightDark
@Composable
private fun PreviewStreakMonthCalendarWeekRowPastWeekWithActivity() {
    // Replaces the days that previewWeek generates with a hand-built list.
    val weekStart = LocalDate.of(2026, 6, 2)
    val keysAchieved = setOf(weekStart, weekStart.plusDays(1))
    // Offsets 0..6 give seven days, June 2 to June 8, and only June 2 and June 3 are in
    // keysAchieved, so just those two are marked achieved.
    val daysVisitedWithFocus = (0..6).map { offset ->
        val date = weekStart.plusDays(offset.toLong())
        previewDay(
            date = date,
            isAchieved = date in keysAchieved,
        )
    }
    val base = previewWeek(weekStart = weekStart)
    // copy keeps every other field of the generated week, such as its flame, and swaps only the
    // days.
    val week = base.copy(days = daysVisitedWithFocus)
    RKTheme {
        StreakMonthCalendarWeekRow(
            week = week,
            isHighlighted = true,
            isFlameLit = false,
            backgroundState = previewWeekBackgroundContext(
                weekStart = LocalDate.of(2026, 6, 9),
                isAchieved = false,
            ),
            modifier = Modifier.fillMaxWidth().padding(vertical = DsSize.DP_4),
        )
    }
}

@PreviewLightDark
@Composable
private fun PreviewStreakMonthCalendarWeekRowPaddingDays() {
    RKTheme {
        // Stacks three unhighlighted, selectable rows without flames, built from weeks starting
        // June 1, June 28 and June 29, spaced DP_4 apart.
        Column(verticalArrangement = Arrangement.spacedBy(DsSize.DP_4)) {
            // One modifier value is reused by all three rows; Modifier chains are immutable
            // values, so each row gets the same full width and vertical padding.
            val rowModifier = Modifier.fillMaxWidth().padding(vertical = DsSize.DP_4)
            StreakMonthCalendarWeekRow(
                week = previewWeek(LocalDate.of(2026, 6, 1)),
                isHighlighted = false,
                isFlameLit = false,
                backgroundState = previewWeekBackgroundContext(
                    weekStart = LocalDate.of(2026, 6, 1),
                    isAchieved = false,
                ),
                modifier = rowModifier,
                showFlame = false,
                isSelectable = true,
            )
            StreakMonthCalendarWeekRow(
                week = previewWeek(LocalDate.of(2026, 6, 28)),
                isHighlighted = false,
                isFlameLit = false,
                backgroundState = previewWeekBackgroundContext(
                    weekStart = LocalDate.of(2026, 6, 28),
                    isAchieved = false,
                ),
                modifier = rowModifier,
                showFlame = false,
                isSelectable = true,
            )
            StreakMonthCalendarWeekRow(
                week = previewWeek(LocalDate.of(2026, 6, 29)),
                isHighlighted = false,
                isFlameLit = false,
                backgroundState = previewWeekBackgroundContext(
                    weekStart = LocalDate.of(2026, 6, 29),
                    isAchieved = false,
                ),
                modifier = rowModifier,
                showFlame = false,
                isSelectable = true,
            )
        }
    }
}

@PreviewLightDark
@Composable
private fun PreviewStreakMonthCalendarWeekRowAchievedWithCheckmark() {
    // Marks a single day achieved inside a week whose background context is achieved.
    val weekStart = LocalDate.of(2026, 6, 9)
    val base = previewWeek(weekStart = weekStart)
    // Only the day whose date equals weekStart plus one, June 10, is copied with isAchieved set to
    // true; if the generated week had no such date, the list would come back unchanged.
    val achievedCheckmarkDay = base.days.map { day ->
        if (day.date == weekStart.plusDays(1)) {
            day.copy(isAchieved = true)
        } else {
            day
        }
    }
    RKTheme {
        StreakMonthCalendarWeekRow(
            week = base.copy(days = achievedCheckmarkDay),
            isHighlighted = true,
            isFlameLit = false,
            backgroundState = previewWeekBackgroundContext(
                weekStart = weekStart,
                isAchieved = true,
            ),
            modifier = Modifier.fillMaxWidth().padding(vertical = DsSize.DP_4),
        )
    }
}
