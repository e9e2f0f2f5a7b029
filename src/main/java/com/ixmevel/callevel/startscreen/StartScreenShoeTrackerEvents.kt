/*
 * Defines a closed set of events for the start-screen shoe tracker, split into two nested sealed
 * groups so a when over either group can be exhaustive.
 */
package com.ixmevel.callevel.startscreen

import com.ixmevel.callevel.trips.model.ActivityType

sealed class StartScreenShoeTrackerEvents {
    /**
     * Events in this group are named after UI actions such as refreshes, shoe changes and trip
     * start. SetTemporaryShoe accepts a null id, while OnShoeChanged requires one.
     */
    sealed class View: StartScreenShoeTrackerEvents() {
        data class OnUiRefreshed(val activityType: ActivityType?) : View()
        data class SetTemporaryShoe(val shoeId: String?): View()
        data object ResetTemporaryShoe: View()
        data class OnShoeChanged(val shoeId: String): View()
        data object OnTripStarted: View()
    }
    /**
     * Results of a shoe lookup: the found shoe data, or an error.
     */
    sealed class ViewModel: StartScreenShoeTrackerEvents() {
        data class OnShoeFound(val shoe: StartScreenShoeTrackerViewModel.ShoeData): ViewModel()
        data object OnShoeFoundError: ViewModel()
    }
}
