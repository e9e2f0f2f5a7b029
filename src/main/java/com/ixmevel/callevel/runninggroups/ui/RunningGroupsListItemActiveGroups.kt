/*
 * Wraps one running group as an entry in the running groups list.
 */
package com.ixmevel.callevel.runningGroups.ui

import com.ixmevel.callevel.runningGroups.domain.RunningGroup

data class RunningGroupsListItemActiveGroups(val runningGroup: RunningGroup) : RunningGroupsListItem(RunningGroupsItemType.ACTIVE_GROUP)
