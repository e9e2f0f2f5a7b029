/*
 * Exposes the bound Google Fit adapter, or null when none is bound.
 */
package com.ixmevel.callevel.trips.services.livetrip

import com.ixmevel.callevel.trips.googleFit.GoogleFitnessAdapter

interface LiveTripFitnessAdapterProvider {
    val googleFitnessAdapter: GoogleFitnessAdapter?
}
