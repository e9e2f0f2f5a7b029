/*
 * Shows a full-screen heart rate zone upsell: a banner, a title and a details text on the accent
 * background, followed by a rounded call-to-action button. Pressing the button asks the trips
 * module's dependencies provider to show the upsell paywall for the hosting activity, then calls
 * onClose so the caller can dismiss the view. The activity is resolved from the composition
 * context before any layout is emitted.
 */
package com.ixmevel.callevel.trips.heartrate.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
fun HeartRateZoneUpSellView(onClose: () -> Unit = {}) {
    val context = LocalContext.current
    // Nothing is drawn when the context is not backed by an activity
    val activity = context.unwrapActivity() ?: return

    // Children stack from the top-left, and the accent background also fills any space left below
    // the button.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = DsColor.accent),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // FillBounds stretches the drawable to the full width and 100dp height without keeping its
        // aspect ratio.
        Image(
            painter = painterResource(R.drawable.go_hero_banner),
            contentDescription = "Banner Image",
            modifier = Modifier
                .testTag("banner_image".toTestId)
                .fillMaxWidth()
                .height(DsSize.DP_100)
                .background(color = DsColor.background),
            contentScale = ContentScale.FillBounds,
        )
        // Both texts repeat the accent background and 16dp horizontal, 8dp vertical padding, so
        // they line up edge to edge under the banner.
        Text(
            text = stringResource(R.string.heart_rate_zone_upsale_title),
            modifier = Modifier
                .fillMaxWidth()
                .background(color = DsColor.accent)
                .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_8),
            color = DsColor.inversePrimaryText,
            style = DsTypography.h2Title
        )
        Text(
            text = stringResource(R.string.heart_rate_zone_upsale_details),
            modifier = Modifier
                .fillMaxWidth()
                .background(color = DsColor.accent)
                .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_8),
            color = DsColor.inversePrimaryText,
            style = DsTypography.body
        )
        // The paywall receives the unwrapped activity rather than the raw context, and onClose
        // runs only after the paywall call returns.
        val showUpsellPaywall = { TripsModule.dependenciesProvider.showUpsellPaywall(activity); onClose() }
        // Padding comes after fillMaxWidth, so the visible button is inset 16dp on each side; the
        // 50 percent corner radius gives it rounded pill ends.
        Button(
            onClick = showUpsellPaywall,
            modifier = Modifier
                .fillMaxWidth()
                .testTag("heart_rate_zone_upsell_button".toTestId)
                .padding(vertical = DsSize.DP_16, horizontal = DsSize.DP_16),
            shape = RoundedCornerShape(50),
            colors = ButtonDefaults.buttonColors(containerColor = DsColor.ctaBackground),
        ) {
            Text(
                text = stringResource(R.string.heart_rate_zone_upsell_cta_button),
                color = DsColor.inversePrimaryText,
                style = DsTypography.strongEmphasis,
            )
        }
    }
}

@Preview
@Composable
private fun HeartRateZoneUpSellPreview() {
    HeartRateZoneUpSellView()
}
