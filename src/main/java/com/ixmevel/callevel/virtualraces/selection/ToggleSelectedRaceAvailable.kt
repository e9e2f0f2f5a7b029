/*
 * View-model event that carries a single boolean, with equality and hashing by value.
 */
package com.ixmevel.callevel.virtualraces.selection

internal class ToggleSelectedRaceAvailable(val available: Boolean) : VirtualRaceSelectionViewModelEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ToggleSelectedRaceAvailable) return false

        return available == other.available
    }

    override fun hashCode(): Int {
        // Gives 1 for true and 0 for false, consistent with equals, which compares only the flag.
        return if (available) 1 else 0
    }

    override fun toString(): String {
        return "ToggleSelectedRaceAvailable(available=$available)"
    }
}
