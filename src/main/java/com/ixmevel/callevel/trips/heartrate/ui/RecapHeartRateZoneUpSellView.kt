/*
 * Renders the heart-rate-zone upsell card shown in a trip recap: a header, an accent-coloured
 * promo block with banner, title, details and an upgrade button, and a chart info sheet. A single
 * remembered flag links the header and the sheet: tapping the header's info control sets it, and
 * closing the sheet clears it. The upgrade button goes through TripsModule's dependencies provider
 * to show the paywall, then notifies the caller. All three callbacks default to no-ops.
 */
package com.ixmevel.callevel.trips.heartrate.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.extensions.unwrapActivity

@Composable
fun RecapHeartRateZoneUpSellView(
    onUpsellClick: () -> Unit = {},
    onChartInfoClick: () -> Unit = {},
    onHeaderClick: () -> Unit = {}
) {
    val context = LocalContext.current
    // The paywall call needs an Activity, so when the context cannot be unwrapped to one the
    // composable returns early and draws nothing at all, not even the header.
    val activity = context.unwrapActivity() ?: return
    // Held with remember, so the flag survives recompositions of this composable; it is the only
    // state shared between the header and the info sheet.
    val showInfoPopup = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .background(color = DsColor.foundationLightest),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The flag is set before the caller's onHeaderClick runs, so the sheet opens whatever the
        // callback does.
        RecapHeartRateZonesHeader(
            onInfoClick = {
                showInfoPopup.value = true
                onHeaderClick()
            }
        )
        // clip and border use the same 16 dp rounded shape, so the accent background is cut to the
        // rounded corners the border outlines.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(DsSize.DP_16))
                .border(
                    width = DsSize.DP_1,
                    color = DsColor.asicsAccent,
                    shape = RoundedCornerShape(DsSize.DP_16)
                )
                .background(color = DsColor.asicsAccent),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // FillBounds stretches the drawable to the full width and a fixed 100 dp height
            // without keeping its aspect ratio.
            Image(
                painter = painterResource(R.drawable.go_hero_banner),
                contentDescription = "Banner Image",
                modifier = Modifier
                    .testTag("banner_image".toTestId)
                    .fillMaxWidth()
                    .height(DsSize.DP_100)
                    .background(color = DsColor.foundationLightest),
                contentScale = ContentScale.FillBounds
            )
            Text(
                text = stringResource(id = R.string.heart_rate_zone_upsale_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = DsColor.asicsAccent)
                    .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_8),
                color = DsColor.foundationLightest,
                style = DsTypography.h2Title
            )
            Text(
                text = stringResource(id = R.string.recap_heart_rate_zone_upsale_details),
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = DsColor.asicsAccent)
                    .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_8),
                color = DsColor.foundationLightest,
                style = DsTypography.body
            )

            // The paywall is requested first, with null as its second argument, and only then is
            // onUpsellClick invoked.
            Button(
                onClick = {
                    TripsModule.dependenciesProvider.showUpsellPaywall(activity, null)
                    onUpsellClick()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("heart_rate_zone_upsell_button".toTestId)
                    .padding(vertical = DsSize.DP_16, horizontal = DsSize.DP_16),
                shape = RoundedCornerShape(50),
                colors = ButtonDefaults.buttonColors(
                    containerColor = DsColor.asicsAccent
                ),
            ) {
                Text(
                    text = "Upgrade for Only $1.99 / Month",
                    style = DsTypography.bodyBold,
                    color = DsColor.foundationLightest
                )
                // Button content is laid out in a row, so weight(1f) takes all leftover width and
                // pushes the chevron to the trailing edge.
                Spacer(modifier = Modifier.weight(1f))
                Image(
                    painter = painterResource(R.drawable.ic_chevron_right),
                    contentDescription = "Expand Icon",
                    colorFilter = ColorFilter.tint(DsColor.foundationLightest),
                )
            }
        }

        // The sheet is driven by the flag, and onClose resets it to false so a later header tap
        // can open it again; onOpen is forwarded unchanged to the caller's onChartInfoClick.
        HeartRateZoneChartInfoView(
            showDetailsSheet = showInfoPopup.value,
            onOpen = onChartInfoClick,
            onClose = { showInfoPopup.value = false }
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun RecapHeartRateZoneUpSellPreview() {
    // Uses the default no-op callbacks, so taps in the preview trigger nothing beyond the local
    // state and the paywall call.
    RecapHeartRateZoneUpSellView()
}
