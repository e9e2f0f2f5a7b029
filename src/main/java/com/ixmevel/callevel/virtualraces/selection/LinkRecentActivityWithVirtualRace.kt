/*
 * View-model event that wraps one active race. Equality and hash go only by that race, so two
 * events built for equal races are interchangeable, for example as set members.
 */
package com.ixmevel.callevel.virtualraces.selection

import com.ixmevel.callevel.virtualraces.selection.races.ActiveVirtualRace

internal class LinkRecentActivityWithVirtualRace(val race: ActiveVirtualRace) : VirtualRaceSelectionViewModelEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is LinkRecentActivityWithVirtualRace) return false

        return race == other.race
    }

    override fun hashCode(): Int {
        return race.hashCode()
    }

    override fun toString(): String {
        return "LinkRecentActivityWithVirtualRace(race=$race)"
    }
}
