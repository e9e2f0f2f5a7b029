/*
 * Single-method callback receiving the ActiveVirtualRace tied to a clicked item.
 */
package com.ixmevel.callevel.virtualraces.selection.races.adapter

import com.ixmevel.callevel.virtualraces.selection.races.ActiveVirtualRace

internal interface RaceItemClickListener {
    fun onClicked(race: ActiveVirtualRace)
}
