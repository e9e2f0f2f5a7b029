/*
 * StreakGoCalendarView shows the last WEEKS_SHOWN entries of the list in an evenly spaced row,
 * each drawn by StreakCalendarItem. Below the row is a "view all" text that calls onSeeMore on
 * click. The shimmer variant fills the same row with WEEKS_SHOWN placeholders, so the loading and
 * loaded rows line up.
 */
package com.ixmevel.callevel.streaks.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.ixmevel.callevel.streaks.data.compose.StreakCalendarDto
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * The latest weeks of the streak calendar on the Go stats card, oldest first, with a link to the
 * whole history.
 */
@Composable
fun StreakGoCalendarView(calendar: List<StreakCalendarDto>, onSeeMore: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            // takeLast keeps the list order. Six entries show entries 3 to 6, while two entries
            // show both, spread across the row.
            calendar.takeLast(WEEKS_SHOWN).forEach { week ->
                StreakCalendarItem(
                    result = week.result,
                    showCircle = week.isCurrentWeek,
                    dateTitle = week.dateTitle
                )
            }
        }
        Text(
            text = stringResource(R.string.streak_view_all),
            modifier = Modifier
                .padding(top = DsSize.DP_12)
                .clickable { onSeeMore() },
            style = DsTypography.body,
            color = DsColor.accent
        )
    }
}

/**
 * Placeholders of the calendar row while it loads.
 */
@Composable
fun StreakGoCalendarViewShimmer() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        repeat(WEEKS_SHOWN) { StreakCalendarItemShimmer() }
    }
}

/**
 * Both composables share this value, so the placeholder count matches the number of weeks shown.
 */
private const val WEEKS_SHOWN = 4
