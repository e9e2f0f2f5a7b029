/*
 * Holds the colour set for a cell, defaulting every slot to a design-system colour so callers
 * override only the colours they change.
 */
package com.ixmevel.callevel.ui.compose.data

import androidx.compose.ui.graphics.Color
import com.ixmevel.callevel.ui.compose.theme.DsColor

data class CellColorData(
    val primary: Color = DsColor.foundationDarkest,
    val inversePrimary: Color = DsColor.foundationLightest,
    val secondary: Color = DsColor.foundationDarkMedium,
    val tertiary: Color = DsColor.foundationMediumDark,
    val background: Color = DsColor.foundationLightest,
    val inactiveElement: Color = DsColor.foundationLight,
    val endIconPrimary: Color = DsColor.rkAccent
)
