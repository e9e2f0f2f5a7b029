/*
 * Callbacks that the start dialog invokes on its parent fragment after dismissing itself.
 */
package com.ixmevel.callevel.virtualraces.selection

interface VirtualRaceStarter {
    fun startRace()
    fun linkRecentActivityToRace()
}
