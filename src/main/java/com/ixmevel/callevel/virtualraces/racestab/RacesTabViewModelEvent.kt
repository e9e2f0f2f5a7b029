/*
 * Defines a closed set of messages: loaded list data, navigation requests carrying the identifiers
 * each target page needs, and paired start and completion signals around event loading and
 * registered-event click handling.
 */
package com.ixmevel.callevel.virtualraces.racestab

import com.ixmevel.callevel.virtualraces.VirtualEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace

sealed class RacesTabViewModelEvent {
    /**
     * Carries both event lists and the completed-events flag together in one value.
     */
    data class VirtualEventsLoadedEvent(
        val availableEvents: List<AvailableVirtualRaceEvent>,
        val registeredEvents: List<RegisteredVirtualRaceEvent>,
        val hasCompletedEvents: Boolean
    ): RacesTabViewModelEvent()
    data class LoadVirtualEventRegistrationUrl(val registrationUrl: String, val eventName: String, val externalEventUUID: String): RacesTabViewModelEvent()
    data class LaunchRaceSelectionPage(val virtualEvent: VirtualEvent): RacesTabViewModelEvent()
    data class LaunchRaceInfoPage(val virtualEvent: VirtualEvent, val virtualRace: VirtualRace): RacesTabViewModelEvent()
    /**
     * Here subEventName is nullable, unlike in RegisteredEventsGroupByKey.
     */
    data class LaunchSegmentSelectionPage(val externalEventUUID: String, val subEventName: String?): RacesTabViewModelEvent()
    /**
     * These signals are singleton objects with no data, so every instance is the same object and
     * compares equal.
     */
    object StartedLoadingVirtualEvents: RacesTabViewModelEvent()
    object CompletedLoadingVirtualEvents: RacesTabViewModelEvent()
    object StartedHandlingRegisteredEventClick: RacesTabViewModelEvent()
    object CompletedHandlingRegisteredEventClick: RacesTabViewModelEvent()
}
