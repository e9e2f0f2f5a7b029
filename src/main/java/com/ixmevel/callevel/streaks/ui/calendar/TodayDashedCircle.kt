/*
 * Draws a dashed circle outline with a 1dp stroke, centred in a square canvas of the given
 * diameter, with 24dp as the default.
 */
package com.ixmevel.callevel.streaks.ui.calendar

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.RKTheme
import kotlin.math.min

/**
 * Dashed circle outline drawn inside a square of [diameter].
 */
@Composable
fun TodayDashedCircle(
    color: Color,
    modifier: Modifier = Modifier,
    diameter: Dp = DsSize.DP_24,
) {
    Canvas(modifier = modifier.size(diameter)) {
        // The stroke width is turned into pixels inside the draw scope, so it follows the screen
        // density.
        val strokeWidth = DsSize.DP_1.toPx()
        // Subtracting the stroke before halving keeps the centred stroke inside the canvas. With a
        // 24px canvas and a 1px stroke, the radius is 11.5 and the outer edge lands at 12. The
        // dash pattern is 6px on and 4px off, starting at phase 0.
        drawCircle(
            color = color,
            radius = (min(size.width, size.height) - strokeWidth) / 2f,
            center = center,
            style =
                Stroke(
                    width = strokeWidth,
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(6f, 4f), 0f),
                ),
        )
    }
}

@Preview(showBackground = true, widthDp = 60)
@Composable
private fun PreviewTodayDashedCircle() {
    RKTheme {
        // This preview uses the default 24dp diameter.
        TodayDashedCircle(color = DsColor.foundationMedium)
    }
}
