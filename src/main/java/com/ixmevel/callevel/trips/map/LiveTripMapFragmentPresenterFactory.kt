/*
 * Builds a LiveTripMapPresenter for a live-trip map view and returns it as the contract's
 * Presenter type. It gathers the database, routes, live trip, preference and location
 * dependencies, plus two newly created wrapper objects.
 */
package com.ixmevel.callevel.trips.map

import android.content.Context
import com.ixmevel.callevel.core.location.RKLocationManager
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.database.managers.RoutesManager
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.manager.LiveTripManager

object LiveTripMapFragmentPresenterFactory {
    @JvmStatic
    fun createPresenter(context: Context, view: LiveTripMapContract.View): LiveTripMapContract.Presenter {

        // Every lookup below gets the application context, not the caller's. Only
        // MapRouteHelperWrapper receives context itself.
        val manager = DatabaseManager.openDatabase(context.applicationContext)
        val routesManager = RoutesManager.getInstance(context.applicationContext)
        val liveTripManager = LiveTripManager.getInstance(context.applicationContext)
        val preferenceManager = RKPreferenceManager.getInstance(context.applicationContext)
        val locationManager = RKLocationManager.getInstance()
        val asyncMapHandlerWrapper = AsyncMapHandlerWrapper()
        val mapRouteHelperWrapper = MapRouteHelperWrapper(context)

        return LiveTripMapPresenter(
                view,
                manager,
                routesManager,
                liveTripManager,
                preferenceManager,
                locationManager,
                asyncMapHandlerWrapper,
                mapRouteHelperWrapper
        )
    }
}
