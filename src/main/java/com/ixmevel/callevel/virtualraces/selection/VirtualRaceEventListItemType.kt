/*
 * Row kinds, each mapped to a distinct integer value.
 */
package com.ixmevel.callevel.virtualraces.selection

enum class VirtualRaceEventListItemType(val intValue: Int) {
    HEADER(0),
    INCOMPLETE_EVENT(1),
    COMPLETE_EVENT(2)
}
