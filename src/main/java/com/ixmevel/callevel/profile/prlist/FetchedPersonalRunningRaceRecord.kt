/*
 * View-model event carrying a fetched race record and its trip, which may be null.
 */
package com.ixmevel.callevel.profile.prlist

import com.ixmevel.callevel.raceRecords.RaceRecord
import com.ixmevel.callevel.trips.model.Trip

data class FetchedPersonalRunningRaceRecord(
    val raceRecord: RaceRecord,
    val trip: Trip?,
) : PersonalRecordListViewModelEvent()
