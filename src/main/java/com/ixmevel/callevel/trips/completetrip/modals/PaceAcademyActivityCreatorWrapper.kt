/*
 * Builds the two Pace Academy intents from the context held at construction: the final 5K screen
 * for a finished trip, and the post-workout screen for a workout identifier.
 */
package com.ixmevel.callevel.trips.completetrip.modals

import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.paceAcademy.Final5KActivity
import com.ixmevel.callevel.training.paceAcademy.PaceAcademyPostWorkoutActivity
import com.ixmevel.callevel.trips.model.Trip

/**
 * Wrapper class for generating an intent for the [PaceAcademyPostWorkoutActivity]
 * and the [Final5KActivity]
 */
internal class PaceAcademyActivityCreatorWrapper(private val context: Context) : PaceAcademyActivityCreator {
    /**
     * Delegates to the activity's own intent factory and passes it the whole trip.
     */
    override fun createFinal5KActivity(trip: Trip): Intent = Final5KActivity.createFinal5kIntent(context, trip)

    override fun createPostWorkoutIntent(workoutId: String): Intent = PaceAcademyPostWorkoutActivity.createPaceAcademyPostWorkoutIntent(context, workoutId)
}
