/*
 * Adapts the static RaceRecordsManager lookup to the RaceRecordRankProvider interface, so the
 * post-trip modal handler can be given a provider instance.
 */
package com.ixmevel.callevel.trips.completetrip.modals.celebration

import com.ixmevel.callevel.database.managers.RaceRecordsManager
import com.ixmevel.callevel.preference.RaceRecordsStorage
import com.ixmevel.callevel.raceRecords.RaceRecordRank
import com.ixmevel.callevel.trips.model.Trip

/**
 * Wrapper for static class [RaceRecordsManager].
 */
internal class RaceRecordsManagerWrapper(
    private val raceRecordsStorage: RaceRecordsStorage
) : RaceRecordRankProvider {

    override fun getRecordsForNewTrip(trip: Trip): List<RaceRecordRank> {
        // Passes the injected storage on each call.
        return RaceRecordsManager.getRecordsForNewTrip(raceRecordsStorage, trip)
    }
}
