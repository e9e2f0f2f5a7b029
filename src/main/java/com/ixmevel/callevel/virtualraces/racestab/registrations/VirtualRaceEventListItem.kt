/*
 * Wraps a registered event as an active or upcoming list row, each subclass fixing the row type
 * the adapter reports as view type.
 */
package com.ixmevel.callevel.virtualraces.racestab.registrations

sealed class VirtualRaceEventListItem(val type: VirtualRaceEventListItemType) {
    data class ActiveEventItem(
        val event: RegisteredVirtualRaceEvent
    ) : VirtualRaceEventListItem(VirtualRaceEventListItemType.ACTIVE_EVENT)

    data class UpcomingEventItem(
        val event: RegisteredVirtualRaceEvent
    ) : VirtualRaceEventListItem(VirtualRaceEventListItemType.UPCOMING_EVENT)
}
