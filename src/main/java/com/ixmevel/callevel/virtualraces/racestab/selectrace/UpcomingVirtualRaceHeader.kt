/*
 * Singleton row placed before the upcoming races in the list.
 */
package com.ixmevel.callevel.virtualraces.racestab.selectrace

object UpcomingVirtualRaceHeader : VirtualRaceListItem(VirtualRaceListItemType.HEADER)
