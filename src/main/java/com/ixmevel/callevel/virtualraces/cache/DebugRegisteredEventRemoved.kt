package com.ixmevel.callevel.virtualraces.cache

/**
 * Done when a registered event is removed debug options
 * Singleton event; the private constructor blocks further instances, so compare by identity.
 */
object DebugRegisteredEventRemoved : VirtualRaceCacheEvent()
