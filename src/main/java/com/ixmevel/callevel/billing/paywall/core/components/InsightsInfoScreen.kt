/*
 * Renders a fixed paywall information screen: a header with a title and subtitle, then three
 * disclosure cells, each with a bordered icon, a title and a subtitle. All text and images come
 * from resources, and all colors come from the theme. The screen takes no parameters and keeps no
 * state. One CellColorData instance is shared by every cell, so the cells use the header's accent
 * color and the same page background. A private preview function renders the screen with system UI
 * in the IDE.
 */
package com.ixmevel.callevel.billing.paywall.core.components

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
fun InsightsInfoScreen() {
    // One color set is built per composition and passed to all three cells, so changing a color
    // here changes every cell; its pageBgColor matches the outer Column background.
    val cellData = CellColorData(
        titleColor = DsColor.asicsAccent,
        chevronTint = DsColor.asicsAccent,
        dividerColor = DsColor.asicsAccent,
        pageBgColor = DsColor.foundationLighter
    )

    // The outer column paints the page background across the full width and adds 32 dp of padding
    // above and below; it adds no horizontal padding, so the cell column below gets no side inset
    // from here.
    Column(
        modifier = Modifier
            .background(DsColor.foundationLighter)
            .fillMaxWidth()
            .padding(vertical = DsSize.DP_32),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the header is inset 16 dp horizontally; the cells below sit outside this padding.
        Column(
            modifier = Modifier.padding(horizontal = DsSize.DP_16),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Headers
            Text(
                text = stringResource(R.string.paywall_ob_insights_title),
                color = DsColor.asicsAccent,
                style = DsTypography.h1Title
            )
            // Separates the title from the subtitle by 8 dp.
            Spacer(modifier = Modifier.height(DsSize.DP_8))
            Text(
                text = stringResource(R.string.paywall_ob_insights_subtitle),
                color = DsColor.asicsAccent,
                style = DsTypography.body
            )
        }

        // The same 8 dp gap separates the header block from the first cell.
        Spacer(modifier = Modifier.height(DsSize.DP_8))

        // An unmodified Modifier, so this column adds no padding of its own; the cells stack in
        // the order listed: compare, goal, activity.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // See past progress
            DisclosureCell(
                showChevron = false,
                imageData = ImageData(
                    painterResource(R.drawable.ic_chart_rounded_border),
                    showBorder = true,
                ),
                title = stringResource(R.string.paywall_ob_insights_compare_title),
                subtitle = stringResource(R.string.paywall_ob_insights_compare_subtitle),
                cellColorData = cellData,
            )

            // Goals achieved
            DisclosureCell(
                showChevron = false,
                imageData = ImageData(
                    painterResource(R.drawable.ic_trophy_rounded_border),
                    showBorder = true,
                ),
                title = stringResource(R.string.paywall_ob_insights_goal_title),
                subtitle = stringResource(R.string.paywall_ob_insights_goal_subtitle),
                cellColorData = cellData
            )

            // Activity type
            DisclosureCell(
                showChevron = false,
                imageData = ImageData(
                    painterResource(R.drawable.ic_calendar_rounded_border),
                    showBorder = true,
                ),
                title = stringResource(R.string.paywall_ob_insights_activity_title),
                subtitle = stringResource(R.string.paywall_ob_insights_activity_subtitle),
                cellColorData = cellData
            )
        }
    }
}

/**
 * showSystemUi draws the preview inside a device frame with status and navigation bars, and
 * showBackground adds a background behind it.
 */
@Preview(
    showBackground = true,
    showSystemUi = true,
)
@Composable
private fun InsightsScreenPreview() {
    // Takes no arguments, because the screen reads everything from resources and the theme.
    InsightsInfoScreen()
}
