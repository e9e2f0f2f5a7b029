/*
 * View event for a click on a running record's train item, carrying its type.
 */
package com.ixmevel.callevel.me.profile.prlist

import com.ixmevel.callevel.raceRecords.RaceRecordType

internal data class RunningPersonalRecordTrainItemClicked(
    val raceRecordType: RaceRecordType
) : PersonalRecordListViewEvent()
