/*
 * Receives taps on event rows, with one overload per event kind so each bind helper calls its own.
 */
package com.ixmevel.callevel.virtualraces.selection

import com.ixmevel.callevel.virtualraces.selection.events.CompletedVirtualRaceEvent
import com.ixmevel.callevel.virtualraces.selection.events.IncompleteVirtualRaceEvent

interface VirtualRaceEventItemClickHandler {
    fun onClick(event: CompletedVirtualRaceEvent)
    fun onClick(event: IncompleteVirtualRaceEvent)
}
