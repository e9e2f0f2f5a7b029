/*
 * View-model event wrapping one VirtualEvent, compared by value as a data class.
 */
package com.ixmevel.callevel.virtualraces.racestab

import com.ixmevel.callevel.virtualraces.VirtualEvent

data class RegisteredVirtualEvent(
  val virtualEvent: VirtualEvent
) : RaceEventsListViewModelEvent()
