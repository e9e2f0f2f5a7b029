/*
 * Lists the member group screen's view events: a resume, a join click and a leave click, each
 * carrying the uuid of the group it concerns.
 */
package com.ixmevel.callevel.runningGroups.ui.group

sealed class RunningGroupsGroupUserViewEvent: BaseRunningGroupsGroupViewEvent() {
    data class OnResume(val groupUuid: String) : RunningGroupsGroupUserViewEvent()
    data class JoinButtonClicked(val groupUuid: String) : RunningGroupsGroupUserViewEvent()
    data class LeaveGroupClicked(val groupUuid: String) : RunningGroupsGroupUserViewEvent()
}
