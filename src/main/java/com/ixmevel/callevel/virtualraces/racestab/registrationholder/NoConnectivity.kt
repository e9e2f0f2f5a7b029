/*
 * A VirtualRaceRegistrationHolderViewModelEvent object with no payload, created once and reused
 * wherever it is referenced.
 */
package com.ixmevel.callevel.virtualraces.racestab.registrationholder

object NoConnectivity : VirtualRaceRegistrationHolderViewModelEvent()
