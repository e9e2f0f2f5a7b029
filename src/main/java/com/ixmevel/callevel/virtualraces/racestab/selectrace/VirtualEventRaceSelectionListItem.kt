/*
 * Models the rows of the race selection list: two header objects and two wrappers for an active or
 * upcoming race, each tagged with a VirtualRaceListItemType.
 */
package com.ixmevel.callevel.virtualraces.racestab.selectrace

sealed class VirtualEventRaceSelectionListItem(val type: VirtualRaceListItemType) {
    /**
     * Both headers carry HEADER, so the type alone cannot tell them apart; only which object it is
     * can.
     */
    object UpcomingVirtualRaceHeader : VirtualEventRaceSelectionListItem(VirtualRaceListItemType.HEADER)
    object ActiveVirtualRaceHeader : VirtualEventRaceSelectionListItem(VirtualRaceListItemType.HEADER)
    data class VirtualRaceListItemActiveRace(val race: ActiveVirtualRace) : VirtualEventRaceSelectionListItem(VirtualRaceListItemType.RACE)
    data class VirtualRaceListItemUpcomingRace(val race: UpcomingVirtualRace) : VirtualEventRaceSelectionListItem(VirtualRaceListItemType.RACE)
}
