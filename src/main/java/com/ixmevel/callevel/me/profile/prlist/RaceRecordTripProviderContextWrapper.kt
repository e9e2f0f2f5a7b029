package com.ixmevel.callevel.me.profile.prlist

import android.content.Context
import com.ixmevel.callevel.raceRecords.RaceRecord
import com.ixmevel.callevel.trips.model.Trip
import io.reactivex.Single

/**
 * Default implementation of the race record's trip provider that wraps the getDbTripsObservable()
 * method and allows "injecting" it through the context
 */
class RaceRecordTripProviderContextWrapper(private val context: Context) : RaceRecordTripsProvider {

    /**
     * Passes the context held for this wrapper's whole lifetime to every lookup.
     */
    override fun getTrips(raceRecord: RaceRecord): Single<List<Trip>> {
        return raceRecord.getDbTripsObservable(context)
    }
}
