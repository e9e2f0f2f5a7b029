/*
 * App-launch task that starts a Google Fit connection when the user has trips but no recorded
 * authorization. run reads the trip count, decides in doOnSuccess, then drops the count, so the
 * Completable only signals completion or the persister's error. Connection callbacks go to the
 * injected responder; with newInstance's wiring, that is the default responder, which marks
 * authorization on connect.
 */
package com.ixmevel.callevel.trips.googleFit

import android.content.Context
import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.persistence.TripsPersister
import io.reactivex.Completable

class InitializeGoogleFitAppLaunchTask(private val tripsPersister: TripsPersister, private val googleFitAppLaunchTaskSettings: GoogleFitAppLaunchTaskSettings, private val googleFitnessAdapter: GoogleFitnessAdapter, private val googleFitHandler: GoogleFitConnectionHandler.GoogleFitConnectionResponder) :
    AppLaunchTask {
    private val tagLog = InitializeGoogleFitAppLaunchTask::class.java.simpleName
    override val identifier: String
        get() = tagLog

    override val requiresAuth: Boolean = true

    override fun run(): Completable {
        return tripsPersister.tripCount()
                .doOnSuccess { integer: Int ->
                    if (!googleFitAppLaunchTaskSettings.isGoogleFitnessAuthorized && integer >= 1) {
                        googleFitnessAdapter.connect(googleFitHandler)
                    }
                }
                .ignoreElement()
    }

    companion object {

        @JvmStatic
        fun newInstance(applicationContext: Context, tripsModule: TripsModule): InitializeGoogleFitAppLaunchTask {
            return InitializeGoogleFitAppLaunchTask(
                tripsPersister = TripsModule.tripsPersister,
                googleFitAppLaunchTaskSettings = GoogleFitAppLaunchTaskSettingsWrapper.newInstance(applicationContext),
                googleFitnessAdapter = GoogleFitnessAdapter(applicationContext, TripsModule.tripsPersister, TripsModule.getWeightPersistor()),
                googleFitHandler = GoogleFitConnectionDefaultResponder.newInstance(applicationContext)
            )
        }

    }
}
