/*
 * Singleton cache event. The cache manager sets the fetch time to -1, so the cache reads stale
 * until the next fetch.
 */
package com.ixmevel.callevel.virtualraces

object VirtualRaceParticipantRegistered: VirtualRaceCacheEvent()
