package com.ixmevel.callevel.runninggroups.features.events.domain

import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventLevel

/**
 * The RunningGroupsEventLevel of the runninggroups part, under the name these screens use.
 */
typealias EventLevel = RunningGroupsEventLevel
