package com.ixmevel.callevel.runninggroups.features.events.domain

import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventTime

/**
 * The RunningGroupsEventTime of the runninggroups part, under the name these screens use.
 */
typealias EventTime = RunningGroupsEventTime
