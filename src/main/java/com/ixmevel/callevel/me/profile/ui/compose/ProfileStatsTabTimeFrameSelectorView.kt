/*
 * Draws a full-width segmented row for choosing the stats time frame, with one button per entry in
 * options. The button at position i stands for StatsTabEnum.fromInt(i). The highlighted button is
 * tracked by a locally remembered index, seeded from selectedTimeSegment. Each tap first updates
 * that index and then passes the matching enum value to onClick.
 */
package com.ixmevel.callevel.me.profile.ui.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.me.profile.stats.StatsTabEnum
import com.ixmevel.callevel.me.profile.stats.getTestId
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKScreen
import com.ixmevel.callevel.ui.compose.theme.fonts

@Composable
fun ProfileStatsTabTimeFrameSelectorView(
    selectedTimeSegment : StatsTabEnum,
    options : List<String>,
    onClick: (StatsTabEnum) -> Unit
) {
    // Seeded only on first composition because remember has no key, so a later selectedTimeSegment
    // from the caller does not move the highlight; only taps change it.
    val state = remember { mutableIntStateOf(selectedTimeSegment.index) }
    SingleChoiceSegmentedButtonRow(
        modifier = Modifier
            .fillMaxWidth()
            .height(DsSize.DP_36)
            .padding(horizontal = DsSize.DP_16)
    ) {
        // The order of options must match the enum's indices, because the label at position 1 is
        // both reported and test-tagged as StatsTabEnum.fromInt(1).
        options.forEachIndexed { index, label ->
            val onClick = remember(index, onClick) {
                {
                    // Inside the remembered lambda, onClick still refers to the parameter, not the
                    // local val being declared, and the lambda is rebuilt only when the index or
                    // callback changes. Setting the index before calling back makes the highlight
                    // switch even if the caller does not recompose with a new selection.
                    state.intValue = index
                    onClick(StatsTabEnum.fromInt(index))
                }
            }
            // itemShape uses index and count to give only the end buttons the outer rounded
            // corners; with three options, indices 0 and 2 get them. The active container shares
            // foundationLight with the border.
            SegmentedButton(
                selected = state.intValue == index,
                onClick = onClick,
                shape = SegmentedButtonDefaults.itemShape(
                    index = index,
                    count = options.size
                ),
                modifier = Modifier.fillMaxWidth(),
                colors = SegmentedButtonDefaults.colors().copy(
                    activeContainerColor = DsColor.foundationLight,
                    inactiveContainerColor = DsColor.foundationLightest,
                ),
                border = SegmentedButtonDefaults.borderStroke(
                    color = DsColor.foundationLight,
                ),
                label = {
                    Text(
                        text = label,
                        modifier = Modifier.testTag(StatsTabEnum.fromInt(index).getTestId()),
                        color = DsColor.foundationDarkMedium,
                        fontFamily = fonts,
                        style = DsTypography.body.copy(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold
                        ),
                    )
                }
            )
        }
    }
}

@Preview
@Composable
private fun PreviewProfileStatsTabTimeFrameSelectorView() {
    // Preview wraps the selector in RKScreen with three placeholder labels and the weekly tab
    // preselected.
    RKScreen(title = TextSource.Str("test"), onBackClick = {}) {
        ProfileStatsTabTimeFrameSelectorView(StatsTabEnum.WEEKLY_TAB, listOf("test", "test", "test"),{})
    }
}
