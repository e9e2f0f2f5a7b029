package com.ixmevel.callevel.streaks.ui.model

/**
 * Load state of one slice of the streak calendar (the tracked activities or the streak weeks).
 */
enum class CalendarSliceLoadState {
    Loading,
    Loaded,
    Error
}
