/*
 * Sealed base for list rows; each subtype passes a fixed VirtualRaceListItemType up to it.
 */
package com.ixmevel.callevel.virtualraces.selection

sealed class VirtualRaceListItem(val type: VirtualRaceListItemType)
