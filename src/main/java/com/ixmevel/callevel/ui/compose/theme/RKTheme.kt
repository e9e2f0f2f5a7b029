/*
 * Wraps content in MaterialTheme, using the design system's light colors, typography and rkShapes
 * unless the caller passes others. The transparent variant takes any scheme, clears its background
 * and surface, then hands off to RKTheme so both share one setup path.
 */
package com.ixmevel.callevel.ui.compose.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun RKTheme(
    scheme: ColorScheme = DsColorScheme.light,
    typography: Typography = DsTypography.dsTypography,
    shapes: Shapes = rkShapes,
    content: @Composable () -> Unit,
) {
    MaterialTheme(
        colorScheme = scheme,
        shapes = shapes,
        typography = typography,
        content = content
    )
}

@Composable
fun RKThemeTransparentBackground(
    scheme: ColorScheme = DsColorScheme.light,
    typography: Typography = DsTypography.dsTypography,
    shapes: Shapes = rkShapes,
    content: @Composable () -> Unit,
) {
    RKTheme(
        scheme = scheme.copy(
            background = Color.Transparent,
            surface =  Color.Transparent
        ),
        typography = typography,
        shapes = shapes,
        content = content
    )
}
