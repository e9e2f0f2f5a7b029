/*
 * A singleton that extends VirtualRaceCelebrationViewEvent rather than the view-model event type,
 * and carries no data.
 */
package com.ixmevel.callevel.virtualraces.postactivity

object VirtualRaceCelebrationShareCtaTapped : VirtualRaceCelebrationViewEvent()
