/*
 * Data-less singleton case of the sealed view-model event class, always one instance.
 */
package com.ixmevel.callevel.virtualraces.racestab.completedevents

object StartedLoadingCompletedEvents : CompletedRaceEventsListViewModelEvent()
