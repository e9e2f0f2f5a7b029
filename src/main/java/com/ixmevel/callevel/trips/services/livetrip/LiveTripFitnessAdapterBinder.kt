/*
 * Lets a caller hand a Google Fit adapter to a live-trip component.
 */
package com.ixmevel.callevel.trips.services.livetrip

import com.ixmevel.callevel.trips.googleFit.GoogleFitnessAdapter

interface LiveTripFitnessAdapterBinder {
    fun bindFitnessAdapter(fitnessAdapter: GoogleFitnessAdapter)
}
