/*
 * Defines the results the group user view model emits: loaded group and event states, a load
 * failure, and the success or failure of joining or leaving a group.
 */
package com.ixmevel.callevel.runningGroups.ui.group

sealed class RunningGroupsGroupUserViewModelEvent : BaseRunningGroupsGroupViewModelEvent() {
    data class FetchedGroupViewState(val state: RunningGroupsGroupUserViewState) :
        RunningGroupsGroupUserViewModelEvent()

    object FetchedGroupViewStateError : RunningGroupsGroupUserViewModelEvent()

    data class FetchedGroupEventsState(val state: List<BaseRunningGroupsEventItemState>) :
        RunningGroupsGroupUserViewModelEvent()

    /**
     * Holds the member count and recent member image URLs from the group reload after the join.
     */
    data class JoinGroupSuccess(val numMembers: Int, val membersImgUrls: List<String>) :
        RunningGroupsGroupUserViewModelEvent()

    /**
     * Carries no detail, because an enrollment error and a reload error are not told apart.
     */
    object JoinGroupFailure :
        RunningGroupsGroupUserViewModelEvent()

    data class LeaveGroupSuccess(val numMembers: Int, val membersImgUrls: List<String>) :
        RunningGroupsGroupUserViewModelEvent()

    object LeaveGroupFailure :
        RunningGroupsGroupUserViewModelEvent()
}
