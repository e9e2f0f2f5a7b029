/*
 * Provides two composable lambdas with RowScope receivers, one showing the privacy policy label
 * and one the terms of service label, both in small body type and medium-dark foundation color.
 */
package com.ixmevel.callevel.billing.paywall.core.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixmevel.callevel.ui.compose.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsTypography

@Suppress("ktlint:standard:function-naming", "ktlint:standard:function-signature")
internal object `ComposableSingletons$TermsConditionsScreenKt` {

    /**
     * Only text is drawn here, with no click handling, so any action must come from the enclosing
     * row.
     */
    internal val `lambda$-1589584506`: @Composable (RowScope.() -> Unit) = @Composable {
        Text(
            text = stringResource(R.string.privacyPolicy),
            style = DsTypography.smallBody,
            color = DsColor.foundationMediumDark
        )
    }

    internal val `lambda$-2097453457`: @Composable (RowScope.() -> Unit) = @Composable {
        Text(
            text = stringResource(R.string.termsOfService),
            style = DsTypography.smallBody,
            color = DsColor.foundationMediumDark
        )
    }
}
