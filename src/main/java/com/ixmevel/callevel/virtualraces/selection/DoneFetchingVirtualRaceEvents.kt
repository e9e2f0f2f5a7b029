/*
 * Singleton view-model event with no data, matched by identity alone.
 */
package com.ixmevel.callevel.virtualraces.selection

internal object DoneFetchingVirtualRaceEvents : VirtualRaceSelectionViewModelEvent()
