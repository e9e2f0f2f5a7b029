package com.ixmevel.callevel.virtualraces.selection

/**
 * A singleton with no payload, so equality is instance identity.
 */
object IneligibleActivityType : VirtualRaceSelectionViewModelEvent()
