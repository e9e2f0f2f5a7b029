/*
 * A payload-free singleton view-model event, matched by its type alone.
 */
package com.ixmevel.callevel.virtualraces.postactivity

object StartedShareRequest : VirtualRaceCelebrationViewModelEvent()
