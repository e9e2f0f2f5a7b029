/*
 * View event carrying one string, eventUUID, which equality and hashing compare.
 */
package com.ixmevel.callevel.virtualraces.racestab.completedevents

data class CompletedRaceEventTapped(val eventUUID: String) : CompletedRaceEventsListViewEvent()
