/*
 * Receives the active race the user taps in the list.
 */
package com.ixmevel.callevel.virtualraces.selection.races.adapter

import com.ixmevel.callevel.virtualraces.selection.races.ActiveVirtualRace

interface VirtualRaceSelector {
    fun selectRace(race: ActiveVirtualRace)
}
