/*
 * Abstracts loading the trips behind a race record, returned as one list.
 */
package com.ixmevel.callevel.me.profile.prlist

import com.ixmevel.callevel.raceRecords.RaceRecord
import com.ixmevel.callevel.trips.model.Trip
import io.reactivex.Single

interface RaceRecordTripsProvider {

    fun getTrips(raceRecord: RaceRecord): Single<List<Trip>>
}
