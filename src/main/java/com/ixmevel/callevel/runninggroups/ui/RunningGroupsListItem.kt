/*
 * Models the rows of a running-groups list as a closed set: content rows that wrap a running group
 * or a challenge, and header rows with no data, each tagged with an item type.
 */
package com.ixmevel.callevel.runningGroups.ui

import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.runningGroups.domain.RunningGroup

/**
 * Each subclass fixes type in its constructor call, so callers can branch on it without checking
 * the concrete class.
 */
sealed class RunningGroupsListItem(val type: RunningGroupsItemType) {
    data class RunningGroupsListItemActiveGroups(val runningGroup: RunningGroup) :
        RunningGroupsListItem(type = RunningGroupsItemType.ACTIVE_GROUP)

    data class RunningGroupsListItemChallenges(val challenge: Challenge) :
        RunningGroupsListItem(type = RunningGroupsItemType.ACTIVE_GROUP)

    data class RunningGroupsListItemNearByGroups(val runningGroup: RunningGroup) :
        RunningGroupsListItem(type = RunningGroupsItemType.ACTIVE_GROUP)

    /**
     * Headers are singleton objects, so every use of a given header is the same instance.
     */
    object NearByGroupsHeader : RunningGroupsListItem(type = RunningGroupsItemType.HEADER)
    object ActiveGroupsHeader : RunningGroupsListItem(type = RunningGroupsItemType.HEADER)
    object AvailableGroupsHeader : RunningGroupsListItem(type = RunningGroupsItemType.HEADER)
}
