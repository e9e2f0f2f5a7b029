/*
 * Stateless singleton RaceEventListEvent carrying no data, matched by identity or type.
 */
package com.ixmevel.callevel.virtualraces.racestab

object ShowCompletedEventsList : RaceEventListEvent()
