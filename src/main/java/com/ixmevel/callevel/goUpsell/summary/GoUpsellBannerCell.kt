/*
 * Shows an upsell banner card only while a subscription check returns false. The check is re-run
 * each time the screen's lifecycle reaches RESUMED, and its result goes into a remembered flag.
 * The public composable reads that flag and either emits nothing or draws the private card. The
 * card is a clickable rounded box holding an icon circle, a title and a details text. Two previews
 * draw the card alone, in the default and French locales.
 */
package com.ixmevel.callevel.goUpsell.summary

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

@Composable
fun GoUpsellBannerCell(
    hasSubscription: () -> Boolean,
    onClick: () -> Unit = {}
) {
    // Starts as false, so the banner is drawn on first composition until the check runs; for a
    // subscriber it appears briefly and then disappears.
    var subscriptionState by remember { mutableStateOf(false) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Re-check the subscription every time the screen is resumed
    LaunchedEffect(lifecycleOwner) {
        // This suspends for the effect's lifetime; the block runs each time the lifecycle enters
        // RESUMED and is cancelled when it drops below. Coming back from another screen therefore
        // re-reads the subscription.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            subscriptionState = hasSubscription()
        }
    }
    // An early return emits no layout, so for subscribers the cell takes up no space at all.
    if (subscriptionState) return
    GoUpsellBannerCellContent(onClick = onClick)
}

@Composable
private fun GoUpsellBannerCellContent(
    onClick: () -> Unit = {}) {
    // Modifier order matters: the outer padding leaves a margin outside the card, and clip comes
    // before background and clickable, so the colour and the click area follow the rounded
    // corners. The last 16 dp padding sits inside the coloured area.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = DsSize.DP_16,
                top = DsSize.DP_16,
                end = DsSize.DP_16
            )
            .clip(RoundedCornerShape(DsSize.DP_20))
            .background(DsColor.asicsAccentMedium)
            .clickable(
                onClick = onClick
            )
            .padding(DsSize.DP_16)
            .testTag("go_upsell_banner_cell"),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The icon and its light circle share one 64 dp size, so the image covers the whole
            // circle.
            Box(
                modifier = Modifier
                    .size(DsSize.DP_64)
                    .background(
                        color = DsColor.foundationLightest,
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    modifier = Modifier.size(DsSize.DP_64),
                    painter = painterResource(R.drawable.go_upsell_icon),
                    contentDescription = "Go Icon"
                )
            }
            Spacer(modifier = Modifier.width(DsSize.DP_12))
            // weight(1f) gives the texts only the width left after the icon and spacer, so long
            // strings wrap and then ellipsize instead of pushing past the card.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title is cut after 2 lines and the details after 4, each ending with an
                // ellipsis.
                Text(
                    text = stringResource(R.string.heart_rate_zone_upsale_title),
                    color = DsColor.foundationLightest,
                    overflow = TextOverflow.Ellipsis,
                    style = DsTypography.h4Title,
                    maxLines = 2
                )
                Spacer(modifier = Modifier.height(DsSize.DP_4))
                Text(
                    text = stringResource(R.string.heart_rate_zone_upsale_details),
                    color = DsColor.foundationLightest,
                    overflow = TextOverflow.Ellipsis,
                    style = DsTypography.smallBody,
                    maxLines = 4,
                )
            }
        }
    }
}

/**
 * The previews call the content directly with the default no-op click, so they skip the
 * subscription check.
 */
@Preview
@Composable
private fun GoUpsellBannerCellContentPreview() {
    GoUpsellBannerCellContent()
}

/**
 * The French locale shows whether the translated strings fit within the line limits.
 */
@Preview(locale = "fr")
@Composable
private fun GoUpsellBannerCellContentPreviewFr() {
    GoUpsellBannerCellContent()
}
