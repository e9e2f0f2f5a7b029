/*
 * Turns a composable into a pulsing placeholder block while it loads. When shimmering, a composed
 * modifier starts an infinite transition whose alpha drives the block. When not shimmering, the
 * receiver is returned as is and no animation runs.
 */
package com.ixmevel.callevel.ui.compose.extensions

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import com.ixmevel.callevel.ui.compose.theme.DsColor

private const val SHIMMER_DURATION_MS = 1000
private const val SHIMMER_MIN_ALPHA = 0.4f

/**
 * Loading placeholder: while [isShimmering], the content is hidden behind a block of [color] in
 * [shape] that pulses; otherwise the modifier is unchanged.
 */
fun Modifier.shimmerable(
    isShimmering: Boolean,
    color: Color = DsColor.foundationLighter,
    shape: Shape = RectangleShape,
): Modifier = if (!isShimmering) this else composed {
    val transition = rememberInfiniteTransition(label = "shimmer")
    // Alpha falls linearly from 1 to 0.4 over 1000 ms and, with Reverse, climbs back over the next
    // 1000 ms, so one full pulse takes 2 s.
    val pulse = transition.animateFloat(
        initialValue = 1f,
        targetValue = SHIMMER_MIN_ALPHA,
        animationSpec = infiniteRepeatable(tween(SHIMMER_DURATION_MS, easing = LinearEasing), RepeatMode.Reverse),
        label = "shimmerAlpha",
    )
    // The background draws the block, then the empty drawWithContent stops the content from
    // drawing. Layout is untouched, so the block keeps the content's size.
    this
        .clip(shape)
        .alpha(pulse.value)
        .background(color, shape)
        .drawWithContent { }
}
