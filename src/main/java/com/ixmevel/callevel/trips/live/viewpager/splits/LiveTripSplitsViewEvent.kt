/*
 * Signals the splits page sends: taps on average pace or elapsed time, and entering the foreground
 * or background.
 */
package com.ixmevel.callevel.trips.live.viewpager.splits

sealed class LiveTripSplitsViewEvent {
    data object AveragePaceClicked : LiveTripSplitsViewEvent()
    data object ElapsedTimeClicked : LiveTripSplitsViewEvent()
    data object ViewInForeground : LiveTripSplitsViewEvent()
    data object ViewInBackground : LiveTripSplitsViewEvent()
}
