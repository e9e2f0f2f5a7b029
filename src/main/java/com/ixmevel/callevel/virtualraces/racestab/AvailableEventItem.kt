/*
 * Wraps one AvailableVirtualRaceEvent as a list item tagged AVAILABLE_EVENT.
 */
package com.ixmevel.callevel.virtualraces.racestab

data class AvailableEventItem(
  val event: AvailableVirtualRaceEvent
) : VirtualRaceEventListItem(VirtualRaceEventListItemType.AVAILABLE_EVENT)
