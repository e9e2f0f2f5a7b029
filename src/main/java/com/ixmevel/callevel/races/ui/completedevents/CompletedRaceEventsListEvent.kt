/*
 * Sealed event hierarchy in two branches: View events report that the screen was created or that
 * an event was tapped by its UUID. ViewModel events report loaded results, the start and end of
 * loading, race info launch progress, and navigation targets.
 */
package com.ixmevel.callevel.races.ui.completedevents

import com.ixmevel.callevel.races.model.RegisteredEvent
import com.ixmevel.callevel.races.model.VirtualRace

sealed class CompletedRaceEventsListEvent {
    sealed class View : CompletedRaceEventsListEvent() {
        object Created : View()
        data class CompletedRaceEventTapped(val eventUUID: String) : View()
    }

    sealed class ViewModel : CompletedRaceEventsListEvent() {
        data class LoadedCompletedEvents(val completedEvents: List<CompletedVirtualRaceEvent>) : ViewModel()
        object StartedLoadingCompletedEvents : ViewModel()
        object CompletedLoadingCompletedEvents : ViewModel()

        object StartedProcessingRaceInfoLaunch : ViewModel()
        object CompletedProcessingRaceInfoLaunch : ViewModel()
        object ErrorProcessingRaceInfoLaunch : ViewModel()

        /**
         * No class here extends Navigation, so it only groups the two nested classes by name.
         */
        sealed class Navigation : ViewModel() {
            // Nested under Navigation but derived directly from ViewModel
            data class GoToEventDetailsWebView(val eventDetailsUrl: String) : ViewModel()
            /**
             * This class also extends ViewModel directly, so an `is Navigation` check does not
             * match it.
             */
            data class GoToRaceInfo(val registeredEvent: RegisteredEvent, val virtualRace: VirtualRace) : ViewModel()
        }
    }
}
