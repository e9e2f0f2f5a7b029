/*
 * A single shared, fieldless instance of VirtualRaceRegistrationHolderViewModelEvent, matchable
 * with an `is` check or by equality.
 */
package com.ixmevel.callevel.virtualraces.racestab.registrationholder

object CompletedRegistration: VirtualRaceRegistrationHolderViewModelEvent()
