/*
 * Draws a card for a recurring goal: a title, a large progress label, a progress bar and a
 * subtitle led by an inline icon, stacked top to bottom. Every value comes straight from the
 * parameters, and the card holds no state of its own. The progress fraction and its text label are
 * passed in separately, so the caller has to keep them consistent. The preview feeds it one sample
 * set of values.
 */
package com.ixmevel.callevel.startscreen.habitPanel.ui.pane.goal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DirectionsRun
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.api.R
import com.ixmevel.callevel.startscreen.habitPanel.ui.paneRoundedCornerShape
import com.ixmevel.callevel.ui.compose.progress.DsAnimatedProgressBar
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

@Preview
@Composable
private fun Preview_RecurringGoalCard() {
    // Sample values pair 0.8f with "80%", but the card never turns the fraction into text. Only
    // the first argument is named, and the rest follow the parameter order.
    RecurringGoalCard(modifier = Modifier,
        "Distance: 5 km",
        0.8f,
        "80%",
        "1 km to go",
        Icons.Filled.DirectionsRun
    )
}

@Composable
fun RecurringGoalCard(
    modifier: Modifier,
    title: String,
    progress: Float,
    progressLabel: String,
    subtitle: String,
    icon: ImageVector,
) {
    // Padding added after the caller's modifier lands outside the card's shape. So the visible
    // card sits DP_1 inside the bounds the caller gives it, and its height follows the content.
    Card(
        shape = paneRoundedCornerShape,
        modifier = modifier
            .wrapContentHeight()
            .padding(DsSize.DP_1),
        colors = CardDefaults.cardColors(containerColor = DsColor.foundationLightest),
        elevation = CardDefaults.elevatedCardElevation()
    ) {
        // Uses the same DP_12 inset on all four sides, so children start at the inner top-left
        // corner.
        Column(Modifier.padding(
            start = DsSize.DP_12,
            top = DsSize.DP_12,
            end = DsSize.DP_12,
            bottom = DsSize.DP_12
        ), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Turning off includeFontPadding removes Android's extra font padding above and below
            // the text. Then only the Spacer values set the vertical gaps between rows.
            Text(title,
                style = DsTypography.microBody.copy(
                color = colorResource(id = R.color.asicsAccent),
                    textAlign = TextAlign.Start,
                    platformStyle = PlatformTextStyle(includeFontPadding = false)
                )
            )
            Spacer(Modifier.height(DsSize.DP_20))
            // Setting lineHeight equal to the font size fits the line box tightly to the large
            // glyphs, and there is no Spacer between this label and the bar below.
            Text(progressLabel,
                modifier = Modifier.wrapContentHeight(),
                style = DsTypography.highlightOversize5.copy(
                    color = colorResource(id = R.color.asicsAccent),
                    textAlign = TextAlign.Start,
                    lineHeight = DsTypography.highlightOversize5.fontSize,
                    platformStyle = PlatformTextStyle(includeFontPadding = false)
                )
            )

            // The progress value goes in unchanged, with no clamping or conversion in this card.
            DsAnimatedProgressBar(
                progressPercentage = progress,
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(id = R.color.rkAccent),
                trackColor = colorResource(id = R.color.foundationLight),
                height = DsSize.DP_4
            )

            Spacer(Modifier.height(DsSize.DP_8))
            // The key "inline_icon" has to match the id passed to appendInlineContent below, or
            // the icon slot renders empty. The placeholder uses microBody's font size for both
            // sides, so the icon scales with the subtitle text.
            val inlineTextContent = mapOf(
                "inline_icon" to InlineTextContent(
                    Placeholder(
                        width = DsTypography.microBody.fontSize,
                        height = DsTypography.microBody.fontSize,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                    )
                ) {
                    // A null contentDescription means accessibility services treat the icon as
                    // decoration, and only the subtitle text is read out.
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        tint = colorResource(R.color.foundationMediumDark)
                    )
                })

            // Builds the subtitle as placeholder, then a space, then the text, so the icon always
            // comes before the subtitle with a gap.
            val subtitleAnnotatedString = buildAnnotatedString {
                appendInlineContent("inline_icon")
                append(" ")
                append(subtitle)
            }
            // The inlineContent map supplies the composable for the placeholder id set in the
            // annotated string.
            Text(subtitleAnnotatedString,
                modifier = Modifier.height(DsSize.DP_12),
                inlineContent = inlineTextContent,
                style = DsTypography.microBody.copy(
                    color = colorResource(id = R.color.foundationMediumDark),
                    textAlign = TextAlign.Start,
                    platformStyle = PlatformTextStyle(includeFontPadding = false)
                )
            )
        }
    }
}
