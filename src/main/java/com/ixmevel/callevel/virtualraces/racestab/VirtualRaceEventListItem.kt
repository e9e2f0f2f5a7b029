/*
 * Models the rows of a mixed event list as a sealed hierarchy, with each case fixing its row type
 * in the constructor.
 */
package com.ixmevel.callevel.virtualraces.racestab

sealed class VirtualRaceEventListItem(val type: VirtualRaceEventListItemType) {
    /**
     * Both headers use HEADER, so type alone cannot tell them apart; compare the objects
     * themselves.
     */
    object AvailableVirtualEventHeader: VirtualRaceEventListItem(VirtualRaceEventListItemType.HEADER)
    object YourRacesVirtualEventHeader: VirtualRaceEventListItem(VirtualRaceEventListItemType.HEADER)
    /**
     * Active and upcoming rows wrap the same registered event type; only the row type differs.
     */
    data class ActiveEventItem(val event: RegisteredVirtualRaceEvent): VirtualRaceEventListItem(VirtualRaceEventListItemType.ACTIVE_EVENT)
    data class UpcomingEventItem(val event: RegisteredVirtualRaceEvent): VirtualRaceEventListItem(VirtualRaceEventListItemType.UPCOMING_EVENT)
    data class AvailableEventItem(val event: AvailableVirtualRaceEvent): VirtualRaceEventListItem(VirtualRaceEventListItemType.AVAILABLE_EVENT)
}
