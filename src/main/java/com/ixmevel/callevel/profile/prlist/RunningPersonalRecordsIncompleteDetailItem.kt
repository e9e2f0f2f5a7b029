/*
 * Data for a personal-record grid cell shown dimmed, with a not-yet string in place of a stat.
 */
package com.ixmevel.callevel.profile.prlist

import com.ixmevel.callevel.raceRecords.RaceRecordType

data class RunningPersonalRecordsIncompleteDetailItem(
    val icon: Int,
    val statType: String,
    override val raceRecordType: RaceRecordType,
    override val analyticsCellName: String
): RunningPersonalRecordsListItem()
