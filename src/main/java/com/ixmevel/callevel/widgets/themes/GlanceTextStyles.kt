package com.ixmevel.callevel.widgets.themes

import androidx.compose.ui.text.TextStyle
import androidx.glance.color.ColorProvider
import androidx.glance.text.FontWeight
import com.ixmevel.callevel.ui.compose.theme.DsColor
import androidx.glance.text.TextStyle as GlanceTextStyle

/**
 * The design system's text styles for Glance widgets, in the primary text color.
 */
fun TextStyle.toGlanceStylePrimaryText(): GlanceTextStyle = toGlanceStyle(ColorProvider(DsColor.primaryText, DsColor.primaryText))

/**
 * The design system's text styles for Glance widgets, in the inverse primary text color.
 */
fun TextStyle.toGlanceStyleInversePrimaryText(): GlanceTextStyle =
    toGlanceStyle(ColorProvider(DsColor.inversePrimaryText, DsColor.inversePrimaryText))

private fun TextStyle.toGlanceStyle(color: androidx.glance.unit.ColorProvider): GlanceTextStyle {
    val weight = fontWeight?.weight ?: 400
    return GlanceTextStyle(
        color = color,
        fontSize = fontSize,
        fontWeight = when {
            weight >= 700 -> FontWeight.Bold
            weight >= 500 -> FontWeight.Medium
            else -> FontWeight.Normal
        }
    )
}
