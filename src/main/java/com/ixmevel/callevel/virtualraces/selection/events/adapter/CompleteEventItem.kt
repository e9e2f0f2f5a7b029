/*
 * Wraps a completed event as a list row of the COMPLETE_EVENT type.
 */
package com.ixmevel.callevel.virtualraces.selection.events.adapter

import com.ixmevel.callevel.virtualraces.selection.events.CompletedVirtualRaceEvent

internal data class CompleteEventItem(val event: CompletedVirtualRaceEvent) : VirtualRaceEventListItem(VirtualRaceEventListItemType.COMPLETE_EVENT)
