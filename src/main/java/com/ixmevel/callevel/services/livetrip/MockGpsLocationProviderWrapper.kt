/*
 * Runs a MockGpsLocationProvider through the MockGpsLocationWrapper lifecycle, recording in
 * started whether start() or stop() ran last.
 */
package com.ixmevel.callevel.services.livetrip

import android.content.Context

import com.ixmevel.callevel.core.RKConstants
import com.ixmevel.callevel.mock.MockGpsLocationProvider

internal class MockGpsLocationProviderWrapper(private val context: Context) : MockGpsLocationWrapper {

    private var mockGpsLocationProvider: MockGpsLocationProvider? = null
    override var started = false

    override val enabled: Boolean
        get() = RKConstants.isMockGPSEnabled("release")

    override fun restart() {
        // Does nothing until start() has created a provider.
        mockGpsLocationProvider?.restart()
    }

    override fun start() {
        // Each start() builds a new provider and replaces the stored reference.
        mockGpsLocationProvider = MockGpsLocationProvider(context, "gps", false, false, 25.0)
            .also { it.start() }
        started = true
    }

    override fun stop() {
        // The provider reference is kept after stopping, so a later restart() still reaches it.
        mockGpsLocationProvider?.stop()
        started = false
    }
}
