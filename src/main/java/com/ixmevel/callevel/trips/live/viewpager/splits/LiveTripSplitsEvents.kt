package com.ixmevel.callevel.trips.live.viewpager.splits

/**
 * Events between the live splits screen and [LiveTripSplitsViewModel].
 */
sealed class LiveTripSplitsEvents {
    /**
     * Inputs sent from the splits view to its view model.
     */
    sealed class View : LiveTripSplitsEvents() {
        data object Resumed : View()
        data class SpeedPaceToggleChanged(val isSpeedMode: Boolean) : View()
        data object ScreenClicked : View()
    }
}
