/*
 * Displays one fixed, padded line of text from the settings_beta_features_coming_soon string
 * resource in the design system body style.
 */
package com.ixmevel.callevel.settings.betaFeatures.composables

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * Takes no parameters and reads no state, so every recomposition renders the same content.
 */
@Composable
fun BetaFeaturesEmptyView() {
    // The intrinsic width and height are measured through the padding that follows them, so the
    // box fits the text plus 16 dp on each side.
    Text(
        modifier = Modifier
            .width(IntrinsicSize.Max)
            .height(IntrinsicSize.Min)
            .padding(
                start = DsSize.DP_16,
                end = DsSize.DP_16,
                top = DsSize.DP_16,
                bottom = DsSize.DP_16
            ),
        text = stringResource(R.string.settings_beta_features_coming_soon),
        style = DsTypography.body
    )
}
