/*
 * Shows a tile with two side-by-side streak counts, one for the current streak and one for the
 * best streak, separated by a thin vertical divider. CurrentAndBestStreak lays out the row and
 * passes each number, icon and label to StreakValue. StreakValue stacks the number above a small
 * icon-and-label line. Both values are plain Ints shown as given, with no formatting or comparison
 * between them. The preview renders the tile inside RKTheme with sample numbers.
 */
package com.ixmevel.callevel.streaks.ui.hero

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.others.Tile
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme

@Composable
fun CurrentAndBestStreak(
    currentStreak: Int,
    bestStreak: Int,
    modifier: Modifier = Modifier,
) {
    Tile(modifier = modifier) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            StreakValue(
                value = currentStreak,
                iconRes = R.drawable.ic_crown,
                label = stringResource(R.string.current_streak),
                modifier = Modifier.weight(1F),
            )

            // The divider has a fixed 40 dp height rather than matching the row's height, and the
            // row centers it vertically between the two columns.
            Box(
                modifier =
                    Modifier
                        .width(DsSize.DP_1)
                        .height(DsSize.DP_40)
                        .background(color = DsColor.foundationMediumLight),
            )

            StreakValue(
                value = bestStreak,
                iconRes = R.drawable.trophy,
                label = stringResource(R.string.best_streak),
                modifier = Modifier.weight(1F),
            )
        }
    }
}

@Preview
@Composable
private fun PreviewCurrentAndBestStreak() {
    RKTheme {
        CurrentAndBestStreak(
            currentStreak = 54,
            bestStreak = 120,
        )
    }
}

@Composable
private fun StreakValue(
    value: Int,
    iconRes: Int,
    label: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = value.toString(),
            color = DsColor.foundationDarkest,
            style = DsTypography.h3Title,
        )

        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // announce only the label text beside it.
            Icon(
                imageVector = ImageVector.vectorResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.size(DsSize.DP_16),
                tint = DsColor.foundationDarkMedium,
            )
            // The start padding keeps a 4 dp gap between icon and label, and in right-to-left
            // layouts that gap falls on the right side of the label.
            Text(
                text = label,
                modifier = Modifier.padding(start = DsSize.DP_4),
                color = DsColor.foundationDarkMedium,
                style = DsTypography.microBody,
            )
        }
    }
}
