@file:JvmName("RaceRecordTypeKt")

package com.ixmevel.callevel.raceRecords

/**
 * Position of the record type when record types are sorted for display.
 */
val RaceRecordType.uiSortOrder: Int
    get() {
        // The when has no else, so a new RaceRecordType will not compile until it gets a position
        // here.
        return when (this) {
            RaceRecordType.DISTANCE -> 0
            RaceRecordType.ELEVATION -> 1
            RaceRecordType.FIVE_K -> 2
            RaceRecordType.TEN_K -> 3
            RaceRecordType.HALF_MARATHON -> 4
            RaceRecordType.MARATHON -> 5
        }
    }
