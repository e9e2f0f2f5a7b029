/*
 * Declares the closed set of events a running-group members list can emit, each carrying only the
 * user id or group uuid and name it needs; because the class is sealed, a `when` over it can be
 * exhaustive.
 */
package com.ixmevel.callevel.runningGroups.ui.group

sealed class RunningGroupsMembersListViewEvent {
    data class MemberCellClicked(val userId: Int) : RunningGroupsMembersListViewEvent()
    data class MemberCellLongClicked(val userId: Int) : RunningGroupsMembersListViewEvent()
    data class BlockUserBSClicked(val userId: Int) : RunningGroupsMembersListViewEvent()
    data class BlockUserConfirmed(val groupUuid: String, val groupName: String, val userId: Int) : RunningGroupsMembersListViewEvent()
    data class BlockUserCancelled(val groupUuid: String, val groupName: String) : RunningGroupsMembersListViewEvent()
    data class OnResume(val groupUuid: String): RunningGroupsMembersListViewEvent()
    /**
     * OnDestroy carries no data, so it is a single object instead of a data class.
     */
    object OnDestroy: RunningGroupsMembersListViewEvent()
}
