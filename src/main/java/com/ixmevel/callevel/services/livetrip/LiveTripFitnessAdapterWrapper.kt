/*
 * Forwards live-trip pause, resume, point and summary events to a bound Google Fit adapter,
 * passing along the active trip from the bound provider. Each forwarding call has no effect while
 * no adapter is bound.
 */
package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.trips.googleFit.GoogleFitnessAdapter
import com.ixmevel.callevel.trips.model.TripPoint

class LiveTripFitnessAdapterWrapper : LiveTripFitnessAdapterWrapperType {
    private lateinit var activeTripProvider: ActiveTripProvider
    private var fitnessAdapter: GoogleFitnessAdapter? = null
    /**
     * Set only once a summary has actually been handed to an adapter, so a call made before an
     * adapter is bound does not block a later post.
     */
    private var summaryPosted = false

    override fun activityPaused() {
        fitnessAdapter?.activityPaused(activeTripProvider.getActiveTrip())
    }

    override fun activityResumed() {
        fitnessAdapter?.activityResumed(activeTripProvider.getActiveTrip())
    }

    override fun bindActiveTripProvider(activeTripProvider: ActiveTripProvider) {
        this.activeTripProvider = activeTripProvider
    }

    override fun bindFitnessAdapter(fitnessAdapter: GoogleFitnessAdapter) {
        this.fitnessAdapter = fitnessAdapter
    }

    override fun getGoogleFitnessAdapter() = fitnessAdapter

    override fun pointAdded(point: TripPoint) {
        fitnessAdapter?.postLogLiveTripData(point, activeTripProvider.getActiveTrip())
    }

    override fun postRecordTripSummary() {
        // Post the google fit summary data, if the activity was GPS type.
        // Saving posts it and then stops the service, whose destroy would post it again.
        if(!summaryPosted && activeTripProvider.getActiveTrip().trackingMode == TrackingMode.GPS_TRACKING_MODE) {
            // The active trip's tracking mode is read before the adapter check, so
            // activeTripProvider must be bound even when no adapter is.
            fitnessAdapter?.let {
                it.postRecordTripSummary(activeTripProvider.getActiveTrip())
                summaryPosted = true
            }
        }
    }

    companion object {
        fun newInstance(): LiveTripFitnessAdapterWrapperType {
            return LiveTripFitnessAdapterWrapper()
        }
    }
}
