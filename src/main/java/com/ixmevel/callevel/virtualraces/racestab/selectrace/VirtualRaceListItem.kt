/*
 * Sealed base for race list rows; type selects header or race layout.
 */
package com.ixmevel.callevel.virtualraces.racestab.selectrace

sealed class VirtualRaceListItem(val type: VirtualRaceListItemType)
