package com.ixmevel.callevel.runninggroups.features.groups.domain

import com.ixmevel.callevel.runningGroups.domain.RunningGroupAboutInfo

/**
 * The RunningGroupAboutInfo of the runninggroups part, under the name these screens use.
 */
typealias RGAboutInfo = RunningGroupAboutInfo
