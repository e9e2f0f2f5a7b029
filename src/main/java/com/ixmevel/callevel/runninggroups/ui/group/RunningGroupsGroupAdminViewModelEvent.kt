/*
 * Lists the events the admin view model publishes: the group header state, a fetch failure, the
 * list of upcoming event items, and a request to copy an email address to the clipboard.
 */
package com.ixmevel.callevel.runningGroups.ui.group

sealed class RunningGroupsGroupAdminViewModelEvent : BaseRunningGroupsGroupViewModelEvent() {
    data class FetchedGroupViewState(val state: RunningGroupsGroupAdminViewState) :
        RunningGroupsGroupAdminViewModelEvent()

    object FetchedGroupViewStateError : RunningGroupsGroupAdminViewModelEvent()

    data class FetchedGroupEventsState(val state: List<BaseRunningGroupsEventItemState>) :
        RunningGroupsGroupAdminViewModelEvent()

    data class CopyEmailAddressToClipboard(val emailAddress: String) : RunningGroupsGroupAdminViewModelEvent()
}
