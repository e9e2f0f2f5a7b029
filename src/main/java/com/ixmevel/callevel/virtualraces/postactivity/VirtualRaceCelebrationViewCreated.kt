/*
 * A payload-free singleton view event; as an object declaration, it has exactly one instance.
 */
package com.ixmevel.callevel.virtualraces.postactivity

object VirtualRaceCelebrationViewCreated : VirtualRaceCelebrationViewEvent()
