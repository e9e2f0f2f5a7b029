/*
 * Maps each of the three modes to the colors CellButton reads: a resting background, a pressed
 * background and a text color, plus one disabled background.
 */
package com.ixmevel.callevel.ui.compose.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.ixmevel.callevel.ui.compose.theme.DsColor

/**
 * Primary, secondary, and tertiary button modes
 */
enum class CellButtonMode {
    PRIMARY,
    SECONDARY,
    TERTIARY;

    @Composable
    fun backgroundColor(): Color = when (this) {
        PRIMARY -> DsColor.asicsAccent
        SECONDARY -> DsColor.rkAccentBright
        TERTIARY -> DsColor.rkAccent
    }

    /**
     * CellButton reads this only while pressed, and SECONDARY's pressed background is the same
     * color PRIMARY uses for its text.
     */
    @Composable
    fun pressedBackgroundColor(): Color = when (this) {
        PRIMARY -> DsColor.asicsAccentMedium
        SECONDARY -> DsColor.foundationLightest
        TERTIARY -> DsColor.successDarkest
    }

    /**
     * The same for every mode, so disabled buttons differ only in text color.
     */
    @Composable
    fun disabledBackgroundColor(): Color = DsColor.foundationMediumLight

    @Composable
    fun contentColor(): Color = when (this) {
        PRIMARY -> DsColor.foundationLightest
        SECONDARY -> DsColor.foundationDarkMedium
        TERTIARY -> DsColor.foundationMediumDark
    }
}
