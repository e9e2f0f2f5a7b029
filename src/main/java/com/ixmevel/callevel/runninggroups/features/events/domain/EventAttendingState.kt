package com.ixmevel.callevel.runninggroups.features.events.domain

import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsEventAttendingState

/**
 * The RunningGroupsEventAttendingState of the runninggroups part, under the name these screens use.
 */
typealias EventAttendingState = RunningGroupsEventAttendingState
