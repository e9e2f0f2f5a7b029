/*
 * Declares how to start and bind to the live-trip service and how to recover the
 * TripPropertyHolder from a start intent, which may be null.
 */
package com.ixmevel.callevel.services.livetrip

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection

interface LiveTripServiceStarterType {
    fun startLiveTripService(context: Context, tripPropertyHolder: TripPropertyHolder)
    fun bindToLiveTripService(context: Context, serviceConnection: ServiceConnection): Boolean
    fun extractTripPropertyHolderFromIntent(intent: Intent?): TripPropertyHolder?
}
