/*
 * Single header item that starts the completed events section.
 */
package com.ixmevel.callevel.virtualraces.selection.events.adapter

internal object CompleteVirtualEventHeader : VirtualRaceEventListItem(VirtualRaceEventListItemType.HEADER)
