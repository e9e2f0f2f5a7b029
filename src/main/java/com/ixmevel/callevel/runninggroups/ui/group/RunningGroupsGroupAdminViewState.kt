/*
 * Wraps the shared group view state as the admin screen's header state.
 */
package com.ixmevel.callevel.runningGroups.ui.group

data class RunningGroupsGroupAdminViewState(
    val baseRunningGroupsGroupViewState: BaseRunningGroupsGroupViewState
)
