/*
 * Results sent to the preview view: a built view state, a request to edit carrying the group's
 * identity, or the uuid of the group whose event was created.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

sealed class RunningGroupsEventPreviewViewModelEvent {
    data class FetchedViewState(val state: RunningGroupsEventPreviewViewState) : RunningGroupsEventPreviewViewModelEvent()
    data class ChangesNeeded(val groupUuid: String, val groupName: String, val groupLogo: String?) : RunningGroupsEventPreviewViewModelEvent()
    data class CreatedEvent(val groupUuid: String) : RunningGroupsEventPreviewViewModelEvent()
}
