/*
 * Pairs a non-null VirtualEvent with a non-null VirtualRace in one view-model event; two instances
 * are equal only when both fields match.
 */
package com.ixmevel.callevel.virtualraces.postactivity

import com.ixmevel.callevel.virtualraces.VirtualEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace

data class VirtualEventFetched(
    val virtualEvent: VirtualEvent,
    val virtualRace: VirtualRace
) : VirtualRaceCelebrationViewModelEvent()
