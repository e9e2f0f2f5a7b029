/*
 * Launches the live trip screen with the given start-trip request options.
 */
package com.ixmevel.callevel.trips.starttrip

interface TripActivityStarter {
    fun startLiveTripActivity(startTripRequestOptions: StartTripRequestOptions)
}
