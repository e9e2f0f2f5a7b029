/*
 * Singleton view-model event case with no payload, always the same instance.
 */
package com.ixmevel.callevel.virtualraces.racestab.completedevents

object CompletedLoadingCompletedEvents : CompletedRaceEventsListViewModelEvent()
