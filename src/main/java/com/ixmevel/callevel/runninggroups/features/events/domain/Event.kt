package com.ixmevel.callevel.runninggroups.features.events.domain

import com.ixmevel.callevel.runningGroups.domain.RunningGroupEvent

/**
 * The RunningGroupEvent of the runninggroups part, under the name these screens use.
 */
typealias Event = RunningGroupEvent
