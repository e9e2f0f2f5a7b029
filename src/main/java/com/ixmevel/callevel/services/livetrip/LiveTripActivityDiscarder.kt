package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.persistence.TripsPersistor
import android.content.Context
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.trips.model.Trip
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

/**
 *  Encapsulates methods for discarding an activity.
 */
class LiveTripActivityDiscarder(
    private val liveTripTrackingWidgetManager: LiveTripTrackingWidgetManagerType,
    private val liveTripLiveTrackingManager: LiveTripLiveTrackingManagerType,
    private val databaseManager: TripsPersistor,
    private val liveTripService: LiveTripServiceContract.Service
) : LiveTripActivityDiscarderType {

    companion object {
        fun newInstance(
            context: Context,
            liveTripTrackingWidgetManager: LiveTripTrackingWidgetManagerType,
            liveTripLiveTrackingManager: LiveTripLiveTrackingManagerType,
            liveTripService: LiveTripServiceContract.Service
        ): LiveTripActivityDiscarderType {
            // Opens the database from the context. The other collaborators are passed through.
            return LiveTripActivityDiscarder(liveTripTrackingWidgetManager,
                liveTripLiveTrackingManager,
                TripsModule.getTripsPersistor(),
                liveTripService
            )
        }
    }

    /**
     * Fire-and-forget on the io scheduler. Failures are only logged and never reach the caller.
     */
    private fun deleteTrip(trip: Trip) {
        Completable
            .fromCallable {
                databaseManager.deleteTrip(trip)
                // Runs only after the database delete returns. If the delete throws, live tracking
                // is not notified.
                liveTripLiveTrackingManager.onTripDeleted(trip)
            }
            .subscribeOn(Schedulers.io())
            .subscribe(RxUtils.LogErrorObserver("LiveTripActivityDiscarder", "Error deleting trip"))
    }

    /**
     * Deletes the trip, clears the tracking widget, and stops the live trip service.
     */
    override fun discardTrip(trip: Trip) {
        // Returns before the deletion finishes. The widget and service stop whether or not the
        // delete succeeds.
        this.deleteTrip(trip)
        this.liveTripTrackingWidgetManager.stopTracking()
        this.liveTripService.stop()
    }
}
