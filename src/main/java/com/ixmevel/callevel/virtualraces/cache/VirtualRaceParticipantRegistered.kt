package com.ixmevel.callevel.virtualraces.cache

/**
 * Singleton event; the private constructor keeps INSTANCE the only instance.
 */
object VirtualRaceParticipantRegistered : VirtualRaceCacheEvent()
