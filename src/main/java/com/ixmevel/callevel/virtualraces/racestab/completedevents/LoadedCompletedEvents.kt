/*
 * View-model event holding a list of CompletedVirtualRaceEvent, compared element by element.
 */
package com.ixmevel.callevel.virtualraces.racestab.completedevents

data class LoadedCompletedEvents(val completedEvents: List<CompletedVirtualRaceEvent>) : CompletedRaceEventsListViewModelEvent()
