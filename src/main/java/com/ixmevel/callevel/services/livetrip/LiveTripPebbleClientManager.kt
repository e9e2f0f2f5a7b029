/*
 * Mirrors a live trip on a connected watch through PebbleClient. startTracking starts the watch
 * app and device updates, then registers this object for sports state events, but only if the
 * device supports it and is connected. Pause and running events from the watch go to the bound
 * LiveTripStateUpdater, and only when the trip status makes them a real change. bindStateUpdater
 * must run before any event arrives.
 */
package com.ixmevel.callevel.services.livetrip

import android.content.Context
import com.ixmevel.callevel.trips.model.ActiveTrip
import com.ixmevel.callevel.pebble.PebbleClient

class LiveTripPebbleClientManager(
    private val pebbleClient: PebbleClient,
    private val liveTripStatusProvider: LiveTripStatusProvider
) : LiveTripPebbleClientManagerType, PebbleClient.SportsStateListener {

    /**
     * Read only in the watch callbacks; if they fire before binding, the lateinit access throws.
     */
    private lateinit var liveTripStateUpdater: LiveTripStateUpdater

    /**
     * Set only after a successful start, so stopTracking tears down only what was started.
     */
    private var tracking = false

    override fun bindStateUpdater(liveTripStateUpdater: LiveTripStateUpdater) {
        this.liveTripStateUpdater = liveTripStateUpdater
    }

    override fun startTracking(trip: ActiveTrip) {
        if (pebbleClient.deviceSupportsCalleVel() && pebbleClient.isDeviceConnected()) {
            pebbleClient.startCalleVel()
            pebbleClient.startUpdatingDevice(trip)
            pebbleClient.registerSportsStateListener(this)
            tracking = true
        }
    }

    override fun stopTracking() {
        if (tracking) {
            pebbleClient.stopUpdatingDevice()
            pebbleClient.stopCalleVel()
            pebbleClient.unregisterSportsStateListener(this)
        }
        tracking = false
    }

    override fun onSportsStateInit() {}

    override fun onSportsStatePaused() {
        // A pause event while already paused, or while not tracking, is ignored.
        if (liveTripStatusProvider.getStatus() == Status.TRACKING) {
            liveTripStateUpdater.pauseActivity()
        }
    }

    override fun onSportsStateRunning() {
        // Resumes only from PAUSED, so a running event during normal tracking does nothing.
        if (liveTripStatusProvider.getStatus() == Status.PAUSED) {
            liveTripStateUpdater.resumeActivity()
        }
    }

    override fun onSportsStateEnd() {}

    companion object {
        fun newInstance(
            context: Context,
            liveTripStatusProvider: LiveTripStatusProvider
        ): LiveTripPebbleClientManagerType = LiveTripPebbleClientManager(
            pebbleClient = PebbleClient.getInstance(context),
            liveTripStatusProvider = liveTripStatusProvider
        )
    }
}
