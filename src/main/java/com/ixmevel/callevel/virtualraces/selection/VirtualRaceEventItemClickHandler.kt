package com.ixmevel.callevel.virtualraces.selection

/**
 * Overloads pick the handler by event type, so completed and incomplete taps are handled
 * separately.
 */
interface VirtualRaceEventItemClickHandler {
    fun onClick(event: CompletedVirtualRaceEvent)
    fun onClick(event: IncompleteVirtualRaceEvent)
}
