/*
 * Gives access to the bound Google Fit adapter, or null when none is bound.
 */
package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.trips.googleFit.GoogleFitnessAdapter

interface LiveTripFitnessAdapterProvider {
    fun getGoogleFitnessAdapter(): GoogleFitnessAdapter?
}
