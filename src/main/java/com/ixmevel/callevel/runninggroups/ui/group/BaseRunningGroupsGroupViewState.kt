/*
 * Holds the group screen state, which here is just the group's RunningGroupInfo.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.runningGroups.domain.RunningGroupInfo

data class BaseRunningGroupsGroupViewState(
    val groupInfo: RunningGroupInfo,
)
