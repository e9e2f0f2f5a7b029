/*
 * View-model event pairing a RegisteredEvent with a VirtualRace, and both fields drive equality,
 * hashing and copy.
 */
package com.ixmevel.callevel.virtualraces.racestab.completedevents

import com.ixmevel.callevel.virtualraces.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace

data class RequestLaunchOfRaceInfo(
    val registeredEvent: RegisteredEvent,
    val virtualRace: VirtualRace
) : CompletedRaceEventsListViewModelEvent()
