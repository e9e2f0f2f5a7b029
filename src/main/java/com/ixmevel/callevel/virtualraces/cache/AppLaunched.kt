package com.ixmevel.callevel.virtualraces.cache

/**
 * Singleton cache event; the private constructor keeps INSTANCE the only instance.
 */
object AppLaunched : VirtualRaceCacheEvent()
