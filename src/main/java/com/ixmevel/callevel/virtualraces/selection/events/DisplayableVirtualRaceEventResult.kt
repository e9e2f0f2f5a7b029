/*
 * Sorts race events into active, upcoming and completed lists; completed entries carry no
 * primaryColor.
 */
package com.ixmevel.callevel.virtualraces.selection.events

data class DisplayableVirtualRaceEventResult (
    val activeEvents: List<ActiveVirtualRaceEvent>,
    val upcomingEvents: List<UpcomingVirtualRaceEvent>,
    val completedVirtualRaceEvents: List<CompletedVirtualRaceEvent>
)
