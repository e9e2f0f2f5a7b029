/*
 * Admin-side group view events, each a data class that carries the value its handler needs.
 */
package com.ixmevel.callevel.runningGroups.ui.group

sealed class RunningGroupsGroupAdminViewEvent : BaseRunningGroupsGroupViewEvent() {
    data class OnResume(val groupUuid: String) : RunningGroupsGroupAdminViewEvent()
    /**
     * Because groupUuid is private, callers cannot read it, but it still counts in equals,
     * hashCode and toString.
     */
    data class OnCreateEvent(private val groupUuid: String) : RunningGroupsGroupAdminViewEvent()
    data class OnClickEmailCell(
        val emailAddress: String,
    ) : RunningGroupsGroupAdminViewEvent()
}
