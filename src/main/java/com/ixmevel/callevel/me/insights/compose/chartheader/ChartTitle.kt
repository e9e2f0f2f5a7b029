/*
 * Shows a chart title from a string resource id in DsTypography.h1Title, sized to its content with
 * vertical padding. A preview renders a sample insights label.
 */
package com.ixmevel.callevel.me.insights.compose.chartheader

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

@Composable
internal fun ChartTitle(
    @StringRes stringId: Int
) {
    Text(
        text = stringResource(id = stringId),
        modifier = Modifier
            .wrapContentSize()
            .padding(vertical = DsSize.DP_4),
        style = DsTypography.h1Title
    )
}

@Composable
private fun PreviewChartTitle() {
    ChartTitle(R.string.insights_average_pace_chart_label)
}
