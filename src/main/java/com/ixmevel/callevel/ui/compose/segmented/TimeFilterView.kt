/*
 * Draws a single-choice segmented row with one button per entry of `list`, shown in list order. A
 * button is highlighted when it equals `tffe`, and it is disabled when it is missing from
 * `enabledFilters`. Clicking a button reports the option to two callbacks but stores nothing, so
 * the highlight moves only when the caller passes a new `tffe`. Each label is the current year, a
 * pluralized month string or a plain string resource, chosen by getTimeFrameLabel. Test tags come
 * from the enum name in lower case.
 */
package com.ixmevel.callevel.ui.compose.segmented

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.core.type.TimeFrameFilterEnum
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.fonts
import java.time.Year

/**
 * With the default `enabledFilters`, every button is enabled. If `tffe` is not in `list`, no
 * button is highlighted. Options outside `enabledFilters` still take up a segment, but they are
 * greyed out and cannot be clicked.
 */
@Composable
fun TimeFilterView(
    list: List<TimeFrameFilterEnum>,
    tffe: TimeFrameFilterEnum,
    onSelected: (TimeFrameFilterEnum) -> Unit,
    onChanged: (TimeFrameFilterEnum) -> Unit,
    enabledFilters: List<TimeFrameFilterEnum> = TimeFrameFilterEnum.entries
) {
    SingleChoiceSegmentedButtonRow(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .testTag("time_filter".toTestId)
            .padding(start = DsSize.DP_8, top = DsSize.DP_16, end = DsSize.DP_8)
    ) {
        // The index and the list size set each segment's shape by its position in the row. This
        // means the order of `list` decides which buttons sit at the two ends.
        list.forEachIndexed { index, option ->
            val isEnabled = enabledFilters.contains(option)

            SegmentedButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag(("time_filter_button_" + option.automationTestingId()).toTestId),
                colors = SegmentedButtonDefaults.colors()
                    .copy(
                        activeContainerColor = DsColor.foundationLight,
                        inactiveContainerColor = DsColor.foundationLightest,
                        disabledInactiveContainerColor = DsColor.foundationLightest
                    ),
                selected = tffe == option,
                onClick = {
                    onSelected(option)
                    onChanged(option)
                },
                enabled = isEnabled,
                shape = SegmentedButtonDefaults.itemShape(
                    index = index,
                    count = list.size
                ),
                border = SegmentedButtonDefaults.borderStroke(
                    color = DsColor.foundationLight
                ),
                icon = {}, // no checkmark
                label = {
                    Text(
                        text = getTimeFrameLabel(option),
                        color = when {
                            // Disabled options use the light foundation color for their text as
                            // well as their border, so they fade into the row.
                            isEnabled -> DsColor.foundationDarkMedium
                            else -> DsColor.foundationLight
                        },
                        fontFamily = fonts,
                        style = DsTypography.h5Title.copy(fontWeight = FontWeight.SemiBold)
                    )
                }
            )
        }
    }
}

/**
 * Lists every enum entry with LIFETIME selected, and all of them enabled through the default
 * `enabledFilters`.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewInsightsTimeFilter() {
    TimeFilterView(
        list = TimeFrameFilterEnum.entries.toList(),
        tffe = TimeFrameFilterEnum.LIFETIME,
        onChanged = {},
        onSelected = {},
    )
}

/**
 * This must be composable because it reads string resources through the composition.
 */
@Composable
private fun getTimeFrameLabel(tffe: TimeFrameFilterEnum) : String {
    return when (tffe) {
        // The year is read from the system clock each time the label is composed, not from a
        // resource.
        TimeFrameFilterEnum.CURRENT_YEAR -> Year.now().value.toString()
        TimeFrameFilterEnum.ONE_MONTH, TimeFrameFilterEnum.THREE_MONTHS -> {
            val monthCount = tffe.monthCount()
            // The count is passed twice: once as the quantity that picks the plural form, and once
            // as the format argument. For example, a count of 3 both chooses the form and fills
            // the number into the string.
            pluralStringResource(tffe.displayString(), monthCount, monthCount)
        }
        else -> stringResource(tffe.displayString())
    }
}

// Test-tag suffix of a filter option (one_month, three_months, ...); TimeFrameFilterEnum has no
// member for it.
private fun TimeFrameFilterEnum.automationTestingId(): String = name.lowercase()
