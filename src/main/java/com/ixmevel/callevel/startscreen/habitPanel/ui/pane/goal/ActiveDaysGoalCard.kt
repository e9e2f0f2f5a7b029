/*
 * Draws a goal card that shows progress toward a number of days as a row of circles, with checked
 * circles for days reached and numbered circles for the rest. ActiveDaysGoalCard stacks the title,
 * the circle row and the subtitle in a column, and passes numerator and denominator to NumbersRow.
 * NumbersRow works out one circle size from the total and draws a NumberView for each index from 1
 * to total. Title and subtitle are shown exactly as given and are not computed from the two
 * counts.
 */
package com.ixmevel.callevel.startscreen.habitPanel.ui.pane.goal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.compose.ui.unit.sp

import com.ixmevel.callevel.api.R
import com.ixmevel.callevel.startscreen.habitPanel.ui.paneRoundedCornerShape
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * Circle-style days goal card:
 * - Card with rounded corners
 * - Top-left title
 * - Row of numbered/checked circles (1..N)
 * - Bottom-centered summary text
 */
@Composable
fun ActiveDaysGoalCard(
    modifier: Modifier,
    title: String,            // e.g., "Move: 5 days /week"
    numerator: Int,
    denominator: Int,
    subtitle: String          // e.g., "3 of 5"
) {
    // The outer modifier gets wrap-content height and a 1dp inset before the card's shape, light
    // container colour and elevated shadow are applied.
    Card(
        modifier = modifier
            .wrapContentHeight()
            .padding(DsSize.DP_1),
        shape = paneRoundedCornerShape,
        colors = CardDefaults.cardColors(containerColor = DsColor.foundationLightest),
        elevation = CardDefaults.elevatedCardElevation()
    ) {
        Column(
            modifier = Modifier.padding(DsSize.DP_12),
            verticalArrangement = Arrangement.Top,  // Align top
            horizontalAlignment = Alignment.Start   // Align title to left
        ) {
            // Top-left title
            Text(
                text = title,
                style = DsTypography.microBody.copy(
                    color = colorResource(R.color.asicsAccent),
                    textAlign = TextAlign.Start,
                    platformStyle = PlatformTextStyle(includeFontPadding = false)
                )
            )

            Spacer(Modifier.height(DsSize.DP_20))

            // The row only wraps its own width, so this full-width box is what centres the circles
            // horizontally in the card.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.BottomCenter
            ) {
                // Numbers / checks
                NumbersRow(numerator, denominator)
            }

            Spacer(Modifier.height(DsSize.DP_8))

            // Bottom centered text
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // Setting the line height equal to the font size and turning off font padding
                // shrinks the text box, so the subtitle sits close to the circles.
                Text(
                    text = subtitle,
                    modifier = Modifier.fillMaxWidth(),
                    style = DsTypography.microBody.copy(
                        color = colorResource(R.color.foundationMediumDark),
                        textAlign = TextAlign.Center,
                        lineHeight = DsTypography.microBody.fontSize,
                        platformStyle = PlatformTextStyle(includeFontPadding = false)
                    )
                )
            }
        }
    }
}

/**
 * Draws one circle whose diameter is size in dp. A filled circle gets the accent colour and a
 * check mark, and any other circle gets a light background with its number.
 */
@Composable
private fun NumberView(
    number: Int,
    filled: Boolean = false,
    modifier: Modifier = Modifier,
    size: Int = 44
) {
    Surface(
        modifier = modifier.size(size = size.dp),
        shape = CircleShape,
        color = if (filled) colorResource(R.color.asicsAccent) else colorResource(R.color.foundationLight)
    ) {
        Box(contentAlignment = Alignment.Center) {
            if (filled) {
                // The check is half the circle's diameter, so a 28dp circle gets a 14dp icon.
                Icon(
                    imageVector = Icons.Filled.Check,
                    contentDescription = null,
                    modifier = Modifier.size(size * 0.5.dp),
                    tint = colorResource(R.color.foundationLightest)
                )
            } else {
                // The font size is half the circle size in sp, so a 20dp circle shows a 10sp
                // digit, and the line height matches so the digit stays centred in the box.
                Text(
                    text = number.toString(),
                    style = DsTypography.highlightH2.copy(
                        color = colorResource(R.color.foundationMediumDark),
                        textAlign = TextAlign.Center,
                        fontSize = (size * 0.5f).sp,
                        lineHeight = (size * 0.5f).sp,
                        platformStyle = PlatformTextStyle(includeFontPadding = false)
                    )
                )
            }
        }
    }
}

@Composable
private fun NumbersRow(filledCount: Int, total: Int) {
    // Each circle after the first shrinks the size by 4, clamped to 16..44. For example, a total
    // of 5 gives 28, a total of 7 gives 20, a total of 10 gives 16, and a total of 0 gives 44.
    val size = (44 - ((total - 1) * 4)).coerceIn(16, 44)
    // The row is fixed at 44dp, the largest possible circle, and bottom alignment keeps smaller
    // circles resting on its bottom edge.
    Row(
        modifier = Modifier
            .wrapContentWidth()
            .height(DsSize.DP_44),
        horizontalArrangement = Arrangement.spacedBy(space = DsSize.DP_8),
        verticalAlignment = Alignment.Bottom
    ) {
        // When total is below 1 the range is empty and no circles are drawn. A filledCount of zero
        // or less checks none, and a filledCount above total checks all of them.
        for (i in 1..total) {
            NumberView(
                number = i,
                filled = i <= filledCount,
                size = size
            )
        }
    }
}

@Preview
@Composable
private fun Preview_ActiveDaysGoalCard() {
    // With denominator 7, this draws seven 20dp circles, and only the first is checked.
    ActiveDaysGoalCard(
        modifier = Modifier,
        title = "Move: 5 days /week",
        numerator = 1,
        denominator = 7,
        subtitle = "3 of 5"
    )
}
