/*
 * A singleton VirtualRaceRegistrationHolderViewModelEvent that carries no data, so every use
 * shares one instance.
 */
package com.ixmevel.callevel.virtualraces.racestab.registrationholder

object CompletedLoadingRegistrationUrl : VirtualRaceRegistrationHolderViewModelEvent()
