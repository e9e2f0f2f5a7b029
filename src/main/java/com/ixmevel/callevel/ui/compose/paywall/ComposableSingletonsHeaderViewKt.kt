/*
 * Supplies the row content for the header's skip button: the localized skip label drawn in the
 * accent color.
 */
package com.ixmevel.callevel.ui.compose.paywall

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixmevel.callevel.ui.compose.R
import com.ixmevel.callevel.ui.compose.theme.DsColor

/**
 * Because this is an object, the lambda is built once and every caller reuses that same instance.
 */
internal object ComposableSingletonsHeaderViewKt {
  // Content of the header's skip text button.
  internal val lambda_1: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.global_skip),
        color = DsColor.accent,
    )
  }
}
