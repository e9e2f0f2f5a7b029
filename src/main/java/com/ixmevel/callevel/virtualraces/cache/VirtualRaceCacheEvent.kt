/*
 * Root type of the events that the cache relay carries to VirtualRaceCachePolicyManager.
 */
package com.ixmevel.callevel.virtualraces.cache

sealed class VirtualRaceCacheEvent

