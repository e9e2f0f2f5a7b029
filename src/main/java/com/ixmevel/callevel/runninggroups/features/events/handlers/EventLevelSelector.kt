package com.ixmevel.callevel.runninggroups.features.events.handlers

import com.ixmevel.callevel.runningGroups.ui.event.handlers.RGEventLevelSelector

/**
 * The RGEventLevelSelector of this part, under the name these files use.
 */
typealias EventLevelSelector = RGEventLevelSelector
