/*
 * Second stateless HEADER-type singleton, told apart from the other by identity.
 */
package com.ixmevel.callevel.virtualraces.selection.races.adapter

object UpcomingVirtualRaceHeader: VirtualRaceListItem(VirtualRaceListItemType.HEADER)
