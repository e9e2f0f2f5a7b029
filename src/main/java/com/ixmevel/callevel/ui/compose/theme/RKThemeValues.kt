package com.ixmevel.callevel.ui.compose.theme

/**
 * The theme's values read as `RKTheme.spacing`, `RKTheme.typography` and `RKTheme.colors`, each on
 * the design-system tokens; the composable [RKTheme] function applies the theme itself.
 */
object RKTheme {
    val spacing = ThemeSpacing
    val typography = ThemeTypography
    val colors = ThemeColors

    object ThemeSpacing {
        val large = DsSize.DP_16
    }

    object ThemeTypography {
        val title4 = DsTypography.h4Title
    }

    object ThemeColors {
        /** Text on the regular (light) background. */
        val textOnRegularBackground = DsColor.primaryText
    }
}
