/*
 * Payload-free singleton case of the sealed view-model event class.
 */
package com.ixmevel.callevel.virtualraces.racestab.completedevents

object CompletedProcessingRaceInfoLaunch : CompletedRaceEventsListViewModelEvent()
