/*
 * Holds a composable with a ColumnScope receiver that draws the RunRank entry cell. Callers use it
 * as content inside a column-based container. The outer Row puts the title group on the left and
 * the entry image on the right. The inner Row groups the title text and the GO badge. All strings
 * and drawables are resolved from resources during composition.
 */
package com.ixmevel.callevel.me.runrank

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
object `ComposableSingletons$MeRunRankViewKt` {
    // RunRank entry point cell: title with GO badge, followed by the entry point image
    internal val `lambda$1517537701`: @Composable (ColumnScope.() -> Unit) = {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // With weight 1f, this group fills the width the image leaves free and pushes the
            // image to the end edge.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Text(
                    text = stringResource(R.string.runrank_access_cell_title),
                    modifier = Modifier.padding(start = DsSize.DP_16, top = DsSize.DP_16, end = DsSize.DP_4, bottom = DsSize.DP_16),
                    style = DsTypography.dsTypography.titleSmall,
                )
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_go_badge_white),
                    contentDescription = stringResource(R.string.loyalty_go_benefit_go_icon_content_description),
                    modifier = Modifier.height(DsSize.DP_20).width(DsSize.DP_24).padding(end = DsSize.DP_4),
                    tint = DsColor.asicsAccent,
                )
            }
            Image(
                painter = painterResource(R.drawable.ic_runrank_entry_point),
                contentDescription = "",
            )
        }
    }
}
