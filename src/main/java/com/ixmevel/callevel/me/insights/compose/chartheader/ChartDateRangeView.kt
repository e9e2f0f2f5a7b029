/*
 * Renders the chart header's date-range row: a full-width Row that is at least DsSize.DP_24 tall
 * and shows the given text only when showDateRange is true. A preview is included.
 */
package com.ixmevel.callevel.me.insights.compose.chartheader

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

@Composable
internal fun ChartDateRangeView(
    showDateRange: Boolean,
    dateRange: String
) {
    // The Row keeps its minimum height and test tag even when the text is hidden, so the header
    // space stays reserved and tests can still find it. Alignment.Bottom keeps the text on the
    // row's lower edge when the row is taller than the text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = DsSize.DP_24)
            .testTag("chart_header_data".toTestId),
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.Start
    ) {
        // When this is false the row is empty and dateRange is never read.
        if (showDateRange) {
            Text(
                text = dateRange,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .testTag("chart_header_date_range".toTestId),
                style = DsTypography.body.copy(color = DsColor.foundationMediumDark)
            )
        }
    }
}

@Composable
private fun PreviewChartDateRangeView() {
    // The composable does no date formatting, so callers pass the final display string, as here.
    ChartDateRangeView(showDateRange = true, dateRange = "Apr 23 - May 21 2005")
}
