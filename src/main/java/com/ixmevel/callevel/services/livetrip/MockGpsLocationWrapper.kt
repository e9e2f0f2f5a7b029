/*
 * Contract for a mock GPS source: enabled flag, lifecycle calls, running state.
 */
package com.ixmevel.callevel.services.livetrip

interface MockGpsLocationWrapper {
    val enabled: Boolean
    fun start()
    fun stop()
    fun restart()
    val started: Boolean
}
