/*
 * A sealed base type for view-model events that declares no members.
 */
package com.ixmevel.callevel.virtualraces.selection.recenttrip

sealed class VirtualRaceRecentTripViewModelEvent
