/*
 * Lets other components pause, resume or suspend the current live activity.
 */
package com.ixmevel.callevel.services.livetrip

interface LiveTripStateUpdater {
    fun pauseActivity()
    fun resumeActivity()
    fun suspendActivity(shouldPlayCue: Boolean)
}
