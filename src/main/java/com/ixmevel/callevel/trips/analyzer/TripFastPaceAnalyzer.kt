/*
 * Flags a trip as abnormally fast when its average speed exceeds a remotely configured threshold
 * in meters per second, otherwise returns null.
 */
package com.ixmevel.callevel.trips.analyzer

import com.ixmevel.callevel.core.remoteValue.RemoteValueProvider
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.model.TripAnalyzerIssue

class TripFastPaceAnalyzer(
    private val remoteConfigProvider: RemoteValueProvider
) : TripAnalyzer {

    override fun analyze(trip: Trip): TripAnalyzerIssue? {
        val abnormallyHighValue = remoteConfigProvider.getDouble("badTrip_abnormallyFastSpeed_metersPerSecond")
        // The comparison is strict, so a speed exactly equal to the threshold is not flagged.
        return if (trip.averageSpeed > abnormallyHighValue) TripAnalyzerIssue.AbnormallyFast(trip.averageSpeed) else null
    }
}
