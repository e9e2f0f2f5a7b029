package com.ixmevel.callevel.runninggroups.features.events.handlers

import com.ixmevel.callevel.runningGroups.ui.event.handlers.RGEventDateTimeHandler

/**
 * The RGEventDateTimeHandler of this part, under the name these files use.
 */
typealias EventDateTimeHandler = RGEventDateTimeHandler
