package com.ixmevel.callevel.runninggroups.features.groups.repository

import com.ixmevel.callevel.runningGroups.service.RunningGroupsProvider

/**
 * The RunningGroupsProvider of the runninggroups part, under the name these screens use.
 */
typealias RGProvider = RunningGroupsProvider
