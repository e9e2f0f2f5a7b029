/*
 * Renders the header row of the goal insights section: a small title string followed by a badge
 * icon tinted with the accent color, laid out left to right and centered vertically. It takes no
 * parameters, so all of its text, image and styling come from resources and the design system
 * theme.
 */
package com.ixmevel.callevel.goals.me.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource

import com.ixmevel.callevel.resources.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

@Composable
fun GoalInsightsHeaderView() {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The start padding of 16 against 4 on the other sides insets the title from the row's
        // leading edge more than anywhere else.
        Text(
            text = stringResource(id = R.string.paywall_ob_insights_goal_title),
            modifier = Modifier.padding(
                start = DsSize.DP_16,
                top = DsSize.DP_4,
                end = DsSize.DP_4,
                bottom = DsSize.DP_4
            ),
            style = DsTypography.dsTypography.titleSmall
        )
        // The end padding is applied after the fixed 24dp width, so it sits inside that box and
        // leaves a 20 by 20 area for the badge drawable.
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_go_badge_white),
            contentDescription = stringResource(id = R.string.loyalty_go_benefit_go_icon_content_description),
            modifier = Modifier
                .height(DsSize.DP_20)
                .width(DsSize.DP_24)
                .padding(end = DsSize.DP_4),
            tint = DsColor.asicsAccent
        )
    }
}
