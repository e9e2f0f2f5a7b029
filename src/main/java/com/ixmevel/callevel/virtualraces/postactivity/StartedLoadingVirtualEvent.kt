/*
 * A singleton view-model event with no fields, so all its uses compare equal.
 */
package com.ixmevel.callevel.virtualraces.postactivity

object StartedLoadingVirtualEvent : VirtualRaceCelebrationViewModelEvent()
