/*
 * Post-trip task that, for adaptive workouts only, records the trip's training session id and trip
 * UUID, then hands the workout to the provider and to analytics.
 */
package com.ixmevel.callevel.trips.completetrip.tasks

import android.content.Context
import com.ixmevel.callevel.training.adaptiveWorkout.persistence.AdaptiveWorkoutProvider
import com.ixmevel.callevel.training.utils.AnalyticsUtils
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout
import com.ixmevel.callevel.trips.training.persistence.WorkoutsPersistor

/**
 * Associates the trip with its workout if the trip's workout is an Adaptive Workout
 */
class PostTripAdaptiveWorkoutSyncTask(private val context: Context, private val trip: Trip, private val adaptiveWorkoutProvider: AdaptiveWorkoutProvider, private val workoutsPersistor: WorkoutsPersistor): PostTripSyncTask {
    override val tag = this.javaClass.name
    override val messageOnError = "Error with task associating trip with adaptive workout"
    override val messageOnComplete = "Completed required work associating trip with adaptive workout"

    override fun doWork() {
        // Null when the trip has no workout or its workout is not an AdaptiveWorkout; then nothing
        // below runs.
        trip.workout?.run {
            this as? AdaptiveWorkout
        }?. let {
            // blockingGet blocks the calling thread until the lookup finishes; a null result
            // leaves trainingSessionId unchanged.
            workoutsPersistor.getTrainingSessionForTemplateWorkout(trip.workout).blockingGet()?.apply {
                trip.trainingSessionId = this.id
            }
            // The UUID is set on the workout object before the persist and verify calls receive
            // that same object.
            it.setTripUuid(trip.uuid)
            adaptiveWorkoutProvider.persistTripUUIDForWorkout(it)
            adaptiveWorkoutProvider.verifyWorkoutAndTripAssociation(it, trip)
            AnalyticsUtils.logAdaptiveWorkoutCompletionEvent(context, it, trip)
        }
    }

}
