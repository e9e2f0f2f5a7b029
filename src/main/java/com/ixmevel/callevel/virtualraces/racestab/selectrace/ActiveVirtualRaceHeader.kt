/*
 * Singleton row placed before the active races in the list.
 */
package com.ixmevel.callevel.virtualraces.racestab.selectrace

object ActiveVirtualRaceHeader : VirtualRaceListItem(VirtualRaceListItemType.HEADER)
