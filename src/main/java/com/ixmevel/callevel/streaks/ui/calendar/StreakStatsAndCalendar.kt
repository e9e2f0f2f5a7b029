/*
 * Renders a streak section that stacks a stats block and a clickable calendar tile in a column on
 * a light background. StreakStatsAndCalendar takes nullable stats and a calendar state.
 * SectionTitle heads each block, the stats feed CurrentAndBestStreak, and the calendar state
 * chooses between a month grid and a shimmer placeholder. A private preview wraps the section in
 * RKTheme with sample data.
 */
package com.ixmevel.callevel.streaks.ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.streaks.data.StreakStats
import com.ixmevel.callevel.streaks.ui.hero.CurrentAndBestStreak
import com.ixmevel.callevel.streaks.ui.model.CalendarSliceLoadState
import com.ixmevel.callevel.streaks.CalendarUiState
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.others.Tile
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme
import java.util.Date
import java.util.Locale

/**
 * The sample state is a MonthCalendar with a Success load state and an empty gridCells list, so
 * the preview takes the month-calendar branch with isLoading set to false.
 */
@Composable
@Preview(name = "Streak stats and calendar", showBackground = true)
private fun PreviewStreakStatsAndCalendar() {
    RKTheme {
        StreakStatsAndCalendar(
            stats = StreakStats(
                currentStreak = 5,
                longestStreak = 5,
                currentStreakExpiresAt = Date()
            ),
            state = CalendarUiState.MonthCalendar(
                monthTitle = "August 2025",
                weekdayHeaders = listOf("M", "T", "W", "T", "F", "S", "S"),
                activityLoadState = CalendarSliceLoadState.Success,
                gridCells = emptyList()
            ),
            onClickCalendar = {}
        )
    }
}

@Composable
fun SectionTitle(text: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text.uppercase(Locale.ROOT),
            modifier = Modifier.padding(start = DsSize.DP_16, end = DsSize.DP_4),
            color = DsColor.foundationMediumDark,
            style = DsTypography.smallBody,
        )
    }
}

@Composable
fun StreakStatsAndCalendar(
    stats: StreakStats?,
    state: CalendarUiState,
    onClickCalendar: () -> Unit
) {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.background(DsColor.foundationLightest),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            Spacer(modifier = Modifier.height(DsSize.DP_16))

            SectionTitle(stringResource(R.string.streak_stats_title))
            Spacer(modifier = Modifier.height(DsSize.DP_8))

            CurrentAndBestStreak(
                currentStreak = stats?.currentStreak ?: 0,
                bestStreak = stats?.longestStreak ?: 0,
                modifier = Modifier.padding(horizontal = DsSize.DP_16)
            )

            Spacer(modifier = Modifier.height(DsSize.DP_20))

            SectionTitle(stringResource(R.string.adaptive_plan_settings_calendar))
            Spacer(modifier = Modifier.height(DsSize.DP_8))

            // The click handler sits on the Tile, so a tap anywhere in the calendar content,
            // including the shimmer, calls onClickCalendar.
            Tile(
                modifier = Modifier.padding(horizontal = DsSize.DP_16),
                onClick = onClickCalendar,
            ) {
                // A MonthCalendar whose activityLoadState is Loading still draws the month with
                // isLoading = true. Only the separate Loading state swaps in the shimmer, and
                // every other load state passes isLoading = false.
                when (state) {
                    is CalendarUiState.MonthCalendar -> StreakGoMonthCalendarSection(
                        ui = state,
                        isLoading = state.activityLoadState == CalendarSliceLoadState.Loading
                    )
                    is CalendarUiState.Loading -> StreakGoMonthCalendarSectionShimmer()
                }
                // This spacer is inside the tile content, so it follows either branch and adds
                // bottom padding within the tile.
                Spacer(modifier = Modifier.height(DsSize.DP_16))
            }

            Spacer(modifier = Modifier.height(DsSize.DP_20))
        }
    }
}
