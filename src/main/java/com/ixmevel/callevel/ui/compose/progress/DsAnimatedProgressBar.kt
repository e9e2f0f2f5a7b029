/*
 * Shows a rounded linear progress bar that animates once from a starting fraction to a target
 * fraction. A remembered float holds the target, animateFloatAsState tweens toward it, and each
 * recomposition passes the current animated value to RKProgressbar. The target starts at
 * initialProgress and moves to progressPercentage only inside an effect that runs after the first
 * composition, so the first frame shows the starting value.
 */
package com.ixmevel.callevel.ui.compose.progress

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner

import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize

/**
 * Design System - Animated Progress Bar
 *
 */
@Composable
fun DsAnimatedProgressBar(
    progressPercentage: Float,
    initialProgress: Float = 0f,
    durationMillis: Int = 2000,
    easing: Easing = FastOutSlowInEasing,
    owner: LifecycleOwner = LocalLifecycleOwner.current,
    modifier: Modifier = Modifier,
    color: Color = DsColor.rkAccent,
    trackColor: Color = DsColor.successLight,
    height: Dp = DsSize.DP_8,
) {
    // Remembered so the target survives recomposition; starting at initialProgress gives the tween
    // its start point.
    var progress by remember { mutableFloatStateOf(initialProgress) }
    val animatedProgress by animateFloatAsState(
        targetValue = progress,
        animationSpec = tween(
            durationMillis = durationMillis,
            easing = easing,
        ),
        label = "",
    )

    RKProgressbar(
        progress = animatedProgress,
        modifier = modifier,
        color = color,
        trackColor = trackColor,
        height = height
    )

    // Keyed only on owner, so a new progressPercentage with the same owner does not restart this
    // effect and the target stays put. For example, with initialProgress 0, progressPercentage
    // 0.75 and the default 2000 ms, the bar eases from 0 to 0.75 over two seconds.
    LaunchedEffect(owner) {
        progress = progressPercentage
    }
}
