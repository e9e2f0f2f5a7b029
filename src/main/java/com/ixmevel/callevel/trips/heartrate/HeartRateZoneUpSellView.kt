/*
 * Renders a full-screen upsell panel on the accent color: a banner image, a title, a details text,
 * then a rounded button. Pressing the button first asks TripsModule's dependencies provider to
 * show the upsell paywall for the enclosing activity, and only then calls the caller's onClick.
 * The activity is resolved from LocalContext during composition. If it can't be resolved, the
 * function returns before emitting any UI. A preview renders the panel with the default no-op
 * callback.
 */
package com.ixmevel.callevel.trips.heartrate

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
fun HeartRateZoneUpSellView(onClick: () -> Unit = {}) {
    val context = LocalContext.current
    // Nothing is drawn when the context isn't backed by an activity
    val activity = context.unwrapActivity() ?: return

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(DsColor.accent),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // FillBounds stretches the banner to the full width and the fixed DP_100 height without
        // keeping its aspect ratio. The background color shows through any transparent parts of
        // the image.
        Image(
            painter = painterResource(R.drawable.paywall_core_banner),
            contentDescription = "Banner Image",
            contentScale = ContentScale.FillBounds,
            modifier = Modifier
                .testTag("banner_image".toTestId)
                .fillMaxWidth()
                .height(DsSize.DP_100)
                .background(DsColor.background)
        )
        // The title and details share the accent background and the same 16/8 padding, so they
        // read as one block with the column behind them.
        Text(
            text = stringResource(id = R.string.heart_rate_zone_upsale_title),
            color = DsColor.inversePrimaryText,
            style = DsTypography.h2Title,
            modifier = Modifier
                .fillMaxWidth()
                .background(DsColor.accent)
                .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_8)
        )
        Text(
            text = stringResource(id = R.string.heart_rate_zone_upsale_details),
            color = DsColor.inversePrimaryText,
            style = DsTypography.body,
            modifier = Modifier
                .fillMaxWidth()
                .background(DsColor.accent)
                .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_8)
        )
        // The activity captured during composition is what the paywall call receives. Because
        // onClick defaults to a no-op, the paywall still opens when no callback is passed.
        Button(
            onClick = {
                TripsModule.dependenciesProvider.showUpsellPaywall(activity)
                onClick.invoke()
            },
            modifier = Modifier
                .fillMaxWidth()
                .testTag("heart_rate_zone_upsell_button".toTestId)
                .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_16),
            shape = RoundedCornerShape(50),
            colors = ButtonDefaults.buttonColors(containerColor = DsColor.ctaBackground)
        ) {}
    }
}

@Preview(showBackground = true)
@Composable
private fun HeartRateZoneUpSellPreview() {
    HeartRateZoneUpSellView()
}
