/*
 * Holds the data for one event in a group, including its attendance state.
 */
package com.ixmevel.callevel.runningGroups.ui.group

data class BaseRunningGroupsEventItemState(
    val uuid: String,
    val groupUuid: String,
    val name: String,
    val time: String,
    val location: String,
    val headerImgUrl: String,
    val attendingStatus: BaseRunningGroupsEventAttendingState,
)
