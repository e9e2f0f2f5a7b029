/*
 * Draws a loading placeholder shaped like a month calendar: a padded column of six rows, each
 * holding seven equal-width shimmering day cells followed by one fixed-size shimmering cell. The
 * caller's modifier applies only to the outer column, while rows and cells build fresh modifiers.
 */
package com.ixmevel.callevel.streaks.ui.calendar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.ixmevel.callevel.ui.compose.extensions.shimmerable
import com.ixmevel.callevel.ui.compose.theme.DsSize

/**
 * Six rows is enough to lay out any month by weeks.
 */
private const val SHIMMER_WEEK_ROWS = 6

/**
 * Shimmer placeholder for a 6-week month grid: seven day cells plus one trailing cell per row.
 */
@Composable
fun StreakMonthCalendarGridShimmer(
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = DsSize.DP_4),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Each row gets bottom padding, including the last, so the grid ends with a gap.
        repeat(SHIMMER_WEEK_ROWS) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = DsSize.DP_4),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Weight splits the width left after the fixed trailing cell; with 320dp free,
                // each day cell gets 40dp.
                repeat(7) {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(DsSize.DP_40)
                            .shimmerable(true),
                    )
                }
                // Fixed width, not weighted, so it stays square.
                Box(
                    modifier = Modifier
                        .width(DsSize.DP_40)
                        .height(DsSize.DP_40)
                        .shimmerable(true),
                )
            }
        }
    }
}
