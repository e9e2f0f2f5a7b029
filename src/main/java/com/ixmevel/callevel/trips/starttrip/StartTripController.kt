package com.ixmevel.callevel.trips.starttrip

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ixmevel.callevel.trips.start.StartTripFactory

/**
 * Builds a start-trip controller the way the older screens ask for one.
 */
object StartTripController {

    @JvmStatic
    fun newInstance(
        activity: FragmentActivity,
        fragment: Fragment?,
        gpsFixProvider: GpsFixProvider,
        analyticsLogger: StartTripAnalyticsLoggerType
    ): StartTripControllerType = StartTripFactory.controller(activity, fragment, gpsFixProvider, analyticsLogger)
}
