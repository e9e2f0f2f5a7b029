package com.ixmevel.callevel.runninggroups.features.events.handlers

import com.ixmevel.callevel.runningGroups.ui.event.handlers.RGEventTerrainSelector

/**
 * The RGEventTerrainSelector of this part, under the name these files use.
 */
typealias EventTerrainSelector = RGEventTerrainSelector
