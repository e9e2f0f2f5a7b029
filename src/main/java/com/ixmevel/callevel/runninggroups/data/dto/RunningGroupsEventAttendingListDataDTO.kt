/*
 * Holds an event's attendee list plus an attendee count carried as its own field.
 */
package com.ixmevel.callevel.runningGroups.data.dto

data class RunningGroupsEventAttendingListDataDTO(
    val attendees: List<RunningGroupsMemberDTO>,
    val numAttendees: Int
)
