package com.ixmevel.callevel.me.profile.prlist

import com.ixmevel.callevel.raceRecords.RaceRecordType

/**
 * A data class to represent the data for a detail item in the
 * personal running records feature
 *
 * @property icon the drawable resource for the badge icon associated with the PR type
 * @property statType the type of the PR being displayed (ex. 5KM)
 * @property date the date the PR was achieved
 * @property stat the stat value of the PR (ex. 25:34)
 * @property raceRecordType the RaceRecordType that diffentiates the personal record being referenced.
 */
data class RunningPersonalRecordsDetailItem(
    val icon: Int,
    val statType: String,
    val date: String,
    val stat: String,
    override val raceRecordType: RaceRecordType,
    override val analyticsCellName: String,
    val hasAssociatedCta: Boolean
) : RunningPersonalRecordsListItem()
