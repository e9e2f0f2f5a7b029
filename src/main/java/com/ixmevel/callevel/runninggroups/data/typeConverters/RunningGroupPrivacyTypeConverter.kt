/*
 * Maps a privacy string to RunningGroupPrivacyInfo, defaulting to PRIVATE.
 */
package com.ixmevel.callevel.runningGroups.data.typeConverters

import com.ixmevel.callevel.runningGroups.domain.RunningGroupPrivacyInfo

class RunningGroupPrivacyTypeConverter {

    fun fromString(value: String): RunningGroupPrivacyInfo {
        // Only "public", in any letter case, yields PUBLIC; every other value, even an unknown
        // one, is treated as private.
        return when (value.lowercase()) {
            "public" ->  RunningGroupPrivacyInfo.PUBLIC
            else -> RunningGroupPrivacyInfo.PRIVATE
        }
    }

}
