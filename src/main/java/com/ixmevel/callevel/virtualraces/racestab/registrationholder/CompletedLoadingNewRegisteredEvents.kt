/*
 * A stateless singleton subtype of VirtualRaceRegistrationHolderViewModelEvent; receivers can
 * match it by identity.
 */
package com.ixmevel.callevel.virtualraces.racestab.registrationholder

object CompletedLoadingNewRegisteredEvents : VirtualRaceRegistrationHolderViewModelEvent()
