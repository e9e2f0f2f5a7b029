/*
 * View event identifying the clicked event solely by its UUID string.
 */
package com.ixmevel.callevel.virtualraces.racestab

data class RegisteredVirtualEventClicked(
  val eventUUID: String
) : RaceEventsListViewEvent()
