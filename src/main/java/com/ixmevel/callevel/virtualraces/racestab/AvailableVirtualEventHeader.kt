/*
 * Single shared list item instance tagged HEADER, carrying no data.
 */
package com.ixmevel.callevel.virtualraces.racestab

object AvailableVirtualEventHeader : VirtualRaceEventListItem(VirtualRaceEventListItemType.HEADER)
