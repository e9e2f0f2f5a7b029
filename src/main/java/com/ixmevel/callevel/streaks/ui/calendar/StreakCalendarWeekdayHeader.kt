/*
 * Builds the header row above the streak week grid: one centered narrow weekday label per day,
 * followed by a fixed-width status slot. orderedDaysOfWeek sets the label order and treats only
 * Sunday as a distinct start day. The labels are localized with the remembered calendar locale.
 * StreakWeekHeaderStatus turns the slice load state into a spinner, an offline icon or nothing.
 * The previews cover both week starts and the loading and error states.
 */
package com.ixmevel.callevel.streaks.ui.calendar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.WifiOff
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.streaks.ui.model.CalendarSliceLoadState
import com.ixmevel.callevel.streaks.ui.util.localizedNarrowWeekdayLabel
import com.ixmevel.callevel.streaks.ui.util.rememberCalendarSystemLocale
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme
import java.time.DayOfWeek

/**
 * Row of narrow weekday labels aligned to the week grid. [state] drives a trailing spinner while the calendar
 * slice loads ([CalendarSliceLoadState.Loading]), a wifi-off indicator on slice failure
 * ([CalendarSliceLoadState.Error]), or an empty end slot when loaded.
 */
@Composable
fun StreakCalendarWeekdayHeader(
    week: DayOfWeek,
    state: CalendarSliceLoadState = CalendarSliceLoadState.Loaded,
    modifier: Modifier = Modifier,
) {
    val locale = rememberCalendarSystemLocale()
    // The labels are recomputed only when week or locale changes. For example, SUNDAY gives seven
    // labels running Sunday through Saturday.
    val dayLabels = remember(week, locale) {
        orderedDaysOfWeek(week).map { day -> day.localizedNarrowWeekdayLabel(locale) }
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = DsSize.DP_8),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Each label has weight 1f, so the seven labels share equally the width left after the
        // status slot.
        dayLabels.forEach { label ->
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                style = DsTypography.microBody,
                color = DsColor.foundationDarkMedium,
                textAlign = TextAlign.Center,
            )
        }
        // The status slot is added last so it sits at the trailing end. Its fixed width keeps the
        // label columns from shifting when the state switches between spinner, icon and empty.
        StreakWeekHeaderStatus(
            state = state,
            modifier = Modifier.width(DsSize.DP_40),
        )
    }
}

@Composable
private fun StreakWeekHeaderStatus(state: CalendarSliceLoadState, modifier: Modifier = Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // The when covers all three states. In the Loaded state nothing is drawn, but the Box
        // still takes the width it was given.
        when (state) {
            CalendarSliceLoadState.Loading -> CircularProgressIndicator(
                modifier = Modifier.size(DsSize.DP_16),
                strokeWidth = DsSize.DP_2,
                color = DsColor.foundationDarkMedium,
            )

            // With a null contentDescription, accessibility services do not announce the offline
            // icon.
            CalendarSliceLoadState.Error -> Icon(
                imageVector = Icons.Outlined.WifiOff,
                contentDescription = null,
                modifier = Modifier.size(DsSize.DP_16),
                tint = DsColor.foundationDarkMedium,
            )

            CalendarSliceLoadState.Loaded -> Unit
        }
    }
}

/** Returns the days of the week starting on Sunday when [firstDayOfWeek] is Sunday, otherwise on Monday. */
private fun orderedDaysOfWeek(firstDayOfWeek: DayOfWeek): List<DayOfWeek> {
    // DayOfWeek.entries runs from Monday through Sunday in ISO order.
    val all = DayOfWeek.entries
    return if (firstDayOfWeek == DayOfWeek.SUNDAY) {
        // Moves Sunday to the front, giving SUNDAY, MONDAY, through SATURDAY. Any other start day,
        // such as SATURDAY, falls through to the Monday-first order.
        listOf(all.last()) + all.dropLast(1)
    } else {
        all
    }
}

/**
 * This preview and the three after it wrap the header in RKTheme so it picks up the design-system
 * theme. Each one fixes a single week start and load state.
 */
@Preview(name = "StreakCalendarWeekdayHeader Sunday start")
@Composable
private fun PreviewStreakCalendarWeekdayHeaderSundayStart() {
    RKTheme {
        StreakCalendarWeekdayHeader(
            week = DayOfWeek.SUNDAY,
            state = CalendarSliceLoadState.Loaded,
        )
    }
}

@Preview(name = "StreakCalendarWeekdayHeader Monday start")
@Composable
private fun PreviewStreakCalendarWeekdayHeaderMondayStart() {
    RKTheme {
        StreakCalendarWeekdayHeader(
            week = DayOfWeek.MONDAY,
            state = CalendarSliceLoadState.Loaded,
        )
    }
}

@Preview(name = "StreakCalendarWeekdayHeader loading")
@Composable
private fun PreviewStreakCalendarWeekdayHeaderLoading() {
    RKTheme {
        StreakCalendarWeekdayHeader(
            week = DayOfWeek.SUNDAY,
            state = CalendarSliceLoadState.Loading,
        )
    }
}

@Preview(name = "StreakCalendarWeekdayHeader error")
@Composable
private fun PreviewStreakCalendarWeekdayHeaderError() {
    RKTheme {
        StreakCalendarWeekdayHeader(
            week = DayOfWeek.SUNDAY,
            state = CalendarSliceLoadState.Error,
        )
    }
}
