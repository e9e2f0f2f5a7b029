package com.ixmevel.callevel.virtualraces.racestab.completedevents

/**
 * This class represents the main branching structure of events that can happen in a completed races list.
 */
sealed class CompletedRaceEventsListViewModelEvent
