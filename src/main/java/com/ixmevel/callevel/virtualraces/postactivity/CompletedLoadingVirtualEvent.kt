/*
 * A singleton view-model event with no payload, so every reference to it is the same instance.
 */
package com.ixmevel.callevel.virtualraces.postactivity

object CompletedLoadingVirtualEvent : VirtualRaceCelebrationViewModelEvent()
