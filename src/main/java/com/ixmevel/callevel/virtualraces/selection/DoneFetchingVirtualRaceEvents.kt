package com.ixmevel.callevel.virtualraces.selection

/**
 * A singleton with no payload, so every emission is the same instance.
 */
object DoneFetchingVirtualRaceEvents : VirtualRaceSelectionViewModelEvent()
