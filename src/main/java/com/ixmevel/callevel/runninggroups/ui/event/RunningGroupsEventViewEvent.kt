/*
 * Declares a sealed set of input events for a running-group event screen, so a Kotlin `when` over
 * them can be exhaustive without an else branch. Cases that need context carry it as data-class
 * fields, such as group and event UUIDs, an address Uri, an email or an attendee flag. The others
 * are stateless singleton objects.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import android.net.Uri

sealed class RunningGroupsEventViewEvent {
    /**
     * Carries the group and event UUIDs that identify the event, the same pair as
     * RsvpButtonClicked and LeaveEventConfirmedClick.
     */
    data class OnResume(val groupUuid: String, val eventUuid: String) : RunningGroupsEventViewEvent()
    data class RsvpButtonClicked(val groupUuid: String, val eventUuid: String) : RunningGroupsEventViewEvent()
    object BottomSheetClicked : RunningGroupsEventViewEvent()
    object EditEventBSItemClicked : RunningGroupsEventViewEvent()
    object DeleteEventBSItemClicked : RunningGroupsEventViewEvent()
    object ShareEventBSItemClicked : RunningGroupsEventViewEvent()
    data class LocationCellClicked(val address: Uri) : RunningGroupsEventViewEvent()
    data class ContactCellClicked(val email: String) : RunningGroupsEventViewEvent()
    /**
     * Carries only a Boolean, so any handler gets whether attendees exist, not the attendee list
     * itself.
     */
    data class AttendeeListClicked(val hasAttendees: Boolean) : RunningGroupsEventViewEvent()
    data class LeaveEventConfirmedClick(val groupUuid: String, val eventUuid: String) : RunningGroupsEventViewEvent()
    object DeleteEventConfirmButtonClicked : RunningGroupsEventViewEvent()
    object DeleteEventCancelButtonClicked : RunningGroupsEventViewEvent()
}
