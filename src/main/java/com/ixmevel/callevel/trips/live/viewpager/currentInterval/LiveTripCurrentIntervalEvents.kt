package com.ixmevel.callevel.trips.live.viewpager.currentInterval

/**
 * UI events for the current interval slide in the live trip ViewPager.
 */
open class LiveTripCurrentIntervalEvents {

    sealed class View : LiveTripCurrentIntervalEvents(){
        /**
         * Event fired when the user taps anywhere on the current interval screen.
         */
        data object ScreenClicked : View()
        /**
         * Carries the mode chosen by the toggle: true for speed, false for pace.
         */
        data class SpeedPaceToggleChanged(val isSpeedMode: Boolean) : View()
    }
}
