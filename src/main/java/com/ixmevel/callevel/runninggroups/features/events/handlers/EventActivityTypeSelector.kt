package com.ixmevel.callevel.runninggroups.features.events.handlers

import com.ixmevel.callevel.runningGroups.ui.event.handlers.RGEventActivityTypeSelector

/**
 * The RGEventActivityTypeSelector of this part, under the name these files use.
 */
typealias EventActivityTypeSelector = RGEventActivityTypeSelector
