package com.ixmevel.callevel.runninggroups.features.events.domain

import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventAttendingList

/**
 * The RunningGroupsEventAttendingList of the runninggroups part, under the name these screens use.
 */
typealias EventAttendingList = RunningGroupsEventAttendingList
