/*
 * Sealed hierarchy of shoe tracker events in two branches, View and ViewModel, so an exhaustive
 * when over either branch must handle each of its cases.
 */
package com.ixmevel.callevel.startscreen.shoetracker

import com.ixmevel.callevel.trips.model.ActivityType

sealed class StartScreenShoeTrackerEvents {
    sealed class View: StartScreenShoeTrackerEvents() {
        data class OnUiRefreshed(val activityType: ActivityType?): View()
        /**
         * The shoeId may be null here, unlike in OnShoeChanged.
         */
        data class SetTemporaryShoe(val shoeId: String?): View()
        data object ResetTemporaryShoe : View()
        data object OnTripStarted: View()
        data class OnShoeChanged(val shoeId: String) : View()
    }

    sealed class ViewModel : StartScreenShoeTrackerEvents() {
        data class OnShoeFound(val shoe: StartScreenShoeTrackerViewModel.ShoeData) : ViewModel()

        data object OnShoeFoundError : ViewModel()
    }
}
