/*
 * Renders a screen shell whose title comes from the earn-points string resource and whose back
 * handler comes from the caller, with an empty content slot.
 */
package com.ixmevel.callevel.loyalty.presentation.pointEarningActions

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.loyalty.R
import com.ixmevel.callevel.ui.compose.theme.RKScreen

@Composable
fun LoyaltyEarnPointActionsErrorPageLayout(
    onBack: () -> Unit,
) {
    RKScreen(
        title = TextSource.ResourceId(R.string.loyalty_earn_points_screen_title),
        onBackClick = onBack,
    ) {
    }
}

@Composable
@Preview
private fun CompleteErrorPagePreview() {
    // The trailing lambda is a no-op onBack, so back presses in the preview do nothing.
    LoyaltyEarnPointActionsErrorPageLayout {}
}
