/*
 * Singleton view-model event with no payload, one branch of the sealed hierarchy.
 */
package com.ixmevel.callevel.virtualraces.racestab.completedevents

object StartedProcessingRaceInfoLaunch : CompletedRaceEventsListViewModelEvent()
