/*
 * Forwards live-trip events to an optional Google Fit adapter and attaches the current active trip
 * to each call. bindActiveTripProvider must run before any event method, because the provider is
 * lateinit and reading it unset throws. bindFitnessAdapter is optional, and events are silently
 * dropped until it runs. Trip summaries are posted only in outdoor tracking mode.
 */
package com.ixmevel.callevel.trips.services.livetrip

import com.ixmevel.callevel.services.livetrip.ActiveTripProvider
import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.trips.googleFit.GoogleFitnessAdapter
import com.ixmevel.callevel.trips.model.TripPoint
import kotlin.jvm.JvmStatic

class LiveTripFitnessAdapterWrapper : LiveTripFitnessAdapterWrapperType {

    private lateinit var activeTripProvider: ActiveTripProvider
    private var fitnessAdapter: GoogleFitnessAdapter? = null

    override val googleFitnessAdapter: GoogleFitnessAdapter?
        get() = fitnessAdapter

    override fun bindActiveTripProvider(activeTripProvider: ActiveTripProvider) {
        this.activeTripProvider = activeTripProvider
    }

    override fun bindFitnessAdapter(fitnessAdapter: GoogleFitnessAdapter) {
        this.fitnessAdapter = fitnessAdapter
    }

    override fun postRecordTripSummary() {
        // Other tracking modes skip the summary, while pause, resume and point events are
        // forwarded in every mode.
        if (activeTripProvider.getActiveTrip().trackingMode == TrackingMode.OUTDOOR_TRACKING_MODE) {
            fitnessAdapter?.postRecordTripSummary(activeTripProvider.getActiveTrip())
        }
    }

    override fun activityPaused() {
        fitnessAdapter?.activityPaused(activeTripProvider.getActiveTrip())
    }

    override fun activityResumed() {
        fitnessAdapter?.activityResumed(activeTripProvider.getActiveTrip())
    }

    override fun pointAdded(point: TripPoint) {
        fitnessAdapter?.postLogLiveTripData(point, activeTripProvider.getActiveTrip())
    }

    companion object {
        /**
         * Gives Java callers a static factory that returns the interface type rather than the
         * concrete class.
         */
        @JvmStatic
        fun newInstance(): LiveTripFitnessAdapterWrapperType {
            return LiveTripFitnessAdapterWrapper()
        }
    }
}
