/*
 * View event carrying a registration URL, event name and external event UUID.
 */
package com.ixmevel.callevel.virtualraces.racestab

data class AvailableVirtualEventClicked(
  val registrationUrl: String,
  val eventName: String,
  val externalEventUUID: String
) : RaceEventsListViewEvent()
