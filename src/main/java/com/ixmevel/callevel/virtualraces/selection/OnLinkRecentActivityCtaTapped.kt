/*
 * Singleton view event with no payload, shared by every sender.
 */
package com.ixmevel.callevel.virtualraces.selection

internal object OnLinkRecentActivityCtaTapped : VirtualRaceSelectionViewEvent()
