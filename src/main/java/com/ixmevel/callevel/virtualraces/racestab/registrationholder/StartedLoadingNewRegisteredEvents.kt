/*
 * A singleton, payload-free VirtualRaceRegistrationHolderViewModelEvent that uses its base class's
 * no-argument constructor.
 */
package com.ixmevel.callevel.virtualraces.racestab.registrationholder

object StartedLoadingNewRegisteredEvents : VirtualRaceRegistrationHolderViewModelEvent()
