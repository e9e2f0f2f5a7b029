/*
 * Renders a fixed paywall section: a heading and subtitle, followed by three icon-led disclosure
 * cells, all drawn in the accent color on a separation-colored background. All content comes from
 * string and drawable resources, so the screen takes no parameters and holds no state or
 * callbacks. The outer column supplies the background and vertical spacing. Inside it, one column
 * holds the padded text block and a second column holds the cells.
 */
package com.ixmevel.callevel.ui.compose.paywall

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.ui.compose.R
import com.ixmevel.callevel.ui.compose.cell.DisclosureCell
import com.ixmevel.callevel.ui.compose.data.CellColorData
import com.ixmevel.callevel.ui.compose.data.ImageData
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

@Composable
fun InsightsScreen() {
    // Built once and shared by all three cells, so editing it restyles every cell together.
    // Titles, subtitles and indicators all use the accent color, and separationColor matches the
    // screen background.
    val cellColorData = CellColorData(
        titleColor = DsColor.accent,
        subtitleColor = DsColor.accent,
        disclosureIndicatorColor = DsColor.accent,
        separationColor = DsColor.separation,
    )
    // The background comes before padding in the modifier chain, so the 32dp top and bottom
    // padding is also filled with the separation color. Swapping the two would leave that padding
    // unpainted.
    Column(
        modifier = Modifier
            .background(DsColor.separation)
            .fillMaxWidth()
            .padding(vertical = DsSize.DP_32),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The 16dp horizontal padding applies only to the heading texts. The cell column below
        // gets no horizontal padding from this screen.
        Column(
            modifier = Modifier
                .padding(horizontal = DsSize.DP_16),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(id = R.string.paywall_ob_insights_title),
                style = DsTypography.h1Title,
                color = DsColor.accent,
            )
            Spacer(modifier = Modifier.height(DsSize.DP_8))
            Text(
                text = stringResource(id = R.string.paywall_ob_insights_subtitle),
                style = DsTypography.body,
                color = DsColor.accent,
            )
        }
        // Keeps the same 8dp gap between the text block and the cells as between the title and the
        // subtitle.
        Spacer(modifier = Modifier.height(DsSize.DP_8))
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The three cells differ only in their icon, title and subtitle resources, and each
            // icon is requested with rounded corners.
            DisclosureCell(
                showDivider = false,
                imageData = ImageData(
                    resourceId = painterResource(id = R.drawable.ic_chart_rounded_border),
                    roundedCorner = true,
                ),
                title = stringResource(id = R.string.paywall_ob_insights_compare_title),
                subtitle = stringResource(id = R.string.paywall_ob_insights_compare_subtitle),
                colors = cellColorData,
            )
            DisclosureCell(
                showDivider = false,
                imageData = ImageData(
                    resourceId = painterResource(id = R.drawable.ic_trophy_rounded_border),
                    roundedCorner = true,
                ),
                title = stringResource(id = R.string.paywall_ob_insights_goal_title),
                subtitle = stringResource(id = R.string.paywall_ob_insights_goal_subtitle),
                colors = cellColorData,
            )
            DisclosureCell(
                showDivider = false,
                imageData = ImageData(
                    resourceId = painterResource(id = R.drawable.ic_calendar_rounded_border),
                    roundedCorner = true,
                ),
                title = stringResource(id = R.string.paywall_ob_insights_activity_title),
                subtitle = stringResource(id = R.string.paywall_ob_insights_activity_subtitle),
                colors = cellColorData,
            )
        }
    }
}

/**
 * Because InsightsScreen takes no arguments, the preview can render it directly without sample
 * data.
 */
@Preview
@Composable
private fun InsightsScreenPreview() {
    InsightsScreen()
}
