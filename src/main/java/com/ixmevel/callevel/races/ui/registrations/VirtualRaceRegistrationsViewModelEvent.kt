package com.ixmevel.callevel.races.ui.registrations

import com.ixmevel.callevel.virtualraces.racestab.registrations.RegisteredVirtualRaceEvent
import com.ixmevel.callevel.races.model.RegisteredEvent
import com.ixmevel.callevel.races.model.VirtualRace

/**
 * The set of events the ViewModel can emit that the view layer can consume.
 */
internal sealed class VirtualRaceRegistrationsViewModelEvent {
    /**
     * Emitted when [VirtualRaceRegistrationsViewModel] has started
     * loading data
     */
    object StartedLoadingEventsAndRegistrations : VirtualRaceRegistrationsViewModelEvent()

    /**
     * Emitted when [VirtualRaceRegistrationsViewModel] has finished
     * loading data
     */
    object CompletedLoadingEventsAndRegistrations : VirtualRaceRegistrationsViewModelEvent()

    /**
     * Emitted when the ViewModel has just received all the data it's going to need to populate the view.
     */
    data class RegistrationsLoadedEvent(
        val registeredEvents: List<RegisteredVirtualRaceEvent>,
        val hasCompletedEvents: Boolean
    ) : VirtualRaceRegistrationsViewModelEvent()

    /**
     * Emitted when [VirtualRaceRegistrationsViewModel] has started
     * handling loading data when user clicks on a registered event.
     */
    object StartedHandlingRegisteredEventClick : VirtualRaceRegistrationsViewModelEvent()
    /**
     * Emitted when [VirtualRaceRegistrationsViewModel] has completed
     * handling loading data when user clicked on a registered event.
     */
    object CompletedHandlingRegisteredEventClick : VirtualRaceRegistrationsViewModelEvent()

    /**
     * Grouping of Virtual Race screen-launching actions that occur as a result of a tap on a registered
     * event.
     */
    sealed class Navigation : VirtualRaceRegistrationsViewModelEvent() {
        /**
         * Emitted when the [VirtualRace] that corresponds to a tapped
         * [RegisteredEvent] in the list of currently
         * registered events is ready to be shown.
         */
        data class LaunchRaceInfoPage(val registeredEvent: RegisteredEvent, val virtualRace: VirtualRace) : VirtualRaceRegistrationsViewModelEvent()
        /**
         * Emitted when the [VirtualRace] that corresponds to a tapped
         * [RegisteredEvent] in the list of currently
         * registered events is an in-progress virtual race.
         */
        data class LaunchRaceRosterEventDetails(val registeredEvent: RegisteredEvent) : VirtualRaceRegistrationsViewModelEvent()

        /**
         * Emitted when the [VirtualRace] that corresponds to a tapped
         * [RegisteredEvent] in the list of currently
         * registered events is an upcoming virtual race.
         */
        data class LaunchRaceSelectionPage(val registeredEvent: RegisteredEvent) : VirtualRaceRegistrationsViewModelEvent()

        /**
         * Emitted when the Segment Selection Page should be launched
         */
        data class LaunchSegmentSelectionPage(val externalEventUUID: String, val subEventName: String?) : VirtualRaceRegistrationsViewModelEvent()
    }
}
