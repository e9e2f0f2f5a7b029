package com.ixmevel.callevel.runninggroups.features.events.repository

import com.ixmevel.callevel.runningGroups.service.RunningGroupsEventProvider

/**
 * The RunningGroupsEventProvider of the runninggroups part, under the name these screens use.
 */
typealias EventProvider = RunningGroupsEventProvider
