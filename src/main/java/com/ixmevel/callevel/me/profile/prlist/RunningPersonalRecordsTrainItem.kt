package com.ixmevel.callevel.me.profile.prlist

import com.ixmevel.callevel.raceRecords.RaceRecordType

/**
 * A data class to represent the data for a train item in the
 * personal running records feature
 *
 * @property icon the drawable resource for the badge icon associated with the PR type
 * @property statType the type of the PR being displayed (ex. 5KM)
 * @property raceRecordType the RaceRecordType that differentiates the personal record being referenced.
 * @property analyticsCellName the cell name reported to analytics
 */
data class RunningPersonalRecordsTrainItem(
    val icon: Int,
    val statType: String,
    override val raceRecordType: RaceRecordType,
    override val analyticsCellName: String
) : RunningPersonalRecordsListItem()
