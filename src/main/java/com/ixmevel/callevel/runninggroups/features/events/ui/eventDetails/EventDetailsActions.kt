/*
 * Defines a closed set of event-details actions in two sealed branches, ViewModel and View, so a
 * `when` over either branch can be checked for exhaustiveness. Cases with no payload are singleton
 * objects, while cases carrying identifiers, a Uri, a Bundle, an Event or view state are data
 * classes with value equality.
 */
package com.ixmevel.callevel.runninggroups.features.events.ui.eventDetails

import android.net.Uri
import android.os.Bundle

import com.ixmevel.callevel.runninggroups.features.events.domain.Event

sealed class EventDetailsActions {
    sealed class ViewModel : EventDetailsActions() {
        data class FetchedEventViewState(val state: EventViewState) : ViewModel()
        object FetchEventFailure : ViewModel()
        data class PromptForNavigationApp(val address: Uri) : ViewModel()
        data class OpenBottomSheet(val bundle: Bundle) : ViewModel()
        object DeleteEvent : ViewModel()
        data class EditEvent(val event: Event) : ViewModel()
        data class EventStatusUpdated(val updatedState: EventViewState) : ViewModel()
        object EventStatusUpdateFailure : ViewModel()
        object LeaveEventConfirmation : ViewModel()
        object DeleteEventSuccess : ViewModel()
        object DeleteEventFailure : ViewModel()
        /**
         * All three fields are Strings, so swapping them in positional construction still
         * compiles.
         */
        data class ShareEvent(val groupUuid: String, val eventUuid: String, val eventName: String) :
            ViewModel()

        object HasAccessToAttendeeList : ViewModel()

        data class CopyEmailAddressToClipboard(val email: String) : ViewModel()
    }

    sealed class View : EventDetailsActions() {
        /**
         * Group identifier comes before event identifier here, as in RsvpButtonClicked and
         * LeaveEventConfirmedClick, and mixing up the two Strings would not be caught by the
         * compiler.
         */
        data class OnResume(val groupUuid: String, val eventUuid: String) : View()
        data class LocationCellClicked(val address: Uri) : View()
        object BottomSheetClicked : View()
        object EditEventBSItemClicked : View()
        object DeleteEventBSItemClicked : View()
        object DeleteEventConfirmButtonClicked : View()
        object DeleteEventCancelButtonClicked : View()
        data class RsvpButtonClicked(val groupUuid: String, val eventUuid: String) : View()
        object ShareEventBSItemClicked : View()
        /**
         * This is the only action whose payload is a Boolean.
         */
        data class AttendeeListClicked(val hasAttendees: Boolean) : View()

        data class LeaveEventConfirmedClick(val groupUuid: String, val eventUuid: String) : View()

        data class ContactCellClicked(val email: String) : View()
    }
}
