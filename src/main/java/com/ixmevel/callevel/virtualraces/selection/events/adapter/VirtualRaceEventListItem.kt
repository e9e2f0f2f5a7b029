/*
 * Common base for rows in the event list, each tagged by type.
 */
package com.ixmevel.callevel.virtualraces.selection.events.adapter

internal sealed class VirtualRaceEventListItem constructor(val type: VirtualRaceEventListItemType)
