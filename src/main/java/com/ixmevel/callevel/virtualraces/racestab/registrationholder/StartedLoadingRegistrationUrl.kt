/*
 * A stateless VirtualRaceRegistrationHolderViewModelEvent object; since there is one instance,
 * equality means identity.
 */
package com.ixmevel.callevel.virtualraces.racestab.registrationholder

object StartedLoadingRegistrationUrl : VirtualRaceRegistrationHolderViewModelEvent()
