package com.ixmevel.callevel.virtualraces.cache

/**
 * Not a singleton because it carries hasEvents; equals and hashCode depend only on that flag.
 */
data class VirtualRaceEventsFetchedFromService(val hasEvents: Boolean) : VirtualRaceCacheEvent()
