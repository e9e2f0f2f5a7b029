/*
 * Draws a fixed-height placeholder in place of the stats graph: a blurred graph image filling the
 * box, with a primary button centred over it. The button shows an optional icon followed by a text
 * label and forwards taps to the caller's callback. The private preview function renders it with
 * sample values inside a light theme.
 */
package com.ixmevel.callevel.me.profile.ui.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.button.PrimaryButton
import com.ixmevel.callevel.ui.compose.button.PrimaryButtonMode
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsColorScheme
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.RKTheme

/**
 * Wraps the view in RKTheme with the light scheme, with inversePrimary replaced by
 * foundationLightest.
 */
@Composable
private fun Preview_ProfileStatsGraphEmptyStateView() {
    RKTheme(
        scheme = DsColorScheme.light.copy(inversePrimary = DsColor.foundationLightest)
    ) {
        // Passes a non-null icon, so the icon and spacer branch is drawn.
        ProfileStatsBlurredGraphView(iconRes = R.drawable.icon_running_monochrome_24_2,
                                     primaryButtonText = "Yolo",
                                     onClick = { })
    }
}

/**
 * represents the blurred view of the stats graph
 * with a primary button on top of it
 * @param iconRes showed alongside primaryButtonText
 * @param primaryButtonText is the text on primary button
 * @param onClick when you press primary button
 */
@Composable
fun ProfileStatsBlurredGraphView(
    @DrawableRes iconRes: Int? = null,
    primaryButtonText: String,
    onClick: () -> Unit
) {
    // The height is fixed at DP_336 and the width fills the parent, so the image below takes
    // exactly this area whatever the button's size.
    Box(modifier = Modifier
        .height(DsSize.DP_336)
        .fillMaxWidth(),
        contentAlignment = Alignment.Center) {
        // Declared before the button, so the button is drawn on top of the image.
        Image(
            painter = painterResource(id = R.drawable.blurred_me_tab_stats_graph),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxSize())

            // wrapContentWidth sizes the button to its row rather than the full box. Each press
            // calls the caller's onClick.
            PrimaryButton(modifier = Modifier
                .align(Alignment.Center)
                .wrapContentWidth(),
                mode = PrimaryButtonMode.DEFAULT,
                enabled = true,
                onClick = { onClick() }
            ) {
                Row(
                    modifier = Modifier.wrapContentWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // When iconRes is null, neither the icon nor the spacer is emitted, so the
                    // text sits alone in the centre. Otherwise the 24x20 dp icon is followed by a
                    // 16 dp gap. The id is loaded as a vector resource, so it must point to a
                    // vector drawable.
                    iconRes?.let { id ->
                        Icon(
                            imageVector = ImageVector.vectorResource(id),
                            contentDescription = "",
                            modifier = Modifier.height(DsSize.DP_20)
                                .width(DsSize.DP_24)
                        )
                        Spacer(modifier = Modifier.width(DsSize.DP_16))
                    }

                    // The label colour is always foundationLightest, whatever the theme's colours
                    // are.
                    Text(
                        text = primaryButtonText,
                        modifier = Modifier.wrapContentWidth(),
                        color = DsColor.foundationLightest
                    )
                }
            }
    }
}
