/*
 * Draws a static reviews section with a heading, two fixed review cards and a centred rating
 * summary. ReviewCard stacks a row of star icons, a title and a description inside a bordered
 * card. ReviewsScreen calls it twice with hard-coded text, separated by spacers, and the preview
 * renders the whole screen. No state is held, and the calls need no particular order.
 */
package com.ixmevel.callevel.ui.compose.paywall

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ixmevel.callevel.ui.compose.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

@Composable
fun ReviewCard(title: String, description: String, stars: Int) {
    // This shape only clips the card. The border below builds its own rounded shape from
    // DsSize.DP_16, so changing the corner radius means editing both places.
    val shape = RoundedCornerShape(16.dp)
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .border(DsSize.DP_1, DsColor.ctaBackground, RoundedCornerShape(DsSize.DP_16)),
        shape = shape,
        colors = CardDefaults.cardColors(
            containerColor = DsColor.ctaBackgroundActive,
        )
    ) {
        Column(
            modifier = Modifier
                .padding(DsSize.DP_16),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                // The range draws exactly `stars` icons: for 5, i runs 0..4. For 0 or a negative
                // count the range is empty, so the Row stays empty but the spacer below still adds
                // its gap.
                for (i in 0..stars - 1) {
                    // Size is applied before padding, so each icon takes 16dp overall and the end
                    // padding of 4dp sits inside it. That leaves 12dp for the glyph and makes the
                    // padding act as the gap between stars. The tint recolours the whole vector.
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_gold_star_small),
                        contentDescription = "Review Star",
                        modifier = Modifier
                            .size(DsSize.DP_16)
                            .padding(end = DsSize.DP_4),
                        tint = DsColor.warningBackground
                    )
                }
            }
            Spacer(modifier = Modifier.height(DsSize.DP_8))
            Text(
                text = title,
                color = DsColor.inversePrimaryText,
                style = DsTypography.body
            )
            Spacer(modifier = Modifier.height(DsSize.DP_4))
            Text(
                text = description,
                color = DsColor.inversePrimaryText,
                style = DsTypography.smallBody
            )
        }
    }
}

@Composable
fun ReviewsScreen() {
    // The background comes before both paddings, so the colour also fills the padded margins. The
    // two padding calls add up: 16dp on each side plus 16dp on top.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = DsColor.ctaBackgroundActive)
            .padding(horizontal = DsSize.DP_16)
            .padding(top = DsSize.DP_16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Reviews",
            modifier = Modifier.padding(bottom = DsSize.DP_16),
            color = DsColor.inversePrimaryText,
            style = DsTypography.h1Title
        )

        // The title and star count are passed by position and the description by name. Kotlin
        // allows this only while each named argument stays in its own position, so reordering
        // parameters in ReviewCard would break these calls.
        ReviewCard(
            "Motivator",
            description = "This app is wonderful- I’ve only been using it just over a year (still free version) and I must say it’s so fun!",
            5
        )
        Spacer(modifier = Modifier.height(DsSize.DP_16))
        ReviewCard(
            "This has helped me so much",
            description = "This app creates custom plans for your needs. It created a 6 week plan to run my first 5k. The coaches are fantastic...",
            5
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = DsSize.DP_16),
            contentAlignment = Alignment.TopStart,
        ) {
            val shape = RoundedCornerShape(DsSize.DP_16)
            Card(
                shape = shape,
                colors = CardDefaults.cardColors(
                    containerColor = DsColor.ctaBackgroundActive,
                )
            ) {
            }
        }
        // The 64dp horizontal padding narrows the summary so the centred heading wraps within a
        // slim column.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DsSize.DP_64, vertical = DsSize.DP_24)
            , verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Over\n 5000 star ratings!",
                color = DsColor.inversePrimaryText,
                textAlign = TextAlign.Center,
                style = DsTypography.h1Title
            )
            Text(
                text = "Review more at the app store",
                modifier = Modifier.padding(top = DsSize.DP_16),
                color = DsColor.inversePrimaryText,
                style = DsTypography.body
            )
        }
    }
}

@Preview
@Composable
fun ReviewsScreenPreview() {
    // The preview shows the screen with its built-in texts only, since ReviewsScreen takes no
    // parameters.
    ReviewsScreen()
}
