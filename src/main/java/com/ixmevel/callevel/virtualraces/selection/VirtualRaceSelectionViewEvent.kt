package com.ixmevel.callevel.virtualraces.selection

/**
 * Root type for the events this screen sends to its view model.
 */
internal sealed class VirtualRaceSelectionViewEvent
