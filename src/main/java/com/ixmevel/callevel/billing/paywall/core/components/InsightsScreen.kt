/*
 * Draws a fixed paywall panel on a separation-colored background. It shows a padded heading block
 * with title and subtitle, then three disclosure cells, each with a bordered icon and
 * title/subtitle text, all taken from string and drawable resources. All three cells share one
 * color set. The composable takes no parameters and holds no state, so the preview renders it
 * directly.
 */
package com.ixmevel.callevel.billing.paywall.core.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
    // One CellColorData is built per composition and passed to every cell, giving each the same
    // accent background, image fill and border, with a separation-colored rim.
    val cellColors = CellColorData(
        backgroundColor = DsColor.accent,
        imageBackgroundColor = DsColor.accent,
        imageBorderColor = DsColor.accent,
        rimColor = DsColor.separation,
    )
    // The outer column fills the width and adds 32 dp above and below, but no horizontal padding,
    // so the cells below are not inset by it.
    Column(
        modifier = Modifier
            .background(color = DsColor.separation)
            .fillMaxWidth()
            .padding(vertical = DsSize.DP_32),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only this heading block gets 16 dp horizontal padding, which indents the title and
        // subtitle relative to the cell column.
        Column(
            modifier = Modifier
                .padding(horizontal = DsSize.DP_16),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start)
        {
        Text(
            text = stringResource(R.string.paywall_ob_insights_title),
            style = DsTypography.h1Title,
            color = DsColor.accent
        )

        // An 8 dp gap separates the title from the subtitle.
        Spacer(modifier = Modifier.height(DsSize.DP_8))

        Text(
            text = stringResource(R.string.paywall_ob_insights_subtitle),
            style = DsTypography.body,
            color = DsColor.accent
        )
        }
        // Another 8 dp separates the heading block from the cells; it sits in the outer column,
        // outside the padded block.
        Spacer(modifier = Modifier.height(DsSize.DP_8))
        // The cell column has no modifier of its own, and its cells stack top to bottom in the
        // order compare, goal, activity.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start)
        {
            // Each cell turns its chevron off and pairs one bordered drawable with a
            // title/subtitle pair. Named arguments make the differing argument order between cells
            // irrelevant.
            DisclosureCell(
                showChevron = false,
                imageData = ImageData(
                    image = painterResource(id = R.drawable.ic_chart_rounded_border),
                    showBorder = true),
                title = stringResource(R.string.paywall_ob_insights_compare_title),
                subtitle = stringResource(R.string.paywall_ob_insights_compare_subtitle),
                colorData = cellColors
            )

            DisclosureCell(
                showChevron = false,
                title = stringResource(R.string.paywall_ob_insights_goal_title),
                subtitle = stringResource(R.string.paywall_ob_insights_goal_subtitle),
                imageData = ImageData(
                    image = painterResource(id = R.drawable.ic_trophy_rounded_border),
                    showBorder = true),
                colorData = cellColors
            )
            DisclosureCell(
                showChevron = false,
                title = stringResource(R.string.paywall_ob_insights_activity_title),
                subtitle = stringResource(R.string.paywall_ob_insights_activity_subtitle),
                imageData = ImageData(
                    image = painterResource(id = R.drawable.ic_calendar_rounded_border),
                    showBorder = true),
                colorData = cellColors
            )
        }
    }
}


/**
 * Preview entry point that renders the panel as-is, since it needs no arguments or setup.
 */
@Preview
@Composable
private fun InsightsScreenPreview() {
    InsightsScreen()
}
