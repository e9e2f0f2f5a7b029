/*
 * Wraps an active event as a list row of the ACTIVE_EVENT type.
 */
package com.ixmevel.callevel.virtualraces.selection.events.adapter

import com.ixmevel.callevel.virtualraces.selection.events.ActiveVirtualRaceEvent

internal data class ActiveEventItem(val event: ActiveVirtualRaceEvent) : VirtualRaceEventListItem(VirtualRaceEventListItemType.ACTIVE_EVENT)
