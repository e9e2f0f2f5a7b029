/*
 * Renders a chart header row that shows a total or average value beside its unit. The localized
 * format string decides whether the value or the unit comes first. The value part is cut out of
 * the formatted text around the unit. The two parts are then drawn as separately styled texts
 * aligned to the row's bottom edge.
 */
package com.ixmevel.callevel.me.insights.compose.chartheader

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

@Composable
fun ChartTotalOrAverageView(
    value: String,
    unit: String,
    showLabels: Boolean
) {
    // When the unit contains the run-feeling format's own text (formatted with a blank value and
    // trimmed), that format is used with the value alone; otherwise the generic value-unit format
    // gets both value and unit.
    val valueUnitText =
        if (unit.contains(stringResource(id = R.string.insights_run_feeling_value_unit, " ").trim())) {
            stringResource(id = R.string.insights_run_feeling_value_unit, value)
        } else {
            stringResource(id = R.string.insights_value_unit, value, unit)
        }
    // The localized format decides whether the value is shown before or after the unit
    val unitsBeforeLabel = valueUnitText.indexOf(value) < valueUnitText.indexOf(unit)
    // The value part keeps whatever the format places between it and the unit, e.g. "200 km" gives
    // "200 " when the value comes first. If the unit is absent from the text, indexOf returns -1,
    // the check is false, and substringAfter returns the whole text.
    val displayLabel = if (unitsBeforeLabel) {
        valueUnitText.substringBefore(unit)
    } else {
        valueUnitText.substringAfter(unit)
    }
    // Bottom alignment lines up the larger value text and the smaller unit text along their bottom
    // edges; the row keeps its 24dp minimum height even when showLabels is false and nothing is
    // drawn.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = DsSize.DP_24)
            .testTag("chart_header_data".toTestId),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        if (showLabels) {
            if (unitsBeforeLabel) {
                ValueLabelView(text = displayLabel)
                UnitsLabelView(text = unit)
            } else {
                UnitsLabelView(text = unit)
                ValueLabelView(text = displayLabel)
            }
        }
    }
}

@Composable
@Preview
private fun PreviewChartTotalOrAverageView() {
    ChartTotalOrAverageView(
        value = "200",
        unit = "km",
        showLabels = true
    )
}

/**
 * Trimming the bottom of the last line removes the extra line-height space, so the unit text's
 * bottom sits on the row's bottom edge.
 */
@Composable
private fun UnitsLabelView(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxHeight()
            .wrapContentWidth(),
        style = DsTypography.h3Title.copy(
            color = DsColor.foundationMediumDark,
            lineHeightStyle = LineHeightStyle(
                trim = LineHeightStyle.Trim.LastLineBottom,
                alignment = LineHeightStyle.Alignment.Bottom
            )
        )
    )
}

/**
 * Value text uses the larger title style with no color override and an untrimmed line height,
 * bottom-aligned within the full row height.
 */
@Composable
private fun ValueLabelView(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxHeight()
            .wrapContentWidth(),
        style = DsTypography.h2Title.copy(
            lineHeightStyle = LineHeightStyle(
                trim = LineHeightStyle.Trim.None,
                alignment = LineHeightStyle.Alignment.Bottom
            )
        )
    )
}
