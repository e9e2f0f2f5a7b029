/*
 * Picks a design-system color for each trend direction's icon.
 */
package com.ixmevel.callevel.me.profile.stats

import com.ixmevel.callevel.ui.compose.theme.DsColor

val TrendState.iconColor
    get() = when (this) {
        // Down is drawn in a muted dark tone, up in the success color and equal in the accent
        // color.
        TrendState.DOWN -> DsColor.foundationMediumDark
        TrendState.UP -> DsColor.successBright
        TrendState.EQUAL -> DsColor.asicsAccent
    }
