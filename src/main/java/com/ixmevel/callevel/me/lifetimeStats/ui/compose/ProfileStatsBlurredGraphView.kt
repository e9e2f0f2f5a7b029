/*
 * Draws a 16:9 placeholder graph image across the full available width, with a primary button
 * centred on top of it. The button shows an optional vector icon and then a label, and each tap is
 * passed to the caller's onClick. The preview renders the view with an icon and a sample label,
 * under a light colour scheme whose inversePrimary is overridden.
 */
package com.ixmevel.callevel.me.lifetimeStats.ui.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.button.PrimaryButton
import com.ixmevel.callevel.ui.compose.button.PrimaryButtonMode
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsColorScheme
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.RKTheme

@Composable
fun ProfileStatsBlurredGraphView(
    @DrawableRes iconResId: Int? = null,
    label: String,
    onClick: () -> Unit,
) {
    // The height comes from the width through aspectRatio, so a 360dp-wide box is 202.5dp tall
    // (360 × 9 / 16). Both children are centred.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(16f / 9f),
        contentAlignment = Alignment.Center,
    ) {
        // The image is declared before the button, so the button draws on top of it. FillBounds
        // stretches the image to exactly the box's bounds and does not keep the image's own
        // proportions.
        Image(
            painter = painterResource(id = R.drawable.blurred_me_tab_stats_graph),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxSize(),
            contentScale = ContentScale.FillBounds,
        )

        // wrapContentWidth sizes the button to its icon and label rather than to the full width.
        // The button is always enabled, and every tap calls the caller's onClick.
        PrimaryButton(
            modifier = Modifier.align(Alignment.Center).wrapContentWidth(),
            mode = PrimaryButtonMode.DEFAULT,
            enabled = true,
            onClick = { onClick() },
        ) {
            Row(
                modifier = Modifier.wrapContentWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // When iconResId is null, neither the icon nor the spacer is emitted, so the label
                // sits alone in the centred row.
                if (iconResId != null) {
                    // The id must name a vector drawable, because it is loaded through
                    // ImageVector.vectorResource. The icon is sized DP_20 tall by DP_24 wide.
                    Icon(
                        modifier = Modifier
                            .height(DsSize.DP_20)
                            .width(DsSize.DP_24),
                        imageVector = ImageVector.vectorResource(id = iconResId),
                        contentDescription = "",
                    )
                    // This gap exists only when there is an icon, and it separates the icon from
                    // the label.
                    Spacer(modifier = Modifier.width(DsSize.DP_16))
                }
                // The label colour is fixed to foundationLightest and does not follow the active
                // colour scheme.
                Text(
                    label,
                    modifier = Modifier.wrapContentWidth(),
                    color = DsColor.foundationLightest,
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun Preview_ProfileStatsGraphEmptyStateView() = RKTheme(
    colorScheme = DsColorScheme.light.copy(
        inversePrimary = DsColor.foundationLightest,
    ),
) {
    ProfileStatsBlurredGraphView(
        iconResId = R.drawable.ic_logo_dual,
        label = "Example Button",
        onClick = {},
    )
}
