/*
 * Defines a closed set of event values, so a `when` over them can be exhaustive. Cases with no
 * data are singleton objects. The others carry the RegisteredEvent and VirtualRace they refer to,
 * plus a CTA status, a success flag, or locale details.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace

import java.util.Locale

sealed class VirtualRaceInfoViewModelEvent {
    object Loading : VirtualRaceInfoViewModelEvent()
    data class Sections(val registeredEvent: RegisteredEvent, val virtualRace: VirtualRace) : VirtualRaceInfoViewModelEvent()
    data class SetCtaStatus(val status: VirtualRaceInfoCtaStatus, val event: RegisteredEvent, val race: VirtualRace) : VirtualRaceInfoViewModelEvent()
    data class StartTripConfirmationRequired(val registeredEvent: RegisteredEvent, val virtualRace: VirtualRace) : VirtualRaceInfoViewModelEvent()
    object IneligibleActivityType : VirtualRaceInfoViewModelEvent()
    data class StartTripRequestResult(val success: Boolean) : VirtualRaceInfoViewModelEvent()
    /**
     * segmentUUID is nullable, so a consumer must handle the case where no segment is given.
     */
    data class DisplayRaceModeSection(val registeredEvent: RegisteredEvent, val virtualRace: VirtualRace, val segmentUUID: String?, val locale: Locale) : VirtualRaceInfoViewModelEvent()
    object HideRaceModeSection : VirtualRaceInfoViewModelEvent()
}
