/*
 * Draws a full-width row of segmented buttons, one per label in options, with one choice
 * highlighted. The highlighted position starts from StatsTabEnum.toDisplayIndex of the caller's
 * selection and is held in local state. A tap highlights its button at once and then reports
 * StatsTabEnum.fromDisplayIndex of that position through onValueChange. Button positions and enum
 * values are linked only through these two index mappings.
 */
package com.ixmevel.callevel.me.lifetimeStats.ui.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.me.profile.stats.StatsTabEnum
import com.ixmevel.callevel.me.lifetimeStats.data.model.getTestId
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.fonts
import com.ixmevel.callevel.ui.compose.theme.RKScreen

@Composable
fun ProfileStatsTabTimeFrameSelectorView(
    modifier: Modifier = Modifier,
    statsTabEnumSelected: StatsTabEnum,
    options: List<String>,
    onValueChange: (StatsTabEnum) -> Unit,
) {
    // Keying remember on statsTabEnumSelected rebuilds the index whenever the caller passes a
    // different enum, so a change from outside overrides an earlier tap. If the caller keeps
    // passing the same enum, the tapped index stays as it is.
    var selectedOptionIndex by remember(statsTabEnumSelected) { mutableIntStateOf(StatsTabEnum.toDisplayIndex(statsTabEnumSelected)) }

    SingleChoiceSegmentedButtonRow(
        modifier = modifier.fillMaxWidth().height(DsSize.DP_36)
    ) {
        // A label's list position is its display index. The label is selected when that position
        // equals the remembered index, which also makes its text bold and accent-colored.
        options.forEachIndexed { index, label ->
            val isSelected = selectedOptionIndex == index
            // itemShape(index, options.size) rounds only the outer ends of the first and last
            // buttons. The label's test tag comes from the same index-to-enum mapping as the
            // click.
            SegmentedButton(
                shape = SegmentedButtonDefaults.itemShape(index, options.size),
                onClick = {
                    selectedOptionIndex = index
                    onValueChange(
                        StatsTabEnum.fromDisplayIndex(index)
                    )
                },
                selected = isSelected,
                modifier = Modifier.fillMaxWidth(),
                colors = SegmentedButtonDefaults.colors().copy(
                    activeContainerColor = DsColor.foundationLight,
                    activeContentColor = DsColor.asicsAccent,
                    inactiveContainerColor = DsColor.foundationLightest,
                    inactiveContentColor = DsColor.foundationDarkest,
                ),
                border = SegmentedButtonDefaults.borderStroke(
                    color = DsColor.foundationMediumLight
                ),
                label = {
                    Text(
                        text = label,
                        modifier = Modifier.testTag(StatsTabEnum.fromDisplayIndex(index).getTestId()),
                        style = DsTypography.body.copy(fontSize = 12.sp, fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal),
                        color = if (isSelected) DsColor.asicsAccent else DsColor.foundationDarkest,
                        fontFamily = fonts,
                    )
                }
            )
        }
    }
}

@Composable
private fun PreviewProfileStatsTabTimeFrameSelectorView() {
    // Renders an empty RKScreen with a fixed title and an empty color callback, without placing
    // the selector inside it.
    RKScreen(title = TextSource.Str("test"), onSelectedColor = { }) {
    }
}
