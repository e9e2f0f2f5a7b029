/*
 * Builds the app's light Material 3 color scheme from RKColors and adds ColorScheme extension
 * properties that hand out further RKColors values. Most extensions ignore their receiver and
 * return a fixed constant; two read the scheme in MaterialTheme and pass it through ghosted. All
 * extension getters are composable, so they can only be read during composition.
 */
@file:JvmName("RKColorsKt")

package com.ixmevel.callevel.ui.compose.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/**
 * Roles not listed here keep the defaults of lightColorScheme, and secondaryContainer is secondary
 * at alpha 0.6.
 */
val rkColors = lightColorScheme(
    primary = RKColors.primaryColor,
    onPrimary = RKColors.foregroundColor,
    primaryContainer = RKColors.primaryColorActive,

    secondary = RKColors.secondaryColor,
    onSecondary = RKColors.foregroundColor,
    secondaryContainer = RKColors.secondaryColor.ghosted(),

    background = RKColors.primaryBackgroundColor,
    onBackground = RKColors.primaryUtilityColor,
    surface = RKColors.secondaryBackgroundColor,
    onSurface = RKColors.primaryUtilityColor,

    error = RKColors.alertColor,
    onError = RKColors.alertColorActive
)

/**
 * Reads the scheme of the MaterialTheme in scope, so the result follows whichever theme wraps the
 * caller.
 */
internal val ColorScheme.onPrimaryGhosted: Color @Composable get() = MaterialTheme.colorScheme.onPrimary.ghosted()
internal val ColorScheme.surfaceGhosted: Color @Composable get() = MaterialTheme.colorScheme.surface.ghosted()
internal val ColorScheme.asicsBrand @Composable get() = RKColors.asicsBrandColor
/**
 * Goes through tertiaryUtility, so it resolves to RKColors.tertiaryUtilityColor.
 */
internal val ColorScheme.disabled @Composable get() = this.tertiaryUtility
internal val ColorScheme.backgroundColorGhosted @Composable get() = RKColors.secondaryBackgroundColor.ghosted()
internal val ColorScheme.alphaGhost @Composable get() = RKColors.alphaGhosted

// Primary
internal val ColorScheme.primaryUtility @Composable get() = RKColors.primaryUtilityColor
internal val ColorScheme.primaryBackground @Composable get() = RKColors.primaryBackgroundColor
internal val ColorScheme.primaryDark @Composable get() = RKColors.primaryColorDark
internal val ColorScheme.primaryLight @Composable get() = RKColors.primaryColorLight

// Secondary
internal val ColorScheme.secondaryUtility @Composable get() = RKColors.secondaryUtilityColor
internal val ColorScheme.secondaryBackground @Composable get() = RKColors.secondaryBackgroundColor

// Tertiary
internal val ColorScheme.tertiaryUtility @Composable get() = RKColors.tertiaryUtilityColor
internal val ColorScheme.tertiaryVariant @Composable get() = RKColors.tertiaryColorActive
internal val ColorScheme.tertiary @Composable get() = RKColors.tertiaryColor

// Quaternary
internal val ColorScheme.quaternaryUtility @Composable get() = RKColors.quaternaryUtilityColor

// Foreground
internal val ColorScheme.foregroundColor @Composable get() = RKColors.foregroundColor

// Error
internal val ColorScheme.errorLight @Composable get() = RKColors.alertColorLight
internal val ColorScheme.errorVariant @Composable get() = RKColors.alertColorActive

internal val ColorScheme.onTertiary @Composable get() = RKColors.foregroundColor

/**
 * A background with luminance exactly 0.5 counts as not light; the default background 0xFFF0F3F6
 * is near white and gives true.
 */
fun ColorScheme.isLight(): Boolean {
    return this.background.luminance() > 0.5
}

/**
 * Replaces any existing alpha rather than scaling it, so a color at alpha 0.3 also comes out at
 * 0.6, with its RGB unchanged.
 */
internal fun Color.ghosted(): Color {
    return copy(alpha = RKColors.alphaGhosted)
}
