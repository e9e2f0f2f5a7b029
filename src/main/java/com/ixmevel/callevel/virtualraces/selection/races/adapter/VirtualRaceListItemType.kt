/*
 * View types; intValue is what getItemViewType returns.
 */
package com.ixmevel.callevel.virtualraces.selection.races.adapter

enum class VirtualRaceListItemType(val intValue: Int) {
    HEADER(0),
    RACE(1)
}
