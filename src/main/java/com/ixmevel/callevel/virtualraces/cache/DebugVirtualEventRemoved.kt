package com.ixmevel.callevel.virtualraces.cache

/**
 * A virtual event was removed via debug tools.
 */
object DebugVirtualEventRemoved : VirtualRaceCacheEvent()
