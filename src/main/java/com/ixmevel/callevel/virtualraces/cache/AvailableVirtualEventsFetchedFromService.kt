package com.ixmevel.callevel.virtualraces.cache

/**
 * Available virtual events were fetched from the service.
 */
object AvailableVirtualEventsFetchedFromService : VirtualRaceCacheEvent()
