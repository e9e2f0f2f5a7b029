/*
 * Defines a closed set of event-list actions split into two sealed branches, View and ViewModel,
 * so that a when over either branch can be exhaustive without an else case.
 */
package com.ixmevel.callevel.runninggroups.features.events.ui.list

import com.ixmevel.callevel.runninggroups.features.events.domain.EventItemState
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGAccessLevel

sealed class EventListActions {

    sealed class View : EventListActions() {
        object OnCreate : View()
        data class EventCardClicked(val eventUuid: String, val groupsAccessLevel: RGAccessLevel) : View()
        object JoinButtonClickedFromModal : View()
    }

    sealed class ViewModel : EventListActions() {
        /**
         * Unlike EventCardClicked, this also carries groupUuid alongside the event id and access
         * level.
         */
        data class OpenEventDetailsScreen(
            val groupUuid: String,
            val eventUuid: String,
            val groupsAccessLevel: RGAccessLevel
        ) : ViewModel()
        data class OnFetchEventsSuccess(val events: List<EventItemState>) : ViewModel()
        object ShowJoinGroupDialog : ViewModel()
        object JoinGroupSuccess : ViewModel()
        object OnFetchEventsError : ViewModel()
    }
}
