/*
 * A fieldless VirtualRaceRegistrationHolderViewModelEvent singleton; it adds no properties or
 * behaviour to its base.
 */
package com.ixmevel.callevel.virtualraces.racestab.registrationholder

object DismissRegistrationRequest : VirtualRaceRegistrationHolderViewModelEvent()
