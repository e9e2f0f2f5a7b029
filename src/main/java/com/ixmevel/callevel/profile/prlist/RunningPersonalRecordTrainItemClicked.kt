/*
 * View event carrying the race-record type of a clicked train item.
 */
package com.ixmevel.callevel.profile.prlist

import com.ixmevel.callevel.raceRecords.RaceRecordType

data class RunningPersonalRecordTrainItemClicked(
    val raceRecordType: RaceRecordType
) : PersonalRecordListViewEvent()
