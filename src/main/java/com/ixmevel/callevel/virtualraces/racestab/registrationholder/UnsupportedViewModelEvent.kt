/*
 * A singleton VirtualRaceRegistrationHolderViewModelEvent with no fields, distinguished from the
 * other events only by its type.
 */
package com.ixmevel.callevel.virtualraces.racestab.registrationholder

object UnsupportedViewModelEvent : VirtualRaceRegistrationHolderViewModelEvent()
