/*
 * Events sent from the attending list screen: resume carries group and event identifiers, and
 * destroy carries no data.
 */
package com.ixmevel.callevel.runningGroups.ui.event

sealed class RunningGroupsEventAttendingListViewEvent {
    data class OnResume(val groupUuid: String, val eventUuid: String) :
        RunningGroupsEventAttendingListViewEvent()
    object OnDestroy : RunningGroupsEventAttendingListViewEvent()
}
