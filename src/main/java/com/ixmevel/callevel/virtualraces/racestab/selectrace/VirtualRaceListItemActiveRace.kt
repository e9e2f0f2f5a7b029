/*
 * Row wrapping one active race; it shares the RACE view type.
 */
package com.ixmevel.callevel.virtualraces.racestab.selectrace

data class VirtualRaceListItemActiveRace(val race: ActiveVirtualRace) : VirtualRaceListItem(VirtualRaceListItemType.RACE)
