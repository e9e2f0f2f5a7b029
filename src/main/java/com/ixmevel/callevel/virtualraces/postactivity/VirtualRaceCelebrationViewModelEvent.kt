/*
 * Declares the closed set of events that celebration code can emit, as one sealed hierarchy so
 * that a `when` over them can be exhaustive without an else branch. Cases with no data are
 * singleton objects, while cases with a payload are data classes compared by value.
 */
package com.ixmevel.callevel.virtualraces.postactivity

import com.ixmevel.callevel.trips.model.StatusUpdate
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.virtualraces.VirtualRaceValidator
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace

sealed class VirtualRaceCelebrationViewModelEvent {
    object StartedLoadingVirtualEvent : VirtualRaceCelebrationViewModelEvent()
    object CompletedLoadingVirtualEvent : VirtualRaceCelebrationViewModelEvent()
    data class VirtualEventFetched(val registeredEvent: RegisteredEvent, val virtualRace: VirtualRace) : VirtualRaceCelebrationViewModelEvent()
    object StartedShareRequest : VirtualRaceCelebrationViewModelEvent()
    object CompletedShareRequest : VirtualRaceCelebrationViewModelEvent()
    object SharePermissionsDenied : VirtualRaceCelebrationViewModelEvent()
    data class ShareRequestError(val message: String) : VirtualRaceCelebrationViewModelEvent()
    /**
     * The status update is nullable, so a share can be launched with the trip alone.
     */
    data class LaunchShareFlow(val trip: Trip, val statusUpdate: StatusUpdate?) : VirtualRaceCelebrationViewModelEvent()
    /**
     * Carries the results type nested in VirtualRaceValidator rather than a type of its own.
     */
    data class RaceResultsLoaded(val results: VirtualRaceValidator.RaceResults) : VirtualRaceCelebrationViewModelEvent()
}
