/*
 * Defines the closed set of events a race-info view model can emit: singleton objects carry no
 * data, and data classes carry the registered event and virtual race they concern. Because the
 * base class is sealed, a `when` over it can be exhaustive, so adding a subtype makes every
 * exhaustive `when` fail to compile until it handles the new case.
 */
package com.ixmevel.callevel.races.ui.raceinfo

import com.ixmevel.callevel.virtualraces.racestab.raceinfo.VirtualRaceInfoCtaStatus
import com.ixmevel.callevel.races.model.RegisteredEvent
import com.ixmevel.callevel.races.model.VirtualRace
import java.util.Locale

sealed class VirtualRaceInfoViewModelEvent {

    object IneligibleActivityType : VirtualRaceInfoViewModelEvent()

    object Loading : VirtualRaceInfoViewModelEvent()

    data class SetCtaStatus(
        val status: VirtualRaceInfoCtaStatus,
        val event: RegisteredEvent,
        val race: VirtualRace,
    ) : VirtualRaceInfoViewModelEvent()

    data class Sections(
        val registeredEvent: RegisteredEvent,
        val virtualRace: VirtualRace,
    ) : VirtualRaceInfoViewModelEvent()

    /**
     * Reports only whether the start request succeeded, with no cause on failure.
     */
    data class StartTripRequestResult(
        val success: Boolean,
    ) : VirtualRaceInfoViewModelEvent()

    data class StartTripConfirmationRequired(
        val registeredEvent: RegisteredEvent,
        val virtualRace: VirtualRace,
    ) : VirtualRaceInfoViewModelEvent()

    /**
     * The segment id may be null, so receivers must handle its absence; the locale travels with
     * the event.
     */
    data class DisplayRaceModeSection(
        val registeredEvent: RegisteredEvent,
        val virtualRace: VirtualRace,
        val segmentUUID: String?,
        val locale: Locale,
    ) : VirtualRaceInfoViewModelEvent()

    object HideRaceModeSection : VirtualRaceInfoViewModelEvent()
}
