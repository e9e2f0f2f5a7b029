/*
 * Draws the onboarding paywall header as one composable: a title row with a Skip button, a thin
 * shadowed divider, a banner image and an intro text block, stacked top to bottom. The only input
 * is the onSkip lambda, called when Skip is tapped. Its default no-op lets the preview render
 * without a handler. Texts and the banner come from resources, and colours, sizes and type styles
 * come from the Ds theme objects.
 */
package com.ixmevel.callevel.ui.compose.paywall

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

import com.ixmevel.callevel.ui.compose.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

@Composable
fun HeaderView(
    onSkip: () -> Unit = {}
) {
    // The column fills all the space it is given over the theme background, and each child starts
    // at the leading edge. It has no scroll modifier, so it never scrolls.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(DsColor.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // SpaceBetween pushes the title to the start and Skip to the end. Vertical centring lines
        // up the two texts even though their styles differ.
        Row(modifier = Modifier.fillMaxWidth()
            .padding(DsSize.DP_16),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.paywall_ob_header_title),
                color = DsColor.secondaryText,
                style = DsTypography.h3Title
            )
            // The button keeps no state of its own, so the caller alone decides what Skip does.
            TextButton(onClick = onSkip, modifier = Modifier.semantics {
                // Accessibility services announce this content description for the button, so it
                // matches the visible Skip label.
                contentDescription = "Skip"
            }) {
                Text(text = "Skip")
            }
        }
        // Draws a full-width divider, DP_1 tall and grey at 20% alpha. Because clip is false, its
        // 4dp shadow may draw outside the divider's bounds.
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

        // FillBounds stretches the banner to the full width and a fixed DP_100 height, ignoring
        // the image's aspect ratio.
        Image(
            painter = painterResource(R.drawable.paywall_core_banner),
            contentDescription = "Banner Image",
            modifier = Modifier
                .fillMaxWidth()
                .height(DsSize.DP_100),
            contentScale = ContentScale.FillBounds
        )

        // Inside the column, fillMaxSize takes only the height left after the earlier children.
        // This lets the accent background run to the bottom. The padding comes after the
        // background in the chain, so it insets the text within the coloured area.
        Text(  text = stringResource(R.string.paywall_ob_header_intro),
            modifier = Modifier.fillMaxSize()
                .background(DsColor.accent)
                .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_8),
            color = DsColor.inversePrimaryText,
            style = DsTypography.h1Title)
    }
}

/**
 * Uses the default no-op onSkip, so tapping Skip in the preview does nothing.
 */
@Preview(showBackground = true)
@Composable
private fun HeaderViewPreview() {
    HeaderView()

}
