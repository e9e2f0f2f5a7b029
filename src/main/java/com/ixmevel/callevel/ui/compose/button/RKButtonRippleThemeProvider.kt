package com.ixmevel.callevel.ui.compose.button

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.RippleConfiguration
import androidx.compose.runtime.ProvidedValue
import androidx.compose.ui.graphics.Color

/**
 * The ripple of a button drawn in [color] (the button's own background), to provide around it.
 */
@OptIn(ExperimentalMaterial3Api::class)
class RKButtonRippleThemeProvider(private val color: Color) {
    val config: ProvidedValue<RippleConfiguration?>
        get() = LocalRippleConfiguration provides RippleConfiguration(color = color)
}
