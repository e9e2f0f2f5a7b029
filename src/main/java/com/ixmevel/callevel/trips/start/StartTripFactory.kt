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
import com.ixmevel.callevel.trips.ui.LiveTripIntentKeys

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
     * Opens the live trip screen on top of the task, asking it to begin tracking, with the extras
     * its presenter reads: the guided workout, the virtual race and the trip uuid.
     */
    private fun tripActivityStarter(activity: FragmentActivity): TripActivityStarter = object : TripActivityStarter {
        override fun startLiveTripActivity(startTripRequestOptions: com.ixmevel.callevel.trips.starttrip.StartTripRequestOptions) {
            val intent = Intent(activity, TripsModule.liveTripActivityIntentClass)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra(LiveTripIntentKeys.START_ACTIVITY_INTENT_KEY, true)
            intent.putExtra(GUIDED_WORKOUT_KEY, startTripRequestOptions.guidedWorkout)
            intent.putExtra(VIRTUAL_EVENT_UUID, startTripRequestOptions.virtualEventUUID)
            intent.putExtra(VIRTUAL_RACE_UUID, startTripRequestOptions.virtualRaceUUID)
            intent.putExtra(VIRTUAL_RACE_SUPPORTS_RACE_MODE, startTripRequestOptions.virtualRaceSupportsRaceMode)
            intent.putExtra(TRIP_UUID, startTripRequestOptions.tripUuid)
            activity.startActivity(intent)
        }
    }

    // The names LiveTripActivityPresenter reads its launching intent under.
    private const val GUIDED_WORKOUT_KEY = "guidedWorkout"
    private const val VIRTUAL_EVENT_UUID = "virtualEventUUID"
    private const val VIRTUAL_RACE_UUID = "virtualRaceUUID"
    private const val VIRTUAL_RACE_SUPPORTS_RACE_MODE = "virtualRaceSupportsRaceMode"
    private const val TRIP_UUID = "tripUuid"
}
