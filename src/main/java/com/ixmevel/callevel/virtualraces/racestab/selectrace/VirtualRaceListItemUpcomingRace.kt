/*
 * Row wrapping one upcoming race; the adapter separates it by class.
 */
package com.ixmevel.callevel.virtualraces.racestab.selectrace

data class VirtualRaceListItemUpcomingRace(val race: UpcomingVirtualRace) : VirtualRaceListItem(VirtualRaceListItemType.RACE)
