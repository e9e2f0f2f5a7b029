/*
 * Singleton view event with no fields, compared by identity.
 */
package com.ixmevel.callevel.virtualraces.selection

internal object OnStartRaceCtaTapped : VirtualRaceSelectionViewEvent()
