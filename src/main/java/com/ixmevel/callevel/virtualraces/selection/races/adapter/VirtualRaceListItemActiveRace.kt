/*
 * List entry that wraps an active, selectable race, rendered as a race row.
 */
package com.ixmevel.callevel.virtualraces.selection.races.adapter

import com.ixmevel.callevel.virtualraces.selection.races.ActiveVirtualRace

data class VirtualRaceListItemActiveRace(val race: ActiveVirtualRace) : VirtualRaceListItem(VirtualRaceListItemType.RACE)
