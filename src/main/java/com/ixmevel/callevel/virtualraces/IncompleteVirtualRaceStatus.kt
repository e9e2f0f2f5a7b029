/*
 * Closed base type for the status of an incomplete virtual race; VirtualRaceIncomplete is one
 * case.
 */
package com.ixmevel.callevel.virtualraces

sealed class IncompleteVirtualRaceStatus
