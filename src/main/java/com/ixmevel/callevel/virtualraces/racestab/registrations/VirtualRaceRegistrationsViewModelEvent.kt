package com.ixmevel.callevel.virtualraces.racestab.registrations

import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace

/** A set of states used by the View to render the appropriate UI. */
sealed class VirtualRaceRegistrationsViewModelEvent {
    /**
     * This tracks that we've loaded all the necessary data to let us display Started and Completed registered
     * events
     */
    data class RegistrationsLoadedEvent(
        val registeredEvents: List<RegisteredVirtualRaceEvent>,
        val hasCompletedEvents: Boolean
    ) : VirtualRaceRegistrationsViewModelEvent()

    /** This tracks the started and completed loading of events and registrations. */
    object StartedLoadingEventsAndRegistrations : VirtualRaceRegistrationsViewModelEvent()
    /**
     * Ends the span opened by StartedLoadingEventsAndRegistrations. It is an object and carries no
     * data, so the loaded registrations reach the View only through RegistrationsLoadedEvent.
     * Every emission of this object is the same instance.
     */
    object CompletedLoadingEventsAndRegistrations : VirtualRaceRegistrationsViewModelEvent()

    /** This tracks our state from the time the user taps on a registered event to the time we capture that click */
    object StartedHandlingRegisteredEventClick : VirtualRaceRegistrationsViewModelEvent()
    /**
     * Closes the span opened by StartedHandlingRegisteredEventClick and carries no destination.
     * Where to go next can only come from one of the Navigation events, because none of these
     * click-state objects holds a RegisteredEvent.
     */
    object CompletedHandlingRegisteredEventClick : VirtualRaceRegistrationsViewModelEvent()

    /**
     * Encapsulates different states of navigation, represented by data classes that extend this sealed
     * class.
     */
    sealed class Navigation: VirtualRaceRegistrationsViewModelEvent() {

        /**
         * Represents a navigation action to launch the Race Selection Page.
         *
         * @param registeredEvent Contains the registered event details needed for selection.
         */
        data class LaunchRaceSelectionPage(val registeredEvent: RegisteredEvent) : Navigation()

        /**
         * Represents a navigation action to launch the Race Roster Page.
         *
         * @param registeredEvent Contains the registered event details necessary for the roster page.
         */
        data class LaunchRaceRosterEventDetails(val registeredEvent: RegisteredEvent) : Navigation()

        /**
         * Represents a navigation action to launch the Segment Selection Page.
         *
         * @param externalEventUUID The unique identifier for the external event.
         * @param subEventName The name of the sub-event, if applicable.
         */
        data class LaunchSegmentSelectionPage(val externalEventUUID: String, val subEventName: String?) : Navigation()

        /**
         * Represents a navigation action to launch the Race Information Page.
         *
         * @param registeredEvent Contains the registered event details necessary for the info page.
         * @param virtualRace Contains the virtual race details necessary for the info page.
         */
        data class LaunchRaceInfoPage(val registeredEvent: RegisteredEvent, val virtualRace: VirtualRace) : Navigation()
    }
}
