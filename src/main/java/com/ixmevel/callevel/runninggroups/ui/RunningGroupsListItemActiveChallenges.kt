/*
 * Wraps one challenge as an entry in the running groups list.
 */
package com.ixmevel.callevel.runningGroups.ui

import com.ixmevel.callevel.challenges.RKBaseChallenge

data class RunningGroupsListItemActiveChallenges(val challenge: RKBaseChallenge) : RunningGroupsListItem(RunningGroupsItemType.ACTIVE_GROUP)
