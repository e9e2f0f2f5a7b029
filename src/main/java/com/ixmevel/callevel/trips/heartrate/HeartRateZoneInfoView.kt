/*
 * Shows a modal bottom sheet of explanatory text about heart rate zones while showSheet is true.
 * The caller owns that flag: the sheet leaves composition only when the caller passes false,
 * typically in response to onDismiss. The sheet's content is a fixed column of titled sections and
 * a closing disclaimer. A paragraph with an external link is added only for English-language
 * locales.
 */
package com.ixmevel.callevel.trips.heartrate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HeartRateZoneChartInfoView(
    showSheet: Boolean,
    onShown: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    val configuration = LocalConfiguration.current
    // Only the first locale in the configuration is checked, and only its language code. For
    // example, "en-GB" shows the link paragraph and "de-DE" hides it.
    val isEnglish = configuration.locales[0].language == "en"

    if (showSheet) {
        // onDismissRequest only reports the swipe or scrim tap. If the caller keeps showSheet
        // true, the sheet is composed again.
        ModalBottomSheet(onDismissRequest = onDismiss) {
            InfoSheetContent(
                showInfoLink = isEnglish,
            )
        }
        // This runs once each time showSheet turns true, not on every recomposition.
        LaunchedEffect(Unit) {
            onShown()
        }
    }
}

@Composable
private fun InfoLinkText() {
    val linkStyle = TextLinkStyles(
        style = SpanStyle(
            textDecoration = TextDecoration.Underline,
        )
    )

    // The text comes from two string resources resolved in the current locale. The link annotation
    // covers only the second string, so the first reads as plain lead-in text.
    val linkText = buildAnnotatedString {
        append(stringResource(R.string.heart_rate_zones_info_1))
        // Tapping the underlined text opens the URL through Compose's default link handling, which
        // uses the composition's URI handler.
        withLink(LinkAnnotation.Url("https://fitness.example/cms/training/heart-rate-training/", linkStyle)) {
            append(stringResource(R.string.heart_rate_zones_info_2))
        }
    }

    Text(
        text = linkText,
        style = DsTypography.body,
    )
}

@Composable
private fun InfoSheetContent(
    showInfoLink: Boolean = true,
) {
    // Sections stack top to bottom with a DP_8 spacer between each.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(DsSize.DP_16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.heart_rate_zones_info_about),
            style = DsTypography.h3Title,
        )
        Spacer(modifier = Modifier.height(DsSize.DP_8))
        Text(
            text = stringResource(R.string.heart_rate_zones_info_details),
            style = DsTypography.body,
        )
        Spacer(modifier = Modifier.height(DsSize.DP_8))
        Text(
            text = stringResource(R.string.heart_rate_zones_info_how_title),
            style = DsTypography.h3Title,
        )
        Spacer(modifier = Modifier.height(DsSize.DP_8))
        Text(
            text = stringResource(R.string.heart_rate_zones_info_how_details),
            style = DsTypography.body,
        )

        // This spacer stays even when the link is hidden. With showInfoLink false, two DP_8 gaps
        // stack above the disclaimer, giving 16 dp.
        Spacer(modifier = Modifier.height(DsSize.DP_8))
        if (showInfoLink) {
            InfoLinkText()
        }

        Spacer(modifier = Modifier.height(DsSize.DP_8))
        Text(
            text = stringResource(R.string.heart_rate_zones_info_disclaimer),
            style = DsTypography.smallBody.copy(fontStyle = FontStyle.Italic)
        )
    }
}

@Preview
@Composable
private fun Preview() {
    // Relies on the default showInfoLink = true, so the preview always includes the link
    // paragraph, whatever the preview locale.
    InfoSheetContent()
}
