/*
 * Cycles through a list of vector images as animation frames. A coroutine tied to the list
 * advances a remembered frame index after each delay, and the Image redraws from the painter at
 * that index. Passing a new list restarts both the index and the loop.
 */
package com.ixmevel.callevel.ui.compose.image

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import kotlinx.coroutines.delay

/**
 * Plays [vectors] as the frames of an animation, each for [frameDuration] ms, in a loop, like
 * [ImageFrameAnimation] does with drawable resources. A [color] other than transparent tints every
 * frame.
 */
@Composable
fun ImageVectorFrameAnimation(
    modifier: Modifier = Modifier,
    vectors: List<ImageVector>,
    frameDuration: Long = 100L,
    contentScale: ContentScale,
    contentDescription: String? = null,
    color: Color = Color.Transparent,
) {
    // This early return also keeps the modulo below from dividing by zero.
    if (vectors.isEmpty()) return

    var currentFrameIndex by remember(vectors) { mutableIntStateOf(0) }
    // This value is read on each turn of the loop, so a new duration applies from the next frame
    // without restarting the loop.
    val currentFrameDuration by rememberUpdatedState(frameDuration)
    val painters = vectors.map { rememberVectorPainter(it) }

    LaunchedEffect(vectors) {
        while (true) {
            delay(currentFrameDuration)
            // The first frame shows for one full duration before the first step. With 3 frames,
            // the index runs 0, 1, 2, 0.
            currentFrameIndex = (currentFrameIndex + 1) % vectors.size
        }
    }

    Image(
        painter = painters[currentFrameIndex % painters.size],
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = contentScale,
        colorFilter = if (color != Color.Transparent) ColorFilter.tint(color) else null,
    )
}
