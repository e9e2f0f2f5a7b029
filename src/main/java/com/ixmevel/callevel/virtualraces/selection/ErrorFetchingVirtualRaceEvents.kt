/*
 * A data-free view-model event; as an object, it has only one instance.
 */
package com.ixmevel.callevel.virtualraces.selection

internal object ErrorFetchingVirtualRaceEvents : VirtualRaceSelectionViewModelEvent()
