/*
 * Renders a fixed block of user reviews as Compose UI, with no state or input beyond hard-coded
 * strings and star counts. ReviewsScreen stacks a title, two ReviewCard calls, a padded box
 * holding a card, and a centred ratings summary in one column. ReviewCard turns a name, review
 * text and star count into a bordered card with a row of star icons above the two texts. Colours,
 * sizes and typography all come from the Ds theme objects, and the preview at the end renders the
 * whole screen.
 */
package com.ixmevel.callevel.billing.paywall.core.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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

/**
 * Draws one review; the card fills the parent's width, so the caller decides how wide it is.
 */
@Composable
internal fun ReviewCard(name: String, review: String, stars: Int) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .border(DsSize.DP_1, DsColor.asicsAccent, RoundedCornerShape(DsSize.DP_16)),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = DsColor.asicsAccentMedium
        )
    ) {
        Column(modifier = Modifier.padding(DsSize.DP_16)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Draws one icon per star, so a stars value of 5 gives five icons; zero or a
                // negative count draws none and leaves an empty row.
                repeat(stars) {
                    // Padding comes after size, so the 4dp end gap is taken from inside each 16dp
                    // box and the star glyph shrinks to fit, instead of the row growing.
                    Icon(
                        imageVector = ImageVector.vectorResource(id = R.drawable.ic_gold_star_small),
                        contentDescription = "Review Star",
                        modifier = Modifier
                            .size(DsSize.DP_16)
                            .padding(end = DsSize.DP_4),
                        tint = DsColor.warningBright
                    )
                }
            }
            // Puts 8dp between the star row and the name, and 4dp between the name and the review
            // text.
            Spacer(modifier = Modifier.height(DsSize.DP_8))
            Text(
                text = name,
                style = DsTypography.body,
                color = DsColor.foundationLightest
            )
            Spacer(modifier = Modifier.height(DsSize.DP_4))
            Text(
                text = review,
                style = DsTypography.smallBody,
                color = DsColor.foundationLightest
            )
        }
    }
}

@Composable
internal fun ReviewsScreen() {
    // The background comes before both paddings, so it also fills the padded area. The two padding
    // calls add together: 16dp on the left, right and top, and nothing at the bottom.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = DsColor.asicsAccentMedium)
            .padding(horizontal = DsSize.DP_16)
            .padding(top = DsSize.DP_16)
    ) {
        Text(
            "Reviews",
            modifier = Modifier.padding(bottom = DsSize.DP_16),
            color = DsColor.foundationLightest,
            style = DsTypography.h1Title
        )

        // Arguments are positional: name, then review text, then star count.
        ReviewCard(
            "Motivator",
            "This app is wonderful- I’ve only been using it just over a year (still free version) and I must say it’s so fun!",
            5
        )

        // --- Spacer ---
        Spacer(modifier = Modifier.height(DsSize.DP_16))

        ReviewCard(
            "This has helped me so much",
            "This app creates custom plans for your needs. It created a 6 week plan to run my first 5k. The coaches are fantastic...",
            5
        )

        // --- Third Card ---
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = DsSize.DP_16),
            contentAlignment = Alignment.TopStart
        ) {
            // Has no width modifier, so its width comes from its own content and not from the
            // surrounding box.
            Card(
                shape = RoundedCornerShape(DsSize.DP_16),
                colors = CardDefaults.cardColors(containerColor = DsColor.asicsAccentMedium),
            ) {
            }
        }

        // --- Large Rating Text ---
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DsSize.DP_64, vertical = DsSize.DP_24),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The embedded newline forces the rating onto two lines, which are then centred within
            // the 64dp side padding.
            Text(
                "Over\n 5000 star ratings!",
                color = DsColor.foundationLightest,
                style = DsTypography.h1Title,
                textAlign = TextAlign.Center
            )

            Text(
                "Review more at the app store",
                modifier = Modifier.padding(top = DsSize.DP_16),
                color = DsColor.foundationLightest,
                style = DsTypography.body
            )
        }
    }
}

/**
 * Only calls ReviewsScreen, so the preview shows exactly the screen as built above, on a plain
 * background.
 */
@Preview(showBackground = true)
@Composable
fun ReviewsScreenPreview() {
    ReviewsScreen()
}
