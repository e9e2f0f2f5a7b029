package com.ixmevel.callevel.ui

/**
 * How an [ActionCell] presents itself: DISCLOSURE shows the forward arrow of a cell that opens
 * something, DISPLAY only shows its texts and takes no taps.
 */
enum class ActionCellMode {
    DISPLAY,
    DISCLOSURE,
}
