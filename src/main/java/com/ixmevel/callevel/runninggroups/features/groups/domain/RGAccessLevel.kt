package com.ixmevel.callevel.runninggroups.features.groups.domain

import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel

/**
 * The RunningGroupsAccessLevel of the runninggroups part, under the name these screens use.
 */
typealias RGAccessLevel = RunningGroupsAccessLevel
