package com.ixmevel.callevel.runninggroups.features.events.domain

import com.ixmevel.callevel.runningGroups.ui.event.RunningGroupsEventAttendingListMember

/**
 * The RunningGroupsEventAttendingListMember of the runninggroups part, under the name these screens use.
 */
typealias EventAttendingListMember = RunningGroupsEventAttendingListMember
