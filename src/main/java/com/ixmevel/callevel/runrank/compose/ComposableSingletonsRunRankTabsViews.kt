/*
 * Holds one stored composable lambda that draws a horizontal divider in the lighter foundation
 * color.
 */
package com.ixmevel.callevel.runrank.compose

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import com.ixmevel.callevel.ui.compose.theme.DsColor

@Suppress("ktlint:standard:class-naming")
object ComposableSingletonsRunRankTabsViews {
    /**
     * The object keeps this as one shared instance.
     */
    internal val lambda1764851540: @Composable () -> Unit = {
        HorizontalDivider(color = DsColor.foundationLighter)
    }
}
