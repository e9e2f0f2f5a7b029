/*
 * Wraps an upcoming event as a list row of the UPCOMING_EVENT type.
 */
package com.ixmevel.callevel.virtualraces.selection.events.adapter

import com.ixmevel.callevel.virtualraces.selection.events.UpcomingVirtualRaceEvent

internal data class UpcomingEventItem(val event: UpcomingVirtualRaceEvent) : VirtualRaceEventListItem(VirtualRaceEventListItemType.UPCOMING_EVENT)
