/*
 * Sealed root for view events, so a when over its subclasses can be exhaustive.
 */
package com.ixmevel.callevel.virtualraces.racestab.completedevents

sealed class CompletedRaceEventsListViewEvent
