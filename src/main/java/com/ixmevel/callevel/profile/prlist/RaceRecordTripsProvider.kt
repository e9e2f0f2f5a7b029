/*
 * Abstracts how the trips behind a race record are loaded, delivered as one asynchronous result.
 */
package com.ixmevel.callevel.profile.prlist

import com.ixmevel.callevel.raceRecords.RaceRecord
import com.ixmevel.callevel.trips.model.Trip

import io.reactivex.Single

interface RaceRecordTripsProvider {
    fun getTrips(raceRecord: RaceRecord): Single<List<Trip>>
}
