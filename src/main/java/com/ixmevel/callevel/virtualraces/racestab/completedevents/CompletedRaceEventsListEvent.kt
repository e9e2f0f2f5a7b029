/*
 * Defines the closed set of events for the completed-race list screen: View events come from the
 * screen, and ViewModel events report loading and race-info launch progress or carry navigation
 * targets.
 */
package com.ixmevel.callevel.virtualraces.racestab.completedevents

import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace

sealed class CompletedRaceEventsListEvent {
    sealed class View: CompletedRaceEventsListEvent() {
        object Created: View()
        data class CompletedRaceEventTapped(val eventUUID: String): View()
    }

    sealed class ViewModel: CompletedRaceEventsListEvent() {
        object StartedLoadingCompletedEvents: ViewModel()
        object CompletedLoadingCompletedEvents: ViewModel()
        data class LoadedCompletedEvents(val completedEvents: List<CompletedVirtualRaceEvent>): ViewModel()
        object StartedProcessingRaceInfoLaunch: ViewModel()
        object CompletedProcessingRaceInfoLaunch: ViewModel()
        object ErrorProcessingRaceInfoLaunch: ViewModel()

        /**
         * Navigation is only a namespace object; its nested classes still extend ViewModel, so a
         * `when` over ViewModel events must cover them too.
         */
        object Navigation {
            data class GoToEventDetailsWebView(val eventDetailsUrl: String): ViewModel()

            data class GoToRaceInfo(
                val registeredEvent: RegisteredEvent,
                val virtualRace: VirtualRace
            ): ViewModel()
        }
    }
}
