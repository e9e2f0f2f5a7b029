package com.ixmevel.callevel.ui.compose.others

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * TrackScrollDepth
 *
 * A utility composable to trigger callbacks when predefined scroll depth percentages are reached.
 *
 * Parameters:
 * - state: ScrollState to observe.
 * - scrollDepths: List of scroll depth percentages to track (e.g., listOf(25, 50, 75, 100)).
 * - viewportHeight: The height of the visible viewport in pixels.
 * - contentHeight: The total content height in pixels.
 * - onScrollDepthReached: Callback when a scroll depth percentage is reached.
 */
@Composable
fun TrackScrollDepth(
    state: ScrollState,
    scrollDepths: List<Int>,
    viewportHeight: Int,
    contentHeight: Int,
    onScrollDepthReached: (Int) -> Unit
) {
    // Kept across effect restarts, so each depth fires at most once while this composable stays in
    // composition, even after the heights change.
    val triggeredDepths = remember { mutableStateOf(setOf<Int>()) }

    // Restarts collection when the heights change so the percentage uses current sizes.
    LaunchedEffect(state, viewportHeight, contentHeight) {
        snapshotFlow { state.value }
            .distinctUntilChanged()
            .collect { value ->
                if (contentHeight > 0) {
                    // Measures the viewport's bottom edge, e.g. scroll 500, viewport 1000, content
                    // 2000 gives 75%, so a short page can reach 100 without scrolling.
                    val scrollPercentage = (value + viewportHeight).toFloat() / contentHeight * 100
                    scrollDepths.forEach { depth ->
                        if (scrollPercentage >= depth && depth !in triggeredDepths.value) {
                            triggeredDepths.value += depth
                            onScrollDepthReached(depth)
                        }
                    }
                } else {
                    println("TrackScrollDepth: contentHeight is 0")
                }
            }
    }
}
