/*
 * Base type for every list entry, carrying its view type.
 */
package com.ixmevel.callevel.virtualraces.selection.races.adapter

sealed class VirtualRaceListItem(val type: VirtualRaceListItemType)
