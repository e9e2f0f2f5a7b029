package com.ixmevel.callevel.virtualraces.cache

/**
 * Singleton event; the private constructor means INSTANCE is the only instance.
 */
object UserInitiatedCacheInvalidation : VirtualRaceCacheEvent()
