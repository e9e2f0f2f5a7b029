package com.ixmevel.callevel.virtualraces.cache

/**
 * A virtual event was added via debug tools.
 */
object DebugVirtualEventAdded : VirtualRaceCacheEvent()
