/*
 * Renders a chart's stats header: the public composable places two value-over-label columns at
 * opposite ends of a full-width row, and a preview feeds it sample strings.
 */
package com.ixmevel.callevel.me.profile.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * A header row showing two labelled stat values, one aligned to the start and one to the end.
 */
@Composable
fun ChartActiveStatsHeaderView(
    leftLabel: String,
    leftVal: String,
    rightLabel: String,
    rightVal: String
) {
    // SpaceBetween with exactly two children pushes the columns to the outer edges, and vertical
    // centering lines them up if their heights differ.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_16),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextColumn(
            label = leftLabel,
            value = leftVal,
            horizontal = Alignment.Start
        )
        // End alignment makes both lines of the right column hug the trailing edge, mirroring the
        // left column's Start alignment.
        TextColumn(
            label = rightLabel,
            value = rightVal,
            horizontal = Alignment.End
        )
    }
}

@Composable
private fun TextColumn(
    label: String,
    value: String,
    horizontal: Alignment.Horizontal
) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = horizontal
    ) {
        // The value comes first in the larger title style, so it sits above its smaller label.
        Text(
            text = value,
            style = DsTypography.h2Title
        )
        Text(
            text = label,
            style = DsTypography.smallBody
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun ActiveStatsPreview() {
    // The values arrive already formatted with units, because the header only displays the strings
    // it is given.
    ChartActiveStatsHeaderView(
        leftLabel = "Last Week",
        leftVal = "2.00 km",
        rightLabel = "This Week",
        rightVal = "109 km"
    )
}
