/*
 * Fills the whole draw area with a rounded rectangle painted by a two-colour linear gradient whose
 * direction comes from an angle in degrees. The angle picks a point on the area's edge, and the
 * gradient runs from that point's mirror through the centre to it.
 */
package com.ixmevel.callevel.trips.live.viewpager.splits.layout

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

import com.ixmevel.callevel.ui.compose.theme.DsSize

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

object SplitsGradientLayout {

    fun DrawScope.addGradientBackground(angle: Int, color1: Color, color2: Color) {
        val radAngle = angle.toFloat() / 180 * PI
        val cosX = cos(radAngle).toFloat()
        val sinY = sin(radAngle).toFloat()
        val len = sqrt(size.width.pow(2) + size.height.pow(2)) / 2
        val offset = center + Offset(cosX * len, sinY * len)
        // The y value is flipped, so angles turn counterclockwise on screen: for a 100x50 area,
        // angle 0 gives a start of (100,25), running color1 on the left to color2 on the right,
        // while angle 90 clamps to (50,0), putting color1 at the bottom.
        val start = Offset(
            min(offset.x.coerceAtLeast(0f), size.width),
            size.height - min(offset.y.coerceAtLeast(0f), size.height)
        )

        val gradientBackground = Brush.linearGradient(
            colors = listOf(color1, color2),
            start = Offset(size.width, size.height) - start,
            end = start
        )

        val cornerRadiusPx = DsSize.DP_16.toPx()

        drawRoundRect(
            gradientBackground,
            Offset.Zero,
            size,
            CornerRadius(cornerRadiusPx, cornerRadiusPx)
        )
    }
}
