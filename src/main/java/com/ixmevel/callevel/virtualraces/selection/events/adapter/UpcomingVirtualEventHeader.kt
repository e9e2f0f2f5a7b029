/*
 * Single header item that starts the upcoming events section.
 */
package com.ixmevel.callevel.virtualraces.selection.events.adapter

internal object UpcomingVirtualEventHeader : VirtualRaceEventListItem(VirtualRaceEventListItemType.HEADER)
