package com.ixmevel.callevel.runninggroups.features.events.domain

import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsEventItemState

/**
 * The RunningGroupsEventItemState of the runninggroups part, under the name these screens use.
 */
typealias EventItemState = RunningGroupsEventItemState
