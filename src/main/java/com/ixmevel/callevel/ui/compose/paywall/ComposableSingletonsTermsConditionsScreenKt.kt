/*
 * Supplies the row contents for the privacy policy and terms of service text buttons, each showing
 * its own localized label.
 */
package com.ixmevel.callevel.ui.compose.paywall

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixmevel.callevel.ui.compose.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * Both lambdas use the same tertiary text color and small body style and differ only in their
 * string resource, so a styling change must be made in both.
 */
internal object ComposableSingletonsTermsConditionsScreenKt {
  // Content of the privacy policy text button.
  internal val lambda_1: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.privacyPolicy),
        color = DsColor.tertiaryText,
        style = DsTypography.smallBody,
    )
  }

  // Content of the terms of service text button.
  internal val lambda_2: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.termsOfService),
        color = DsColor.tertiaryText,
        style = DsTypography.smallBody,
    )
  }
}
