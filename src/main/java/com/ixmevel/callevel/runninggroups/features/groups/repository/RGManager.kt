package com.ixmevel.callevel.runninggroups.features.groups.repository

import com.ixmevel.callevel.runningGroups.service.RunningGroupsManager

/**
 * The RunningGroupsManager of the runninggroups part, under the name these screens use.
 */
typealias RGManager = RunningGroupsManager
