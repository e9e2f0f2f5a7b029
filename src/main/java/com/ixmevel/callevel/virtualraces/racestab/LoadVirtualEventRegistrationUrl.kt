/*
 * View-model event with the same three fields as AvailableVirtualEventClicked.
 */
package com.ixmevel.callevel.virtualraces.racestab

data class LoadVirtualEventRegistrationUrl(
  val registrationUrl: String,
  val eventName: String,
  val externalEventUUID: String
) : RaceEventsListViewModelEvent()
