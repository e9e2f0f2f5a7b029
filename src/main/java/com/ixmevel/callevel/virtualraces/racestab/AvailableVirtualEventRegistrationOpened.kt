/*
 * RaceEventListEvent whose only payload is the registration URL string.
 */
package com.ixmevel.callevel.virtualraces.racestab

data class AvailableVirtualEventRegistrationOpened(
  val registrationUrl: String
) : RaceEventListEvent()
