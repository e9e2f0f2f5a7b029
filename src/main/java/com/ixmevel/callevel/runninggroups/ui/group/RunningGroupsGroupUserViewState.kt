/*
 * Pairs the base group view state with whether the user has joined.
 */
package com.ixmevel.callevel.runningGroups.ui.group

data class RunningGroupsGroupUserViewState(
    val baseRunningGroupsGroupViewState: BaseRunningGroupsGroupViewState,
    val hasJoined: Boolean
)
