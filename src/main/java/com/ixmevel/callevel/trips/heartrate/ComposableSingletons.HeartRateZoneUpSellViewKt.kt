/*
 * Holds one composable RowScope lambda that renders the localized learn-more string in the design
 * system's inverse primary text color and h3 title style.
 */
package com.ixmevel.callevel.trips.heartrate

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * As a Kotlin object, the lambda is created once and shared by every caller.
 */
object `ComposableSingletons$HeartRateZoneUpSellViewKt` {
    // "Learn more" label shown inside the upsell button
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.settings_learnMore),
            color = DsColor.inversePrimaryText,
            style = DsTypography.h3Title
        )
    }
}
