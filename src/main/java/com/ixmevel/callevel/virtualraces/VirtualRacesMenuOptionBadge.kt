/*
 * Contract for a menu badge count that updates from old and new event lists.
 */
package com.ixmevel.callevel.virtualraces

interface VirtualRacesMenuOptionBadge {
    fun shouldShowBadgeCount(): Boolean
    fun updateBadgeCount(existingEvents: List<AvailableVirtualEvent>, newEvents: List<AvailableVirtualEvent>)
    fun resetBadgeCount()
}
