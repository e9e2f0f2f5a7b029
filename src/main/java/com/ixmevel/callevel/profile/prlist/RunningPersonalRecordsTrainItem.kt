/*
 * Data for a dimmed personal-record cell that shows a train button in place of a value and date.
 */
package com.ixmevel.callevel.profile.prlist

import com.ixmevel.callevel.raceRecords.RaceRecordType

data class RunningPersonalRecordsTrainItem(
    val icon: Int,
    val statType: String,
    override val raceRecordType: RaceRecordType,
    override val analyticsCellName: String
): RunningPersonalRecordsListItem()
