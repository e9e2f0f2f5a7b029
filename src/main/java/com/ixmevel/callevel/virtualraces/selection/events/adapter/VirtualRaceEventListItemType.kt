/*
 * Four kinds of event-list row, each paired with a fixed integer.
 */
package com.ixmevel.callevel.virtualraces.selection.events.adapter

internal enum class VirtualRaceEventListItemType(val intValue: Int) {
    HEADER(0),
    ACTIVE_EVENT(1),
    UPCOMING_EVENT(2),
    COMPLETE_EVENT(3)
}
