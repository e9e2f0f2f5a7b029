package com.ixmevel.callevel.trips.live.viewpager.splits.layout

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import com.ixmevel.callevel.trips.live.viewpager.splits.LiveTripSplitsUiState

/**
 * Composable for handling automatic scrolling to the current split. Pass the LazyListState created for your list.
 *
 * @param listState The LazyListState used for your list. This will be used for scrolling to the current item.
 * @param uiState The current UI State. This is watched and scrolling is handled here.
 * @param stickyHeaderHeight Optional parameter for specifying the height of your sticky header in dp. During scrolling, items will appear under your sticky header. This allows for appropriate scrolling calculations.
 */
@Composable
fun ScrollToCurrentSplit(
    listState: LazyListState,
    uiState: LiveTripSplitsUiState,
    stickyHeaderHeight: Float = 56f
) {
    // Converted here because the LaunchedEffect block is not composable and cannot read
    // LocalDensity.
    val stickyHeaderHeightPx = with(LocalDensity.current) { stickyHeaderHeight.dp.roundToPx() }
    // Keyed on the whole state, so each new uiState restarts the effect and cancels any scroll
    // still animating.
    LaunchedEffect(uiState) {
        val indexOfCurrentSplit = uiState.indexOfCurrentSplit
        // -1 means there is no current split.
        if (indexOfCurrentSplit == -1 || !uiState.scrollToCurrentSplit) {
            return@LaunchedEffect
        }
        // A negative offset stops the item that many pixels lower, below the sticky header: 56dp
        // at density 2 gives -112px.
        listState.animateScrollToItem(index = indexOfCurrentSplit, scrollOffset = -stickyHeaderHeightPx)
    }
}
