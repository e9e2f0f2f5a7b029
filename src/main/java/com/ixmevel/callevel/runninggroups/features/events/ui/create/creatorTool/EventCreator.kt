package com.ixmevel.callevel.runninggroups.features.events.ui.create.creatorTool

import com.ixmevel.callevel.runningGroups.creators.RunningGroupsEventCreator

/**
 * The RunningGroupsEventCreator of the runninggroups part, under the name these screens use.
 */
typealias EventCreator = RunningGroupsEventCreator
