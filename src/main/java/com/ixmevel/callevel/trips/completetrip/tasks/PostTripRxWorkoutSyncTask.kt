/*
 * Post-trip task that passes the completed trip to RXWorkoutsManager when a Rx workout is selected
 * in settings.
 */
package com.ixmevel.callevel.trips.completetrip.tasks

import com.ixmevel.callevel.preference.rx.RxWorkoutPlanSettings
import com.ixmevel.callevel.training.data.database.managers.RXWorkoutsManager
import com.ixmevel.callevel.trips.model.Trip

class PostTripRxWorkoutSyncTask(private val trip: Trip, private val preferenceManager: RxWorkoutPlanSettings, private val rxWorkoutsManager: RXWorkoutsManager): PostTripSyncTask {
    override val tag = this.javaClass.name
    override val messageOnError = "Error with task associating trip with Rx workout"
    override val messageOnComplete = "Completed required work associating trip with Rx workout"

    override fun doWork() {
        // With no selected workout id stored, the task does nothing; otherwise the manager also
        // receives the settings object itself.
        preferenceManager.rxWorkoutSelectedWorkoutId?.let {
            rxWorkoutsManager.onTripCompleted(it, trip, preferenceManager)
        }
    }

}
