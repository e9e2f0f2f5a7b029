package com.ixmevel.callevel.virtualraces

/**
 * Event that updates the state of the virtual race cache
 */
sealed class VirtualRaceCacheEvent
