/*
 * Events the view model sends to the view: the fetch result (either the event items or an error),
 * navigation to event details with the group id, event id and access level, a join success, and a
 * prompt to show the join dialog.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsEventItemState

/**
 * Sealed class to model "events" sent from the viewModel
 * to the view
 */
sealed class RunningGroupEventListViewModelEvent {
    data class OnFetchEventsSuccess(val events: List<RunningGroupsEventItemState>) : RunningGroupEventListViewModelEvent()
    object OnFetchEventsError : RunningGroupEventListViewModelEvent()
    /**
     * Unlike the view's EventCardClicked, this also carries the group id.
     */
    data class OpenEventDetailsScreen(
        val groupUuid: String,
        val eventUuid: String,
        val groupsAccessLevel: RunningGroupsAccessLevel
    ) : RunningGroupEventListViewModelEvent()
    object JoinGroupSuccess : RunningGroupEventListViewModelEvent()
    object ShowJoinGroupDialog : RunningGroupEventListViewModelEvent()
}
