/*
 * Wraps one ActiveVirtualRaceEvent as a list item tagged ACTIVE_EVENT.
 */
package com.ixmevel.callevel.virtualraces.racestab

data class ActiveEventItem(
  val event: ActiveVirtualRaceEvent
) : VirtualRaceEventListItem(VirtualRaceEventListItemType.ACTIVE_EVENT)
