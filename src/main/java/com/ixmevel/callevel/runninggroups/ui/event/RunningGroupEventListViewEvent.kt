package com.ixmevel.callevel.runningGroups.ui.event

import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel

/**
 * Sealed class to model events emitted by the view.
 * E.g. events that the viewModel will receive when user clicks some item
 */
sealed class RunningGroupEventListViewEvent {
    object OnCreate : RunningGroupEventListViewEvent()
    /**
     * Unlike OpenEventDetailsScreen, this carries no group UUID, only the event and access level.
     */
    data class EventCardClicked(
        val eventUuid: String,
        val groupsAccessLevel: RunningGroupsAccessLevel
    ) : RunningGroupEventListViewEvent()
    /**
     * Join tapped inside the modal, as opposed to a tap on an event card.
     */
    object JoinButtonClickedFromModal : RunningGroupEventListViewEvent()
}
