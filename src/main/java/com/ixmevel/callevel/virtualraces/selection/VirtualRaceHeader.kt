/*
 * Single shared list entry tagged with the HEADER type.
 */
package com.ixmevel.callevel.virtualraces.selection

object VirtualRaceHeader : VirtualRaceListItem(type = VirtualRaceListItemType.HEADER)
