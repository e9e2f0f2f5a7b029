/*
 * Sealed base for list rows, each tagged with a row type.
 */
package com.ixmevel.callevel.virtualraces.selection

sealed class VirtualRaceEventListItem(val type: VirtualRaceEventListItemType)
