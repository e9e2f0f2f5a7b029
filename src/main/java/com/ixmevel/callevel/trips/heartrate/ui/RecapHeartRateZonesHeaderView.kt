/*
 * Draws the heart-rate-zones header: a title, a full-colour badge right after it, and an info
 * button pushed to the row's end. The available width is measured first, so the title can be
 * capped to leave room for both icons. A weighted spacer takes any leftover width, which keeps the
 * badge beside the title and the button at the right edge. Taps on the button go only to the
 * caller's onInfoClick.
 */
package com.ixmevel.callevel.trips.heartrate.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.ui.compose.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * The no-op default lets previews call this with no arguments, so the button still renders but a
 * tap does nothing.
 */
@Composable
fun RecapHeartRateZonesHeader(
    onInfoClick: () -> Unit = {},
) {
    // BoxWithConstraints is needed so that maxWidth can be read in this scope, since the title's
    // cap below is computed from it.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .background(DsColor.foundationLightest),
    ) {
        // Room taken by the badge, the info button and their spacing
        // (the info button keeps a 48 dp touch target, i.e. two DP_24).
        val iconsTotal = DsSize.DP_8 + DsSize.DP_24 + DsSize.DP_8 + DsSize.DP_24 + DsSize.DP_24
        // The title keeps whatever width the icons don't need. If DP_24 and DP_8 are 24 and 8 dp,
        // a 360 dp wide box leaves 360 − 88 = 272 dp for the title.
        val titleMaxWidth = this.maxWidth - iconsTotal
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The max width makes a long title wrap onto more lines rather than pushing the badge
            // and button off the row, while a short title takes only its own width.
            Text(
                text = stringResource(R.string.heart_rate_zones_title),
                modifier = Modifier.widthIn(max = titleMaxWidth),
                style = DsTypography.h2Title,
            )
            Spacer(Modifier.width(DsSize.DP_8))
            Icon(
                painter = painterResource(R.drawable.rkgobadge_fullcolor),
                contentDescription = "Go Badge",
                modifier = Modifier
                    .size(DsSize.DP_24)
                    .testTag("go_badge".toTestId),
                tint = Color.Unspecified, // keep full color
            )

            // A weight of 1f hands this spacer every leftover dp, so the info button sits at the
            // far right whatever the title's length.
            Spacer(Modifier.weight(1f))
            // The start padding keeps at least DP_8 before the button, even when the spacer gets
            // no width.
            IconButton(
                onClick = onInfoClick,
                modifier = Modifier
                    .padding(start = DsSize.DP_8)
                    .testTag("hr_zone_info_icon".toTestId),
            ) {
                // Color.Unspecified draws the drawable's own colours instead of the current
                // content colour.
                Icon(
                    painter = painterResource(R.drawable.ic_information),
                    contentDescription = "HR Zone Info",
                    modifier = Modifier.size(DsSize.DP_24),
                    tint = Color.Unspecified,
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewHeader() {
    RecapHeartRateZonesHeader()
}

/**
 * The French locale checks that the translated title still fits beside the icons.
 */
@Preview(showBackground = true, locale = "fr")
@Composable
private fun PreviewHeaderFr() {
    RecapHeartRateZonesHeader()
}
