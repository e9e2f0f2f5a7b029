package com.ixmevel.callevel.trips.start

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.starttrip.GpsFixProvider
import com.ixmevel.callevel.trips.starttrip.StartTripLocationProvider
import com.ixmevel.callevel.trips.starttrip.TripActivityStarter
import com.ixmevel.callevel.trips.starttrip.checklist.StartTripChecklistManager

/**
 * Builds what a screen needs to start a live trip.
 */
object StartTripFactory {

    @JvmStatic
    fun locationProvider(withMapView: Boolean, context: Context): StartTripLocationProvider =
        StartTripLocationProvider.newInstance(withMapView, context)

    /**
     * @param fragment the host fragment the checklist dialogs are shown from, if any
     */
    @JvmStatic
    fun controller(
        activity: FragmentActivity,
        fragment: Fragment?,
        gpsFixProvider: GpsFixProvider,
        analyticsLogger: StartTripAnalyticsLogger
    ): StartTripController =
        StartTripControllerImpl(
            StartTripChecklistManager.newInstance(activity, fragment, gpsFixProvider),
            analyticsLogger,
            tripActivityStarter(activity)
        )

    /**
     * Opens the live trip host the way the app's start-trip navigation does: on top of the task,
     * asking it to begin tracking.
     */
    private fun tripActivityStarter(activity: FragmentActivity): TripActivityStarter = object : TripActivityStarter {
        override fun startLiveTripActivity(startTripRequestOptions: com.ixmevel.callevel.trips.starttrip.StartTripRequestOptions) {
            val intent = Intent(activity, TripsModule.liveTripActivityIntentClass)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra(START_LIVE_TRIP_TRACKING_INTENT_KEY, true)
            activity.startActivity(intent)
        }
    }

    private const val START_LIVE_TRIP_TRACKING_INTENT_KEY = "startLiveTripTrackingIntentKey"
}
