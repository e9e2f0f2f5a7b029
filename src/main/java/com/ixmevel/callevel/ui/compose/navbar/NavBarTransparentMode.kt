package com.ixmevel.callevel.ui.compose.navbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.ixmevel.callevel.ui.compose.theme.DsColor

/**
 * A see-through NavBar over a screen of one colour: the bar itself is transparent, its content
 * takes the colour that reads on that screen colour.
 */
enum class NavBarTransparentMode(val description: String) {
    FOREGROUND("Transparent bar over the light foreground; dark content."),
    PRIMARY("Transparent bar over the primary brand colour; white content."),
    PRIMARY_UTILITY("Transparent bar over the dark utility colour; white content.");

    @Composable
    fun backgroundColor(): Color = Color.Transparent

    @Composable
    fun contentColor(): Color = when (this) {
        FOREGROUND -> DsColor.primaryText
        PRIMARY, PRIMARY_UTILITY -> DsColor.white
    }

    /**
     * The colour of the screen behind the bar.
     */
    @Composable
    fun preferredBackgroundColorForScaffold(): Color = when (this) {
        FOREGROUND -> DsColor.foundationLightest
        PRIMARY -> DsColor.rkAccent
        PRIMARY_UTILITY -> DsColor.foundationDarkest
    }
}
