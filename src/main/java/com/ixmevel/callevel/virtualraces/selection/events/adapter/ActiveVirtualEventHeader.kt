/*
 * Single header item that starts the active events section.
 */
package com.ixmevel.callevel.virtualraces.selection.events.adapter

internal object ActiveVirtualEventHeader : VirtualRaceEventListItem(VirtualRaceEventListItemType.HEADER)
