/*
 * Builds the content of a goals upsell card: a text column on the left and an illustration on the
 * right, sized to share one row. The title line pairs a heading with a small badge icon, and a
 * description follows below it. The row's height comes from the text column, and the
 * illustration's box stretches to that height and pins the image to its bottom-right corner.
 */
package com.ixmevel.callevel.goals.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.foundation.layout.IntrinsicSize

import com.ixmevel.callevel.resources.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * Typed with a ColumnScope receiver so it can be passed as column content; the body uses no scope
 * members, and the outer Box fills whatever space that column gives it.
 */
internal val goalsUpsellLambda: @Composable (ColumnScope.() -> Unit) = {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // With IntrinsicSize.Min the row takes its tallest child's minimum intrinsic height, so
        // the image box's fillMaxHeight matches the text column instead of the whole screen.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // With no unweighted children, weights split the full width: on a 400dp row the text
            // gets 260dp and the image 140dp; the padding falls inside the 260dp.
            Column(
                modifier = Modifier
                    .weight(0.65f)
                    .padding(DsSize.DP_16),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = stringResource(R.string.paywall_ob_insights_goal_title),
                        style = DsTypography.dsTypography.titleSmall
                    )
                    Spacer(Modifier.width(DsSize.DP_4))
                    // A fixed 24 by 20 size and a tint replace the vector's own size and colors.
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_go_badge_white),
                        contentDescription = stringResource(id = R.string.loyalty_go_benefit_go_icon_content_description),
                        modifier = Modifier
                            .height(DsSize.DP_20)
                            .width(DsSize.DP_24),
                        tint = DsColor.asicsAccent
                    )
                }
                Spacer(Modifier.height(DsSize.DP_8))
                Text(
                    text = stringResource(R.string.goal_insights_upsell),
                    style = DsTypography.dsTypography.bodyMedium
                )
            }
            Box(
                modifier = Modifier
                    .weight(0.35f)
                    .fillMaxHeight(),
                contentAlignment = Alignment.BottomEnd,
            ) {
                // Aligned to the bottom end so that, if it is shorter or narrower than its box, it
                // hugs the card's bottom-right corner.
                Image(
                    painter = painterResource(R.drawable.ic_goals_upsell),
                    contentDescription = "",
                    modifier = Modifier.align(Alignment.BottomEnd)
                )
            }
        }
    }
}
