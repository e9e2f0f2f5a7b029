/*
 * Declares the sealed set of outcomes sent in reply to input events, so a `when` over them can be
 * exhaustive. Results with data wrap a RunningGroupsEventViewState, a Bundle, a RunningGroupEvent,
 * identifiers with a name, a Uri or an email. Failures and prompts without a payload are singleton
 * objects.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import android.net.Uri
import android.os.Bundle

import com.ixmevel.callevel.runningGroups.domain.RunningGroupEvent

sealed class RunningGroupsEventViewModelEvent() {
    data class FetchedEventViewState(val state: RunningGroupsEventViewState) : RunningGroupsEventViewModelEvent()
    /**
     * Carries a whole RunningGroupsEventViewState, the same type FetchedEventViewState holds, not
     * a partial change.
     */
    data class EventStatusUpdated(val updatedState: RunningGroupsEventViewState) : RunningGroupsEventViewModelEvent()
    object EventStatusUpdateFailure : RunningGroupsEventViewModelEvent()
    object DeleteEventSuccess : RunningGroupsEventViewModelEvent()
    /**
     * Unlike EventStatusUpdateFailure and FetchEventFailure, this failure carries a
     * DeleteEventErrors value, so handlers can tell causes apart.
     */
    data class DeleteEventFailure(val errorType: DeleteEventErrors) : RunningGroupsEventViewModelEvent()
    data class OpenBottomSheet(val bundle: Bundle) : RunningGroupsEventViewModelEvent()
    data class EditEvent(val event: RunningGroupEvent) : RunningGroupsEventViewModelEvent()
    object DeleteEvent : RunningGroupsEventViewModelEvent()
    /**
     * Adds the event name to the two UUIDs that the input events carry.
     */
    data class ShareEvent(val groupUuid: String, val eventUuid: String, val eventName: String) : RunningGroupsEventViewModelEvent()
    object FetchEventFailure : RunningGroupsEventViewModelEvent()
    data class PromptForNavigationApp(val address: Uri) : RunningGroupsEventViewModelEvent()
    data class CopyEmailAddressToClipboard(val email: String) : RunningGroupsEventViewModelEvent()
    object HasAccessToAttendeeList : RunningGroupsEventViewModelEvent()
    object LeaveEventConfirmation : RunningGroupsEventViewModelEvent()
}
