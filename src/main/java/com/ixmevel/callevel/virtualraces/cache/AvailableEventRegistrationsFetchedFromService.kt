package com.ixmevel.callevel.virtualraces.cache

/**
 * Singleton event with no payload; the private constructor means INSTANCE is the only one.
 */
object AvailableEventRegistrationsFetchedFromService : VirtualRaceCacheEvent()
