/*
 * Draws a footer with a centered billing text above a row of two underlined links, privacy policy
 * and terms, split by a pipe. Each link first runs its caller's callback and then opens its URL
 * through the Android context. The callbacks cannot stop that navigation. Every parameter has a
 * default, so the preview calls the view with none.
 */
package com.ixmevel.callevel.ui.compose.paywall

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.ixmevel.callevel.core.extensions.navigateToUrl
import com.ixmevel.callevel.ui.compose.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * Uses all defaults, so both callbacks do nothing and the links open the default URLs.
 */
@Composable
@Preview(name = "Preview Terms and conditions screen", showBackground = true, backgroundColor = 0x000000)
private fun PreviewTermsAndConditionsScreen() = TermsConditionsView()

@Composable
fun TermsConditionsView(
    privacyUrl: String = "https://fitness-app.example/cms/privacy-policies/",
    termsUrl: String = "https://fitness-app.example/cms/terms-of-service/",
    onTermsClick: () -> Unit = {},
    onPrivacyClick: () -> Unit = {}
) {
    // Read here, during composition, because a CompositionLocal can't be read inside the click
    // lambdas; the lambdas capture this value instead.
    val context = LocalContext.current
    // Fills the width so the centered text and row line up with the full footer, and the bottom
    // padding keeps room under the links.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(DsColor.background)
            .padding(bottom = DsSize.DP_72),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The two padding calls add together: DsSize.DP_32 above and DsSize.DP_16 on each side.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = DsSize.DP_32)
                .padding(horizontal = DsSize.DP_16),
            text = stringResource(id = R.string.rkGoSignup_discount_billingText),
            color = DsColor.tertiaryText,
            style = DsTypography.h4Title,
            textAlign = TextAlign.Center
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DsSize.DP_16),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The callback always runs before navigateToUrl, so a caller sees the tap before the
            // URL is opened; the terms button keeps the same order.
            TextButton(onClick = {
                onPrivacyClick.invoke()
                context.navigateToUrl(privacyUrl)
            }) {
                Text(
                    text = stringResource(id = R.string.paywall_privacy_policy),
                    textDecoration = TextDecoration.Underline,
                    fontSize = 12.sp,
                    color = DsColor.tertiaryText,
                    lineHeight = 14.sp
                )
            }
            // Uses the same size and color as the link labels so the row reads as one line.
            Text(
                text = "|",
                fontSize = 12.sp,
                color = DsColor.tertiaryText
            )
            // Same as the privacy button, but with onTermsClick and termsUrl.
            TextButton(onClick = {
                onTermsClick.invoke()
                context.navigateToUrl(termsUrl)
            }) {
                Text(
                    text = stringResource(id = R.string.paywall_terms_conditions),
                    textDecoration = TextDecoration.Underline,
                    fontSize = 12.sp,
                    color = DsColor.tertiaryText,
                    lineHeight = 14.sp
                )
            }
        }
    }
}
