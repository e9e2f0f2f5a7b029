package com.ixmevel.callevel.me.profile.prlist

import com.ixmevel.callevel.raceRecords.RaceRecordType

/**
 * A data class to represent the data for an incomplete detail item in the
 * personal running records feature
 *
 * @property icon the drawable resource for the badge icon associated with the PR type
 * @property statType the type of the PR being displayed (ex. 5KM)
 */
data class RunningPersonalRecordsIncompleteDetailItem(
    val icon: Int,
    val statType: String,
    override val raceRecordType: RaceRecordType,
    override val analyticsCellName: String
) : RunningPersonalRecordsListItem()
