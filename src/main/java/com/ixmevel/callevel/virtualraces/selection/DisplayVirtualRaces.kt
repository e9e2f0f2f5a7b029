/*
 * Carries the active and upcoming race lists together as one view-model event, with value equality
 * so that events holding equal lists compare equal and hash alike.
 */
package com.ixmevel.callevel.virtualraces.selection

import com.ixmevel.callevel.virtualraces.selection.races.ActiveVirtualRace
import com.ixmevel.callevel.virtualraces.selection.races.UpcomingVirtualRace

internal class DisplayVirtualRaces(val activeVirtualRaces: List<ActiveVirtualRace>, val upcomingVirtualRaces: List<UpcomingVirtualRace>) : VirtualRaceSelectionViewModelEvent() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is DisplayVirtualRaces) return false

        // List equality compares element by element in order, so [a, b] and [b, a] make unequal
        // events.
        return activeVirtualRaces == other.activeVirtualRaces &&
                upcomingVirtualRaces == other.upcomingVirtualRaces
    }

    override fun hashCode(): Int {
        var result = activeVirtualRaces.hashCode()
        // Mixes in the second hash with the multiplier 31, so which list holds which races affects
        // the result.
        result = 31 * result + upcomingVirtualRaces.hashCode()
        return result
    }

    override fun toString(): String {
        return "DisplayVirtualRaces(activeVirtualRaces=$activeVirtualRaces, upcomingVirtualRaces=$upcomingVirtualRaces)"
    }


}
