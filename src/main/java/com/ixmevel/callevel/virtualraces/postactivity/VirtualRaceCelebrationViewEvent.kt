/*
 * Sealed set of celebration-screen events: view created and share button tapped.
 */
package com.ixmevel.callevel.virtualraces.postactivity

sealed class VirtualRaceCelebrationViewEvent {
    object VirtualRaceCelebrationViewCreated : VirtualRaceCelebrationViewEvent()
    object VirtualRaceCelebrationShareCtaTapped : VirtualRaceCelebrationViewEvent()
}
