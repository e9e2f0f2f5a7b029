package com.ixmevel.callevel.runninggroups.features.events.domain

import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventTerrain

/**
 * The RunningGroupsEventTerrain of the runninggroups part, under the name these screens use.
 */
typealias EventTerrain = RunningGroupsEventTerrain
