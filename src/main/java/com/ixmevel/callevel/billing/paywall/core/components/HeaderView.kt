/*
 * Builds the top section of a paywall screen as one composable column: a title row with a Skip
 * button, a thin divider, a banner image and an intro text block. Skip taps go straight to the
 * caller's onSkip lambda, and the composable holds no state of its own. Colors, sizes and type
 * styles come from the Ds theme objects. All text comes from string resources except the hardcoded
 * "Skip" label. The preview calls it with the default no-op onSkip.
 */
package com.ixmevel.callevel.billing.paywall.core.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ixmevel.callevel.billing.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * onSkip defaults to an empty lambda, so callers such as the preview can leave it out. It runs
 * once for each tap on the Skip button.
 */
@Composable
fun HeaderView(
    onSkip: () -> Unit = { /* No-op for preview */ },
) {
    // The column fills all the space it is given and stacks its children from the top, aligned to
    // the start edge.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(DsColor.foundationLightest),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Title and skip button
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(DsSize.DP_16),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // SpaceBetween puts the title at the start and the Skip button at the end of the
            // padded row, with both centered vertically.
            Text(
                text = stringResource(id = R.string.paywall_ob_header_title),
                color = DsColor.foundationDarkMedium,
                style = DsTypography.h3Title,
            )
            TextButton(
                onClick = onSkip,
                modifier = Modifier.semantics {
                    // This replaces the description the button would otherwise take from its
                    // "Skip" text, so semantics lookups and screen readers get this fixed id-like
                    // string instead.
                    contentDescription =
                        "com.ixmevel.callevel.pro:id/menu_skip"
                },
            ) {
                Text("Skip")
            }
        }

        // A one-size-unit-tall spacer with a 20% alpha gray background draws a hairline divider
        // under the title row.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(DsSize.DP_1)
                .background(Color.Gray.copy(alpha = 0.2f))
                .shadow(
                    elevation = 4.dp,
                    shape = RoundedCornerShape(0.dp),
                    clip = false
                )
        )

        // Header Image
        Image(
            painter = painterResource(id = R.drawable.go_hero_banner),
            contentDescription = "Banner Image",
            modifier = Modifier
                .fillMaxWidth()
                .height(DsSize.DP_100),
            contentScale = ContentScale.FillBounds
        )

        // Header Text
        Text(
            text = stringResource(id = R.string.paywall_ob_header_intro),
            modifier = Modifier
                .fillMaxSize()
                .background(DsColor.asicsAccent)
                .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_8),
            color = DsColor.foundationLightest,
            style = DsTypography.h1Title,
        )
    }
}

/**
 * The preview renders on a white background with the default onSkip, so tapping Skip there does
 * nothing.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun HeaderViewPreview() {
    HeaderView()
}
