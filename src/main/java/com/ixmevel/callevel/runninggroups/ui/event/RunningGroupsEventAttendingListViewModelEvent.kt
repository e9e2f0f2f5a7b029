/*
 * Defines what the attending-list view model emits: the grouped, sorted attendee lists.
 */
package com.ixmevel.callevel.runningGroups.ui.event

sealed class RunningGroupsEventAttendingListViewModelEvent {
    data class AttendingListRetrieved(val adminManagers: List<RunningGroupsEventAttendingListMember>, val members: List<RunningGroupsEventAttendingListMember>) : RunningGroupsEventAttendingListViewModelEvent()
}
