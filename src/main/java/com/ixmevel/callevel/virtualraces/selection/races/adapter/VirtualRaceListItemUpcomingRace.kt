/*
 * List entry that wraps an upcoming race, rendered as a race row.
 */
package com.ixmevel.callevel.virtualraces.selection.races.adapter

import com.ixmevel.callevel.virtualraces.selection.races.UpcomingVirtualRace

data class VirtualRaceListItemUpcomingRace(val race: UpcomingVirtualRace) : VirtualRaceListItem(VirtualRaceListItemType.RACE)
