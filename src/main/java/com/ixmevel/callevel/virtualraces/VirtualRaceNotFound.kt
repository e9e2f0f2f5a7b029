package com.ixmevel.callevel.virtualraces

/**
 * Single shared status, so compare by identity.
 */
object VirtualRaceNotFound : IncompleteVirtualRaceStatus()
