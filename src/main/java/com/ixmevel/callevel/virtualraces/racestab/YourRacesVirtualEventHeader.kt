package com.ixmevel.callevel.virtualraces.racestab

/** Header element for the "your events" section */
object YourRacesVirtualEventHeader: VirtualRaceEventListItem(VirtualRaceEventListItemType.HEADER)
