/*
 * Supplies a race record's trips by delegating to the record's own database query, passing along
 * the Context this wrapper holds.
 */
package com.ixmevel.callevel.profile.prlist

import android.content.Context

import com.ixmevel.callevel.raceRecords.RaceRecord
import com.ixmevel.callevel.trips.model.Trip

import io.reactivex.Single

class RaceRecordTripProviderContextWrapper(private val context: Context)
    : RaceRecordTripsProvider {
    override fun getTrips(raceRecord: RaceRecord): Single<List<Trip>> {
        return raceRecord.getDbTripsObservable(context)
    }
}
