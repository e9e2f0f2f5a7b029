/*
 * Draws a full-width footer with billing text above two centered text buttons for the privacy
 * policy and terms of service. Each button first runs the caller's callback, then opens its URL
 * through navigateToUrl on the current Android context. The click lambdas are remembered, so
 * recomposition reuses them until their inputs change. All parameters have defaults, which the
 * preview relies on.
 */
package com.ixmevel.callevel.billing.paywall.core.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.ixmevel.callevel.core.extensions.navigateToUrl
import com.ixmevel.callevel.ui.compose.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * Renders with every default, so both buttons open the default URLs and the callbacks do nothing.
 */
@Preview
@Composable
private fun PreviewTermsAndConditionsScreen() {
    TermsConditionsView()
}

@Composable
fun TermsConditionsView(
    privacyPolicyUrl: String = "https://fitness-app.example/cms/privacy-policies/",
    termsOfServiceUrl: String = "https://fitness-app.example/cms/terms-of-service/",
    onTermsClick: () -> Unit = {},
    onPrivacyClick: () -> Unit = {}

) {
    // Read here during composition because the click lambdas run outside composition and cannot
    // read LocalContext themselves.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(DsColor.foundationLightest)
            .padding(bottom = DsSize.DP_72),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,

        ) {
        // Full-width centered billing text from a string resource, padded 32 above and 16 on each
        // side.
        Text(
            text = stringResource(
                id = R.string.rkGoSignup_discount_billingText
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = DsSize.DP_32)
                .padding(horizontal = DsSize.DP_16),
            color = DsColor.foundationMediumDark,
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
            // Keyed on context, callback and URL, so the same lambda is kept until one of these
            // changes; a missing key would keep calling an old callback or opening an old URL.
            val onPrivacyClickAction = remember(context, onPrivacyClick, privacyPolicyUrl) {
                {
                    // The caller's callback runs before the URL is opened.
                    onPrivacyClick()
                    context.navigateToUrl(privacyPolicyUrl)
                }
            }
            TextButton(
                onClick = onPrivacyClickAction
            ) {
                Text(text = "Privacy Policy")
            }
            // Plain separator between the buttons; it is not clickable.
            Text(
                text = "|",
                color = DsColor.foundationMediumDark,
                fontSize = 12.sp
            )
            // Same keying as the privacy action, here for the terms URL and callback.
            val onTermsClickAction = remember(context, onTermsClick, termsOfServiceUrl) {
                {
                    onTermsClick()
                    context.navigateToUrl(termsOfServiceUrl)
                }
            }
            TextButton(
                onClick = onTermsClickAction
            ) {
                Text(text = "Terms of Service")
            }
        }
    }
}
