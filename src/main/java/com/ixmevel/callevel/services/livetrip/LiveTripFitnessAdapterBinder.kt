/*
 * Lets a caller attach the Google Fit adapter used for a live trip.
 */
package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.trips.googleFit.GoogleFitnessAdapter

interface LiveTripFitnessAdapterBinder {
    fun bindFitnessAdapter(fitnessAdapter: GoogleFitnessAdapter)
}
