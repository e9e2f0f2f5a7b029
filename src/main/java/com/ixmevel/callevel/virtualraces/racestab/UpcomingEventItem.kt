package com.ixmevel.callevel.virtualraces.racestab

/**
 * VirtualRaceEventListItem wrapper element for upcoming VirtualRaceEvents
 */
data class UpcomingEventItem(val event: UpcomingVirtualRaceEvent) : VirtualRaceEventListItem(VirtualRaceEventListItemType.UPCOMING_EVENT)
