package com.ixmevel.callevel.me.profile.prlist

import com.ixmevel.callevel.raceRecords.RaceRecordType

/**
 * A sealed class to represent all possible items that can be found in the
 * personal running records feature
 */
sealed class RunningPersonalRecordsListItem {
    /**
     * Every item kind exposes these, so callers need no type check.
     */
    abstract val raceRecordType: RaceRecordType
    abstract val analyticsCellName: String
}
