/*
 * Callback for taps on event rows, overloaded by event kind so each bind method reaches the right
 * variant.
 */
package com.ixmevel.callevel.virtualraces.selection.events.adapter

import com.ixmevel.callevel.virtualraces.selection.events.CompletedVirtualRaceEvent
import com.ixmevel.callevel.virtualraces.selection.events.IncompleteVirtualRaceEvent

interface VirtualRaceEventItemClickHandler {
    fun onClick(event: IncompleteVirtualRaceEvent)
    fun onClick(event: CompletedVirtualRaceEvent)
}
