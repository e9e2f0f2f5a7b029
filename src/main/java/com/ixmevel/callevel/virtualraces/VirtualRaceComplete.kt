package com.ixmevel.callevel.virtualraces

/**
 * Represents a Virtual Race that has been completed.
 * A single shared object, so identity checks work.
 */
object VirtualRaceComplete : IncompleteVirtualRaceStatus()
