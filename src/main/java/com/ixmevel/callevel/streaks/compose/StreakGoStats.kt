/*
 * Renders a streak statistics panel: a heading with a badge, the current and best streak counts
 * side by side, and a calendar section chosen by the calendar load state. StreakGoStats stacks
 * these in one column inside a Box. For non-subscribers it draws an upsell over that column and
 * blurs the column. Below API 31 a non-subscriber gets no stats column at all, only the upsell.
 */
package com.ixmevel.callevel.streaks.compose

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.streaks.CalendarUiState
import com.ixmevel.callevel.streaks.data.StreakStats
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.extensions.conditional
import com.ixmevel.callevel.ui.compose.image.RKImage
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme

/**
 * Lays out two equal columns, each with an icon and label row above a large number. The numbers
 * are printed with toString exactly as given, so zero or negative values appear unchanged.
 */
@Composable
fun CurrentAndBestStreak(
    currentStreak: Int,
    bestStreak: Int
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 16dp leading inset for the first column only; no matching end spacer exists, so the
        // second column runs to the row's end.
        Spacer(Modifier.size(DsSize.DP_16))

        // Both columns use weight(1f), so they split the width left after the spacer equally. For
        // example, a 360dp row leaves 344dp, which gives 172dp each.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                RKImage(
                    source = ImageSource.LocalFile(R.drawable.ic_crown),
                    modifier = Modifier
                        .size(DsSize.DP_20)
                )
                Text(
                    text = stringResource(R.string.current_streak),
                    style = DsTypography.body,
                    modifier = Modifier
                        .padding(
                            start = DsSize.DP_4,
                        )
                )
            }
            Text(
                text = currentStreak.toString(),
                style = DsTypography.h1Title,
                modifier = Modifier
                    .padding(
                        start = DsSize.DP_4,
                    )
            )
        }

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                RKImage(
                    source = ImageSource.LocalFile(R.drawable.trophy),
                    modifier = Modifier
                        .size(DsSize.DP_20)
                )
                Text(
                    text = stringResource(R.string.best_streak),
                    style = DsTypography.body,
                    modifier = Modifier
                        .padding(
                            start = DsSize.DP_4,
                        )
                )
            }
            Text(
                text = bestStreak.toString(),
                style = DsTypography.h1Title,
                modifier = Modifier
                    .padding(start = DsSize.DP_4)
            )
        }
    }
}

/**
 * A design-time preview with sample values, wrapped in the app theme.
 */
@Preview
@Composable
private fun PreviewStreakGoStats() {
    RKTheme {
        CurrentAndBestStreak(
            currentStreak = 5,
            bestStreak = 10
        )
    }
}
/**
 * A section heading followed by a badge image at a fixed 24x16dp. The 4dp end padding on the text
 * is the only gap between the text and the badge.
 */
@Composable
fun StreakDetailsText() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = DsSize.DP_16),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.streak_details),
            modifier = Modifier.padding(
                start = DsSize.DP_16,
                end = DsSize.DP_4,
            ),
            style = DsTypography.h2Title
        )
        RKImage(
            source = ImageSource.LocalFile(R.drawable.rkgobadge_fullcolor),
            modifier = Modifier.size(
                width = DsSize.DP_24,
                height = DsSize.DP_16,
            )
        )
    }
}

/**
 * stats may be null before data arrives. onSeeMore is handed to the calendar view, and onUpgrade
 * to the upsell.
 */
@Composable
fun StreakGoStats(
    stats: StreakStats?,
    calendarState: CalendarUiState,
    isSubscribed: Boolean,
    onSeeMore: () -> Unit,
    onUpgrade: () -> Unit
) {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Modifier.blur only takes effect from API 31. Without this check, an older device would
        // show a non-subscriber the stats unblurred, so the column is skipped there instead.
        if (isSubscribed || Build.VERSION.SDK_INT >= 31) {
            Column(
                modifier = Modifier
                    .background(DsColor.foundationLightest)
                    .conditional(!isSubscribed) {
                        blur(DsSize.DP_20, BlurredEdgeTreatment.Unbounded)
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                StreakDetailsText()
                Spacer(Modifier.height(DsSize.DP_24))
                CurrentAndBestStreak(
                    currentStreak = stats?.currentStreak ?: 0,
                    bestStreak = stats?.longestStreak ?: 0
                )
                // A loaded but empty calendar adds nothing, not even the 24dp spacer. Loading adds
                // 24dp plus 12dp (36dp total) before the shimmer, compared with 24dp before the
                // real calendar.
                when (calendarState){
                    is CalendarUiState.CalendarLoaded ->
                        if (calendarState.calendar.isNotEmpty()) {
                            Spacer(Modifier.height(DsSize.DP_24))
                            StreakGoCalendarView(calendarState.calendar, onSeeMore)
                        }
                    is CalendarUiState.Loading -> {
                        Spacer(Modifier.height(DsSize.DP_24))
                        Spacer(Modifier.height(DsSize.DP_12))
                        StreakGoCalendarViewShimmer()
                    }
                }
                // Bottom spacing below whichever calendar branch ran, including when none drew
                // anything.
                Spacer(Modifier.height(DsSize.DP_20))
            }
        }
        // The upsell is declared after the column, so the Box draws it on top, aligned top-centre.
        // Subscribers get nothing layered over the stats.
        if (!isSubscribed) {
            StreakGoUpsell(
                onUpgrade = onUpgrade,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }
    }
}
