/*
 * Sealed root with no members; shown subclasses are two singletons and two data classes.
 */
package com.ixmevel.callevel.virtualraces.racestab

sealed class RaceEventsListViewModelEvent
