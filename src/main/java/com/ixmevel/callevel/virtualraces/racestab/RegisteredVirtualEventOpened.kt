/*
 * RaceEventListEvent wrapping one VirtualEvent; equality follows that event's own equals.
 */
package com.ixmevel.callevel.virtualraces.racestab

import com.ixmevel.callevel.virtualraces.VirtualEvent

data class RegisteredVirtualEventOpened(
  val virtualEvent: VirtualEvent
) : RaceEventListEvent()
