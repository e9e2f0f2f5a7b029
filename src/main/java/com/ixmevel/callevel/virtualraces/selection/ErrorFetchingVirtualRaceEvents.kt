package com.ixmevel.callevel.virtualraces.selection

/**
 * A singleton with no payload, so it carries no error details.
 */
object ErrorFetchingVirtualRaceEvents : VirtualRaceSelectionViewModelEvent()
