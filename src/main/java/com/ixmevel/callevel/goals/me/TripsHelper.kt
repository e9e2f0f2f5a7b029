package com.ixmevel.callevel.goals.me

import com.ixmevel.callevel.trips.model.Trip

/**
 * Trip list helpers of the goal insight strategies.
 */
class TripsHelper {
    /**
     * The trips in start-time order, oldest first.
     */
    fun sortTripsByDate(trips: List<Trip>): List<Trip> = trips.sortedBy { it.startTime }
}
