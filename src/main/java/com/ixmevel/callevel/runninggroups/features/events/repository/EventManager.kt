package com.ixmevel.callevel.runninggroups.features.events.repository

import com.ixmevel.callevel.runningGroups.service.RunningGroupsEventManager

/**
 * The RunningGroupsEventManager of the runninggroups part, under the name these screens use.
 */
typealias EventManager = RunningGroupsEventManager
