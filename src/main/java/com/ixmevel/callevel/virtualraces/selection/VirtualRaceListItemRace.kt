/*
 * Race row that wraps one SelectableVirtualRace and is always tagged RACE.
 */
package com.ixmevel.callevel.virtualraces.selection

data class VirtualRaceListItemRace(val race: SelectableVirtualRace): VirtualRaceListItem(VirtualRaceListItemType.RACE)
