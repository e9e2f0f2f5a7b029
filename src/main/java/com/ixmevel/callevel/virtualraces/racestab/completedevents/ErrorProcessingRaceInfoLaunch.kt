/*
 * Singleton view-model event case that carries no data, matched by identity.
 */
package com.ixmevel.callevel.virtualraces.racestab.completedevents

object ErrorProcessingRaceInfoLaunch : CompletedRaceEventsListViewModelEvent()
