/*
 * Stateless singleton view-model event that receivers can compare by reference.
 */
package com.ixmevel.callevel.virtualraces.selection

internal object IneligibleActivityType : VirtualRaceSelectionViewModelEvent()
