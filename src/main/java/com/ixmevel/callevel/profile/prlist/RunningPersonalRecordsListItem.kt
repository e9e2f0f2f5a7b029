package com.ixmevel.callevel.profile.prlist

import com.ixmevel.callevel.raceRecords.RaceRecordType

/**
 * Each [RunningPersonalRecordsListItem] has a [raceRecordType] and an [analyticsCellName] that tell
 * which type of RunningPersonalRecordsListItem it is and which analytics cell name belongs to it.
 */
sealed class RunningPersonalRecordsListItem {
    /**
     * Every subclass must supply both, so callers can read them without checking which subclass
     * they hold.
     */
    abstract val raceRecordType: RaceRecordType
    abstract val analyticsCellName: String
}
