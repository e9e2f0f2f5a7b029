/*
 * A singleton view event without data; only one instance exists.
 */
package com.ixmevel.callevel.virtualraces.selection

internal object OnViewInForeground : VirtualRaceSelectionViewEvent()
