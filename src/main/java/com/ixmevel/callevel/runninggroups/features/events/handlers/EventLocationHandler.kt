package com.ixmevel.callevel.runninggroups.features.events.handlers

import com.ixmevel.callevel.runningGroups.ui.event.handlers.RGEventLocationHandler

/**
 * The RGEventLocationHandler of this part, under the name these files use.
 */
typealias EventLocationHandler = RGEventLocationHandler
