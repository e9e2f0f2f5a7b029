/*
 * Flags a trip as abnormally slow when its average speed is below a remotely configured threshold
 * in meters per second, otherwise returns null.
 */
package com.ixmevel.callevel.trips.analyzer

import com.ixmevel.callevel.core.remoteValue.RemoteValueProvider
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.model.TripAnalyzerIssue

class TripSlowPaceAnalyzer(
    private val remoteConfigProvider: RemoteValueProvider
) : TripAnalyzer {

    override fun analyze(trip: Trip): TripAnalyzerIssue? {
        val abnormallyLowValue = remoteConfigProvider.getDouble("badTrip_abnormallySlowSpeed_metersPerSecond")
        // The comparison is strict, so a speed exactly equal to the threshold is not flagged.
        return if (trip.averageSpeed < abnormallyLowValue) TripAnalyzerIssue.AbnormallySlow(trip.averageSpeed) else null
    }
}
