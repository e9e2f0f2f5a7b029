/*
 * Maps a join-status string, matched case-insensitively, and a status value to a
 * RunningGroupJoinStatus; only JOINED and REMOVED keep the value.
 */
package com.ixmevel.callevel.runningGroups.data.typeConverters

import com.ixmevel.callevel.runningGroups.domain.RunningGroupJoinStatus
import java.util.Locale

class RunningGroupJoinStatusTypeConverter {

    fun getJoinStatus(joinStatus: String, statusValue: Long): RunningGroupJoinStatus {
        return when (joinStatus.lowercase(Locale.ROOT)) {
            "none" -> RunningGroupJoinStatus.NONE
            "joined" -> RunningGroupJoinStatus.JOINED(statusValue)
            "blocked" -> RunningGroupJoinStatus.BLOCKED
            else -> RunningGroupJoinStatus.REMOVED(statusValue)
        }
    }
}
