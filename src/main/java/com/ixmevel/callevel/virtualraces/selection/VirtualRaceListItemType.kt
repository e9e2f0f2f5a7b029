/*
 * Kinds of list row, each paired with a fixed integer: HEADER 0, RACE 1.
 */
package com.ixmevel.callevel.virtualraces.selection

enum class VirtualRaceListItemType(val intValue: Int) {
    HEADER(0),
    RACE(1)
}
