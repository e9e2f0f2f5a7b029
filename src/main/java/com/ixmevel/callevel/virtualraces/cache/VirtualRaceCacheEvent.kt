package com.ixmevel.callevel.virtualraces.cache

/**
 * These events are consumed by VirtualRaceCachePolicyManager. Each one stamps or resets a fetch
 * time, or switches the expiration policy.
 */
sealed class VirtualRaceCacheEvent

object AppLaunched: VirtualRaceCacheEvent()

object VirtualRaceParticipantRegistered: VirtualRaceCacheEvent()

object DebugRegisteredEventAdded: VirtualRaceCacheEvent()

object DebugRegisteredEventRemoved: VirtualRaceCacheEvent()

object UserInitiatedCacheInvalidation: VirtualRaceCacheEvent()

object AvailableEventRegistrationsFetchedFromService : VirtualRaceCacheEvent()

data class VirtualRaceEventsFetchedFromService(val hasEvents: Boolean): VirtualRaceCacheEvent()
