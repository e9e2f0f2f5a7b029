/*
 * Singleton view event with no data, one case of the sealed view-event hierarchy.
 */
package com.ixmevel.callevel.virtualraces.racestab.completedevents

object CompletedRaceEventsListViewCreated : CompletedRaceEventsListViewEvent()
