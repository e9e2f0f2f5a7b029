/*
 * Maps each header background mode to a matching pair of theme colors, one for the background and
 * one for the content on it. Both lookups are composable, so they can only be read during
 * composition.
 */
package com.ixmevel.callevel.ui.compose.cell

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.ixmevel.callevel.ui.compose.theme.DsColor

enum class HeaderCellBackgroundMode {
    PRIMARY,
    SECONDARY;

    @Composable
    fun backgroundColor(): Color = when (this) {
        PRIMARY -> DsColor.foundationLighter
        SECONDARY -> DsColor.foundationLightest
    }

    @Composable
    fun contentColor(): Color = when (this) {
        PRIMARY -> DsColor.foundationDarkest
        SECONDARY -> DsColor.foundationDarkMedium
    }
}
