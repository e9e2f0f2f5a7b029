package com.ixmevel.callevel.virtualraces.selection

/**
 * Root type for the events the view model sends back to this screen.
 */
internal sealed class VirtualRaceSelectionViewModelEvent
