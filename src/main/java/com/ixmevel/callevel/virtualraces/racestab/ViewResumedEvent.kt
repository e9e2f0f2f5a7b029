/*
 * Data-free RaceEventsListViewEvent singleton, so every send of it is the same instance.
 */
package com.ixmevel.callevel.virtualraces.racestab

object ViewResumedEvent : RaceEventsListViewEvent()
