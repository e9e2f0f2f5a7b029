/*
 * Singleton view-model event that has no fields and one instance.
 */
package com.ixmevel.callevel.virtualraces.selection

internal object StartedFetchingVirtualRaceEvents : VirtualRaceSelectionViewModelEvent()
