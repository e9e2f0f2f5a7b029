/*
 * Event carrying a fetched race record together with its trip, which may be null.
 */
package com.ixmevel.callevel.me.profile.prlist

import com.ixmevel.callevel.raceRecords.RaceRecord
import com.ixmevel.callevel.trips.model.Trip

internal data class FetchedPersonalRunningRaceRecord(
    val raceRecord: RaceRecord,
    val trip: Trip?
) : PersonalRecordListViewModelEvent()
