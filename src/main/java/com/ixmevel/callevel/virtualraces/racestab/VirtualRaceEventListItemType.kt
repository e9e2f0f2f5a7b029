/*
 * Maps each list row kind to a fixed integer code.
 */
package com.ixmevel.callevel.virtualraces.racestab

enum class VirtualRaceEventListItemType(val intValue: Int) {
    HEADER(0),
    ACTIVE_EVENT(1),
    UPCOMING_EVENT(2),
    /**
     * The codes skip 3, so intValue is not the ordinal: AVAILABLE_EVENT has ordinal 3 but code 4.
     */
    AVAILABLE_EVENT(4)
}
