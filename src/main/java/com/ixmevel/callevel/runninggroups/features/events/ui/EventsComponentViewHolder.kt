package com.ixmevel.callevel.runninggroups.features.events.ui

import com.ixmevel.callevel.runningGroups.ui.components.RunningGroupEventsComponentViewHolder

/**
 * The RunningGroupEventsComponentViewHolder of the runninggroups part, under the name these screens use.
 */
typealias EventsComponentViewHolder = RunningGroupEventsComponentViewHolder
