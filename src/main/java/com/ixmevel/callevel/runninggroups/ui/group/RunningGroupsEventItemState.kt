/*
 * Data for one event card: event and group UUIDs, name, time as a Long, header image URL,
 * attending state, and the group's access level.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel

data class RunningGroupsEventItemState(
    val uuid: String,
    val groupUuid: String,
    val name: String,
    val time: Long,
    val headerImgUrl: String,
    val attendingStatus: RunningGroupsEventAttendingState,
    val groupAccessLevel: RunningGroupsAccessLevel
)
