/*
 * Plays a looping frame animation from a list of vector resource ids, drawing one painter at a
 * time. A coroutine keyed on the list advances a shared frame index after each frame duration, and
 * that index picks the painter to show, optionally tinted.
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
import androidx.compose.ui.res.vectorResource
import kotlinx.coroutines.delay

@Composable
fun ImageFrameAnimation(
    modifier: Modifier = Modifier,
    images: List<Int>,
    frameDuration: Long = 100L,
    contentScale: ContentScale,
    contentDescription: String? = null,
    tint: Color = Color.Transparent
) {
    val isAnimationValid = images.isNotEmpty()
    // An empty list draws nothing and starts no loop, which also keeps the modulo below from
    // dividing by zero.
    if (!isAnimationValid) return

    var currentFrameIndex by remember { mutableIntStateOf(0) }

    val currentImages by rememberUpdatedState(images)
    val currentFrameDuration by rememberUpdatedState(frameDuration)
    val currentTint by rememberUpdatedState(tint)

    val loadedPainters = images.map {
        val imageVector = ImageVector.vectorResource(it)
        rememberVectorPainter(imageVector)
    }
    // Keep the painter list stable until the image list itself changes
    val vectorPainters = remember(currentImages) { loadedPainters }
    val currentPainter = remember(vectorPainters, currentFrameIndex) {
        // The modulo keeps the index in range when a shorter list arrives, e.g. index 4 with 3
        // images shows frame 1.
        vectorPainters[currentFrameIndex % vectorPainters.size]
    }

    // Restarts only when the image list changes; a new duration takes effect at the next delay
    // without a restart.
    LaunchedEffect(currentImages) {
        delay(currentFrameDuration)
        while (true) {
            currentFrameIndex = (currentFrameIndex + 1) % images.size
            delay(currentFrameDuration)
        }
    }

    Image(
        painter = currentPainter,
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = contentScale,
        colorFilter = if (currentTint != Color.Transparent) ColorFilter.tint(currentTint) else null,
    )
}
