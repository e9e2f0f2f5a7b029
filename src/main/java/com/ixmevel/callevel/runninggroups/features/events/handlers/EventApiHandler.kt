package com.ixmevel.callevel.runninggroups.features.events.handlers

import com.ixmevel.callevel.runningGroups.ui.event.handlers.RGEventApiHandler

/**
 * The RGEventApiHandler of this part, under the name these files use.
 */
typealias EventApiHandler = RGEventApiHandler
