/*
 * Post-trip task that acts only when the trip's training session id is not -1. It passes that id
 * and the trip UUID to the persistor, then clears the preference.
 */
package com.ixmevel.callevel.trips.completetrip.tasks

import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.training.persistence.TrainingSessionPersistor

/**
 * Updates the trip ID for the current training session and removes the stored workout id from preference manager.
 */
class PostTripTrainingSessionSyncTask(
    private val trip: Trip,
    private val trainingSessionPersistor: TrainingSessionPersistor,
    private val preferenceManager: RKPreferenceManager
) : PostTripSyncTask {

    override val tag: String
        get() = this.javaClass.name
    override val messageOnComplete: String
        get() = "Completed setting training session on trip"
    override val messageOnError: String
        get() = "Error setting training session id"

    override fun doWork() {
        // A trip whose trainingSessionId is -1 skips both steps, so the stored workout id stays in
        // preferences.
        if (trip.trainingSessionId != -1L) {
            trainingSessionPersistor.updateTrainingSessionTripId(trip.trainingSessionId, trip.uuid)
            // Runs after the update, so if updateTrainingSessionTripId throws, the workout id is
            // not removed.
            preferenceManager.removeWorkoutId()
        }
    }
}
